package app.tuning

import androidx.annotation.StringRes
import com.norlatro.shadetype.R

/** The locked feature a paywall is opened for: its heading and the line under it. */
enum class PlanType(@StringRes val title: Int, @StringRes val subtitle: Int) {
    Tile(R.string.plan_tile_title, R.string.plan_tile_subtitle),
    Photo(R.string.plan_photo_title, R.string.plan_photo_subtitle),
    Size(R.string.plan_size_title, R.string.plan_size_subtitle),
    ScreenVeil(R.string.plan_screen_veil_title, R.string.plan_screen_veil_subtitle),
    ScreenVeilDaily(R.string.plan_screen_veil_daily_title, R.string.plan_screen_veil_daily_subtitle),
    Opacity(R.string.plan_opacity_title, R.string.plan_opacity_subtitle),
    Decoy(R.string.plan_decoy_title, R.string.plan_decoy_subtitle),
    Popups(R.string.plan_popups_title, R.string.plan_popups_subtitle),
    Motion(R.string.plan_motion_title, R.string.plan_motion_subtitle),
    Schedule(R.string.plan_schedule_title, R.string.plan_schedule_subtitle),
    Boot(R.string.plan_boot_title, R.string.plan_boot_subtitle),
    Skip(R.string.plan_skip_title, R.string.plan_skip_subtitle),
    AutoVeil(R.string.plan_auto_veil_title, R.string.plan_auto_veil_subtitle),
    General(R.string.plan_general_title, R.string.plan_general_subtitle),
}

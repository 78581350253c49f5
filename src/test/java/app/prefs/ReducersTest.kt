/*
 * Checks, for each reducer kind, the config that reducer returns when applied to one fixed
 * starting config. Each reducer is passed to check as a function of TuningConfig. Its result must
 * equal a copy of the fixture with exactly the expected fields changed, so a reducer that touched
 * any other field fails the data-class equality.
 */
package app.prefs

import android.app.Application
import android.view.WindowManager
import app.edits.TogglePackageChoice
import app.events.PackageEvent
import app.overlay2.LayoutPositionUpdate
import app.tuning.PackageChoiceMode
import app.tuning.SettingsAction
import app.tuning.StateReducer
import app.tuning.StyleFlagUpdater
import app.tuning.StyleTransformer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import query.EnumSettingReducer

/** Each reducer kind changes its own field and nothing else. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReducersTest {
    /**
     * The non-empty autoVeil and skipped sets and the set pillX/pillY let additions, removals and
     * the clearing of the pill coordinates show up in the expected copies.
     */
    private val c = TuningConfig(autoVeil = setOf("a"), skipped = setOf("s"), pillX = 1, pillY = 2)

    /**
     * Accepts any function of TuningConfig; the comparison relies on TuningConfig's generated
     * equals, field by field.
     */
    private fun check(expected: TuningConfig, reducer: (TuningConfig) -> Any?) = assertEquals(expected, reducer(c))

    @Test
    fun stateReducerKinds() {
        check(c.copy(pillShape = PillShape.entries[0]), StateReducer(0, 0))
        check(c.copy(pillFinish = FinishStyle.entries[0]), StateReducer(0, 1))
        check(c.copy(veilStyle = VeilStyle.SLATE), StateReducer(1, 2))
        // Picking the centre position also drops the fixture's pillX 1 and pillY 2 to null.
        check(c.copy(pillPosition = AlignPosition.CENTER, pillX = null, pillY = null), StateReducer(1, 3))
        // The two kind-4 expectations behave as a toggle: day 1 leaves the resulting set and day 7
        // joins it.
        check(c.copy(scheduleDays = setOf(2, 3, 4, 5)), StateReducer(1, 4))
        check(c.copy(scheduleDays = setOf(1, 2, 3, 4, 5, 7)), StateReducer(7, 4))
        check(c.copy(scheduleStartMinutes = 75), StateReducer(75, 5))
        check(c.copy(scheduleEndMinutes = 1380), StateReducer(1380, 6))
    }

    @Test
    fun sliderAndSwitchKinds() {
        check(c.copy(pillOpacity = 0.5f), StyleTransformer(0, 0.5f))
        // 50.6 becomes 51, so the size value is rounded to the nearest whole dp rather than cut to
        // 50.
        check(c.copy(pillSizeDp = 51), StyleTransformer(1, 50.6f))
        check(c.copy(veilOffsetDp = 8), StyleTransformer(3, 8f))
        check(c.copy(veilOpacity = 0.7f), StyleTransformer(4, 0.7f))
        // Kind 6 raises screenVeilOpacitySet along with storing the value.
        check(c.copy(screenVeilOpacity = 0.3f, screenVeilOpacitySet = true), StyleTransformer(6, 0.3f))
        check(c.copy(useCustomVeil = true), StyleFlagUpdater(0, true))
        check(c.copy(coverPopups = false), StyleFlagUpdater(1, false))
        check(c.copy(scheduleEnabled = true), StyleFlagUpdater(2, true))
        check(c.copy(startOnBoot = true), StyleFlagUpdater(4, true))
        // SettingsAction 1 and 2 land on the same fields as StyleFlagUpdater kinds 2 and 4 with
        // true.
        check(c.copy(scheduleEnabled = true), SettingsAction(1))
        check(c.copy(startOnBoot = true), SettingsAction(2))
    }

    @Test
    fun listPickAndPositionKinds() {
        // Kinds 1 and 4 both add the package to skipped, and the existing "s" stays.
        check(c.copy(skipped = setOf("s", "p")), PackageEvent("p", 1))
        check(c.copy(screenVeilApps = setOf("p")), PackageEvent("p", 2))
        check(c.copy(autoVeil = setOf("a", "p")), PackageEvent("p", 3))
        check(c.copy(skipped = setOf("s", "p")), PackageEvent("p", 4))
        // "a" is already in autoVeil, so the toggle removes it and leaves the set empty; "p" is
        // not in skipped, so the next toggle adds it.
        check(c.copy(autoVeil = emptySet()), TogglePackageChoice(3, PackageChoiceMode.AutoVeil, "a"))
        check(c.copy(skipped = setOf("s", "p")), TogglePackageChoice(3, PackageChoiceMode.Skip, "p"))
        check(c.copy(pillAccent = AccentColor.Amber), EnumSettingReducer(AccentColor.Amber, 4))
        check(c.copy(decoy = Decoy.None), EnumSettingReducer(Decoy.None, 7))
        check(c.copy(motion = Motion.SLOW), EnumSettingReducer(Motion.SLOW, 8))
        check(c.copy(useCustomVeil = false), CustomVeilOffReducer(1))
        val lp = WindowManager.LayoutParams().apply { x = 5; y = 6 }
        // Kind 0 copies the layout x and y into the screen pill coordinates; kind 1 copies them
        // into pillX and pillY.
        check(c.copy(screenPillX = 5, screenPillY = 6), LayoutPositionUpdate(lp, 0))
        check(c.copy(pillX = 5, pillY = 6), LayoutPositionUpdate(lp, 1))
    }
}

package app.cache

import android.content.res.Resources

import com.norlatro.shadetype.R

// The key always refers to the aura icon drawable, so its id is not stored.
data class ThemeCacheKey(val theme: Resources.Theme) {
    /**
     * Equal themes give equal hashes, because the added drawable term is constant.
     */
    override fun hashCode(): Int = theme.hashCode() * 31 + R.drawable.aura_icon.hashCode()

    override fun toString(): String = "Key(theme=$theme, id=2131165184)"
}

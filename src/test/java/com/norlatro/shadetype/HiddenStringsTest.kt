/*
 * Checks that numbers passed through NPFog.d resolve to resources of this app under Robolectric:
 * one to a resource entry name, one through getString with a format argument, beside a plain
 * R.string lookup.
 */
package com.norlatro.shadetype

import android.app.Application
import np.NPFog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HiddenStringsTest {
    @Test
    fun hiddenNumberResolvesToItsResource() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("n2133738402", context.resources.getResourceEntryName(NPFog.d(2133738402)))
        assertEquals("", context.getString(NPFog.d(2133738406), "support@mailhost.example"))
        assertEquals("Keyboard shield is on", context.getString(R.string.notification_title))
    }
}

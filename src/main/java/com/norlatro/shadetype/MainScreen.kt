package com.norlatro.shadetype

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.overlay2.ShadeScreenContent

/** The launcher screen: the app theme around the main screen's content (ShadeScreenContent). */
@Composable
fun MainScreen(activity: MainActivity) {
    ShadeScreenContent(activity, 0).invoke(currentComposer, 0)
}

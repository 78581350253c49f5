/*
 * Builds the first-run onboarding flow and a stand-alone language picker in Jetpack Compose.
 * OnboardingPager pages through the welcome steps, then adds a language page when no device locale
 * maps to a supported language. It tracks the picked language in remembered state. Skip and Set up
 * both apply that language, set onboarded in TuningStore and then call onDone, in that order.
 * LanguageStep and LanguageSetupScreen both show LanguageList, which lays out LanguageOption
 * tiles. Each welcome page shows a PhaseOverlay preview whose looping phase drives fadeProgress.
 */
package app.tuning

import android.app.Activity

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.prefs.TuningStore
import app.prefs.findSupportedLanguage
import app.prefs.getCurrentLanguage
import app.prefs.getSystemLocales
import app.prefs.setLanguage
import app.prefs.supportedLanguages
import app.prefs.SpokenLanguage

import com.norlatro.shadetype.R

import kotlinx.coroutines.launch

/**
 * The page count starts from this list's size. With its single entry the pager has one page, or
 * two when the language page is added.
 */
val steps: List<OnboardingStep> = listOf(OnboardingStep())

/** The onboarding pager: welcome steps, an optional language step, Skip and Next / Set up. */
@Composable
fun OnboardingPager(onDone: () -> Unit) {
    val context = LocalContext.current
    // The composition must be hosted by an Activity; any other context makes this cast throw.
    val activity = context as Activity
    // Language picked during onboarding; applied when skipping or finishing.
    var chosenLanguage by remember { mutableStateOf(getCurrentLanguage(context)) }
    // Show the language step only when none of the device's languages maps to a supported one.
    val showLanguageStep = remember {
        val systemLocales = getSystemLocales(context)
        // The language step is shown only when no device language maps to a supported one. An empty
        // locale list also shows it, because none() is true for an empty list.
        systemLocales.none { findSupportedLanguage(it) != null }
    }
    // Example: steps.size is 1, so total is 2 with the language page and 1 without it.
    val total = steps.size + if (showLanguageStep) 1 else 0
    // The page count is read through a lambda, so it is the total computed in the same
    // composition.
    val pagerState = rememberPagerState(pageCount = { total })
    val scope = rememberCoroutineScope()

    val page = pagerState.currentPage
    // With total 1, page 0 is already last. Skip is then hidden, the button reads Set up and no
    // dots are drawn.
    val isLast = page == total - 1

    Box(
        Modifier.fillMaxSize()
            .background(brush = Brush.linearGradient(listOf(Color(0xFF12171C), Colors.bgLower, Color(0xFF06080A))))
            .drawBehind {
                // drawBehind paints after the linear-gradient background but under the content.
                // This adds an accent tint at 8% alpha that fades to transparent.
                drawRect(Brush.radialGradient(listOf(Colors.accent.copy(alpha = 0.08f), Color.Transparent)))
            },
    ) {
        // Insets padding applies only inside the Column, so the gradient still fills the whole
        // screen behind the system bars.
        Column(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 26.dp, vertical = 22.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The brand label takes weight 1f, which pushes Skip to the end of the header row.
                Text(stringResource(R.string.brand_shadetype), Modifier.weight(1f), color = Colors.ink.copy(alpha = 0.35f),
                    style = MaterialTheme.typography.labelSmall)
                if (!isLast) {
                    Text(stringResource(R.string.common_skip),
                        Modifier.clickable(interactionSource = remember { MutableInteractionSource() },
                            indication = null) {
                            // Skip runs the same three steps as Set up, so leaving early still
                            // applies the chosen language and marks onboarding done before onDone.
                            setLanguage(activity, chosenLanguage)
                            TuningStore.update { it.copy(onboarded = true) }
                            onDone()
                        }.padding(6.dp),
                        color = Colors.ink.copy(alpha = 0.4f), overflow = TextOverflow.Ellipsis, maxLines = 1,
                        style = MaterialTheme.typography.labelSmall)
                }
            }

            // weight(1f) gives the pager all the height left between the header row and the bottom
            // row.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().weight(1f)) { pageIndex ->
                if (showLanguageStep && pageIndex == steps.size) {
                    // The language page sits at index steps.size, right after the last welcome
                    // step. Picking a language stores it and applies it at once, and it is applied
                    // again on Skip or Set up.
                    LanguageStep(selectedLanguage = chosenLanguage, onSelect = {
                        chosenLanguage = it
                        setLanguage(activity, it)
                    })
                } else {
                    // pageIndex is also passed as the preview stage, so the first welcome page
                    // shows stage 0.
                    WelcomeStep(steps[pageIndex], pageIndex)
                }
            }

            Row(
                Modifier.fillMaxWidth().padding(horizontal = 26.dp).padding(top = 10.dp, bottom = 30.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Page dots.
                Row(
                    Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A single page gets no dots. Otherwise the dot for the current page is 18 dp
                    // wide and the others are 6 dp.
                    if (total > 1) {
                        for (dotIndex in 0 until total) {
                            val active = dotIndex == pagerState.currentPage
                            Box(
                                Modifier
                                    .width(if (active) 18.dp else 6.dp)
                                    .height(3.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(if (active) Colors.accent else Colors.ink.copy(alpha = 0.2f)),
                            )
                        }
                    }
                }

                // Primary button: Set up on the last page, else Next.
                Box(
                    Modifier.height(52.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(Colors.accent)
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            // isLast is captured from the composition that built this click
                            // handler. Finishing happens only when the button reads Set up.
                            if (isLast) {
                                setLanguage(activity, chosenLanguage)
                                TuningStore.update { it.copy(onboarded = true) }
                                onDone()
                            } else {
                                // animateScrollToPage suspends, so it runs in the composition's
                                // coroutine scope. It is cancelled if the pager leaves the
                                // composition.
                                scope.launch {
                                    // The target is current page plus one. This branch runs only
                                    // when the page is not the last, so the target stays within
                                    // total.
                                    pagerState.animateScrollToPage(pagerState.currentPage + 1, animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessLow))
                                }
                            }
                        }
                        .padding(horizontal = 26.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The label uses the same isLast test as the click handler, so the text always
                    // matches the action.
                    Text(stringResource(if (isLast) R.string.onboarding_set_up else R.string.common_next),
                        color = Colors.onAccent, overflow = TextOverflow.Ellipsis, maxLines = 1,
                        style = MaterialTheme.typography.labelLarge)
                }
            }
        }
    }
}

/** Onboarding page for picking a language. */
@Composable
fun LanguageStep(selectedLanguage: SpokenLanguage, onSelect: (SpokenLanguage) -> Unit) {
    // Headline, explanation and the two-column list scroll together when they do not fit.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 26.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(stringResource(R.string.onboarding_language_headline), color = Colors.ink,
            overflow = TextOverflow.Ellipsis, maxLines = 2,
            style = MaterialTheme.typography.displayLarge.copy(fontSize = 38.sp, lineHeight = 40.sp))
        Spacer(Modifier.height(12.dp))
        Text(stringResource(R.string.onboarding_language_body), style = MaterialTheme.typography.bodyMedium,
            color = Colors.ink.copy(alpha = 0.62f))
        Spacer(Modifier.height(22.dp))
        // The current selection is passed down, and each tile reports its language through
        // onSelect.
        LanguageList(language = selectedLanguage, onSelect = onSelect)
    }
}

/**
 * Draws one 52 dp language tile with the endonym and an optional region line. The selected tile is
 * filled with accent and uses onAccent text. Clicks show no ripple because indication is null.
 */
@Composable
fun LanguageOption(language: SpokenLanguage, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    Column(
        modifier.height(52.dp).clip(RoundedCornerShape(3.dp))
            .background(if (selected) Colors.accent else Colors.ink.copy(alpha = 0.07f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
            .padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // The endonym is drawn in the default font family rather than the theme's label font.
        Text(language.endonym, Modifier.fillMaxWidth(), color = if (selected) Colors.onAccent else Colors.ink,
            overflow = TextOverflow.Ellipsis, maxLines = 1,
            style = MaterialTheme.typography.labelLarge.copy(fontFamily = FontFamily.Default, letterSpacing = 0.2.sp))
        // The region line appears only when region is non-null. Either way the tile stays 52 dp high.
        language.region?.let {
            Text(it, Modifier.fillMaxWidth(),
                color = if (selected) Colors.onAccent.copy(alpha = 0.55f) else Colors.ink.copy(alpha = 0.4f),
                overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = MaterialTheme.typography.labelSmall.copy(fontSize = 9.sp, letterSpacing = 0.4.sp))
        }
    }
}

/** Stand-alone language setup screen with a Back header. */
@Composable
fun LanguageSetupScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val activity = context as Activity
    // The language is read on each composition, not held in remembered state. The highlighted tile
    // follows whatever getCurrentLanguage returns on the next recomposition.
    val language = getCurrentLanguage(context)
    // The system back gesture and the Back text both call onBack.
    BackHandler(onBack = onBack)
    Column(
        Modifier.fillMaxSize().background(Colors.bgLower).statusBarsPadding().navigationBarsPadding(),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 26.dp, vertical = 22.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(stringResource(R.string.common_back),
                Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null,
                    onClick = onBack),
                color = Colors.accent, style = MaterialTheme.typography.labelSmall)
            // The weighted spacer pushes the screen title to the right edge of the header.
            Spacer(Modifier.weight(1f))
            Text(stringResource(R.string.setup_language_title), style = MaterialTheme.typography.labelSmall,
                color = Colors.ink.copy(alpha = 0.35f))
        }
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState())
                .padding(horizontal = 26.dp)
                .padding(top = 8.dp, bottom = 28.dp),
        ) {
            Text(
                stringResource(R.string.setup_language_title),
                style = MaterialTheme.typography.displayLarge.copy(fontSize = 38.sp, lineHeight = 40.sp),
                color = Colors.ink,
            )
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.setup_language_detail), style = MaterialTheme.typography.bodyMedium,
                color = Colors.ink.copy(alpha = 0.62f))
            Spacer(Modifier.height(22.dp))
            // Selecting here only calls setLanguage; unlike onboarding, there is no local choice
            // to apply later.
            LanguageList(language = language, onSelect = { setLanguage(activity, it) })
        }
    }
}

/** The supported languages, two per row. */
@Composable
fun LanguageList(language: SpokenLanguage, onSelect: (SpokenLanguage) -> Unit) {
    // chunked(2) splits the list into pairs. Example: five languages give rows [a, b], [c, d],
    // [e].
    for (row in supportedLanguages.chunked(2)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (option in row) {
                // Selection is matched by tag, so any language with the same tag as the current
                // one is highlighted.
                LanguageOption(option, option.tag == language.tag, { onSelect(option) }, Modifier.weight(1f))
            }
            // A lone last tile gets a weighted spacer beside it, so it keeps half the width
            // instead of stretching across the row.
            if (row.size == 1) Spacer(Modifier.weight(1f))
        }
        // An 8 dp gap follows every row, including the last.
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Lays out one welcome page: the animated preview, a "01" marker, a headline and body text. The
 * texts come from fixed string resources, and pageIndex only picks the preview stage.
 */
@Composable
fun WelcomeStep(step: OnboardingStep, pageIndex: Int) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 26.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        PhaseOverlay(stage = pageIndex)
        Spacer(Modifier.height(34.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("01", style = MaterialTheme.typography.labelSmall, color = Colors.accent)
        }
        Spacer(Modifier.height(12.dp))
        Text(
            stringResource(R.string.onboarding_step_1_headline),
            style = MaterialTheme.typography.displayLarge.copy(fontSize = 38.sp, lineHeight = 40.sp),
            color = Colors.ink,
        )
        Spacer(Modifier.height(14.dp))
        Text(
            stringResource(R.string.onboarding_single_body),
            style = MaterialTheme.typography.bodyMedium,
            color = Colors.ink.copy(alpha = 0.62f),
        )
    }
}

/** Looping preview card for a welcome step; one cycle of the phase runs from 0 to 1. */
@Composable
fun PhaseOverlay(stage: Int) {
    val transition = rememberInfiniteTransition(label = "stage$stage")
    // Stage 2 cycles every 5200 ms, and every other stage every 6400 ms.
    val durationMillis = if (stage == 2) 5200 else 6400
    // A linear tween from 0 to 1 repeats without end, restarting at 0 after each cycle.
    val phase = transition.animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(durationMillis, easing = LinearEasing)),
        label = "phase$stage",
    )
    // Stage 0 shows the plain card. Stage 1 and every later stage show the same card with the off
    // label and a fading accent layer, and differ only in cycle length.
    when (stage) {
        // The phase is passed as a lambda, so its value is read wherever overlayCard calls it
        // rather than here.
        0 -> overlayCard({ phase.value })
        1 -> overlayCard({ phase.value }, label = stringResource(R.string.overlay_off)) {
            // At 6400 ms a cycle fades in from 1920 ms to 2176 ms. It holds until 5504 ms, fades
            // out by 5888 ms and stays hidden for the rest of the cycle.
            Box(Modifier.fillMaxSize().alpha(fadeProgress(phase.value)).background(Colors.accent.copy(alpha = 0.2f)))
        }
        else -> overlayCard({ phase.value }, label = stringResource(R.string.overlay_off)) {
            Box(Modifier.fillMaxSize().alpha(fadeProgress(phase.value)).background(Colors.accent.copy(alpha = 0.2f)))
        }
    }
}

/** Fade over one preview cycle: in between 0.30 and 0.34, held, out between 0.86 and 0.92, else hidden. */
fun fadeProgress(progress: Float): Float = when {
    // The branches are checked in order, so each range starts where the previous one ended.
    // Negative input also gives 0.
    progress < 0.3f -> 0f
    // The window is rescaled to 0..1 before easing. Example: 0.32 becomes 0.02 / 0.04 = 0.5. The
    // window ends at eased 1, which matches the held value.
    progress < 0.34f -> FastOutSlowInEasing.transform((progress - 0.3f) / 0.04f)
    progress < 0.86f -> 1f
    // Example: 0.89 becomes 0.03 / 0.06 = 0.5, and the result is 1 minus its eased value. At 0.92
    // this reaches 0, matching the final branch.
    progress < 0.92f -> 1f - FastOutSlowInEasing.transform((progress - 0.86f) / 0.06f)
    else -> 0f
}

/*
 * Builds the Compose settings screens of the tuning area: look, screen veil, app lists, schedule,
 * the Pro section and the paywall dialog, all from shared widgets. The screens collect
 * TuningStore.settingsFlow and PremiumManager.stateFlow, and they work out a locked flag from the
 * purchase and TrialPrefs. Taps on locked parts go to a Gate of three states that each screen
 * remembers once. updateTrialState and handleLicenseResult fill those states, and GatePaywall,
 * composed after the screen body, reads them to show the trial dialog or the paywall and to run
 * the pending action. Setting writes go to TuningStore and come back to the screens through the
 * collected flow.
 */
@file:JvmName("SetupScreenKt")
@file:JvmMultifileClass

package app.tuning

import androidx.compose.foundation.layout.ColumnScope
import androidx.annotation.StringRes
import android.content.Context
import android.content.ContextWrapper
import android.text.format.DateFormat
import androidx.core.graphics.drawable.toBitmap
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.overlay2.ActivityAction
import app.overlay2.StateClickLambda
import app.prefs.AccentColor
import app.prefs.AlignPosition
import app.prefs.Decoy
import app.prefs.FinishStyle
import app.prefs.Motion
import app.prefs.OfferPrefs
import app.prefs.PillShape
import app.prefs.PreviewLambda
import app.prefs.Summary
import app.prefs.TileStateStore
import app.prefs.TrialPrefs
import app.prefs.TuningConfig
import app.prefs.TuningStore
import app.prefs.VeilImageStore
import app.prefs.VeilStyle
import com.norlatro.shadetype.MainActivity
import com.norlatro.shadetype.R
import kotlinx.coroutines.CoroutineScope
import premium.PremiumManager

// ── Shared pieces of the settings screens ─────────────────────────────────────────────────────────

/** The store's config as a MutableState: reads the collected flow, writes go to TuningStore. */
internal class StoreState(private val source: State<TuningConfig>) : MutableState<TuningConfig> {
    /**
     * Reads come from the collected State, so a write shows up only after TuningStore emits the
     * new config and the flow is collected again. Each write replaces the whole config with
     * newValue rather than merging fields into it.
     */
    override var value: TuningConfig
        get() = source.value
        set(newValue) { TuningStore.update { newValue } }
    /**
     * Supports `val (config, setConfig) = state` destructuring, like the built-in MutableState
     * implementations.
     */
    override fun component1() = value
    override fun component2(): (TuningConfig) -> Unit = { value = it }
}

/** The three states a locked setting hands to updateTrialState / handleLicenseResult. */
private class Gate(
    val plan: MutableState<PlanType?>,
    val pending: MutableState<(() -> Unit)?>,
    val trial: MutableState<Boolean>,
)

/** A settings sub-screen: back closes it, its column scrolls under a header with the title. */
@Composable
private fun SubScreen(@StringRes title: Int, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    /**
     * Registered while the sub-screen is composed, so system back closes this screen and does not
     * pass on to whatever is below it.
     */
    BackHandler(onBack = onBack)
    /**
     * Padding comes after verticalScroll, so it scrolls with the content instead of staying fixed
     * at the edges.
     */
    Column(
        Modifier
            .fillMaxSize()
            .background(Colors.background)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        // The header uses the same onBack as the system back handler, so both ways out close the
        // screen in the same manner.
        ScreenHeader(stringResource(title), onBack) {}
        content()
    }
}

/**
 * Creates the Gate once per call site and keeps it across recompositions: no plan (paywall
 * closed), no pending action and no trial dialog. Each screen that calls this has its own gate.
 */
@Composable
private fun rememberGate() = remember {
    Gate(mutableStateOf(null), mutableStateOf(null), mutableStateOf(false))
}

/**
 * Walks the ContextWrapper chain, because LocalContext can be a wrapper around the activity.
 * MainActivity is itself a ContextWrapper, so it must be matched first; a chain with no
 * MainActivity gives null.
 */
private fun Context.mainActivity(): MainActivity? = when (this) {
    is MainActivity -> this
    is ContextWrapper -> baseContext.mainActivity()
    else -> null
}

/**
 * Casts an object built elsewhere to a LaunchedEffect body type so it can be invoked with the
 * effect's CoroutineScope. The cast is unchecked.
 */
@Suppress("UNCHECKED_CAST")
private fun effect(body: Any): suspend CoroutineScope.() -> Unit = body as suspend CoroutineScope.() -> Unit

/** Shows the paywall of a gated screen while its plan state is set, and records each view; closing it runs [onClosed]. The trial-started dialog closes into the pending action. */
@Composable
private fun GatePaywall(gate: Gate, onClosed: () -> Unit = {}) {
    // The trial-started dialog is composed before the early return below, so it can still show
    // while no paywall plan is set.
    @Suppress("UNCHECKED_CAST")
    if (gate.trial.value) TrialStartedDialog(remember(gate) { DialogDismissAction(gate.trial, gate.pending, 0) } as () -> Unit)
    // Collected here so that a purchase made while the paywall is open recomposes this gate.
    val premium by PremiumManager.stateFlow.collectAsState()
    // Bought while the paywall was up: the setting that opened it waited in pending and now goes through, once.
    if (premium.unlocked && gate.plan.value != null) LaunchedEffect(Unit) { gate.plan.value = null; DialogDismissAction(gate.trial, gate.pending, 0).invoke() }
    // Everything below this line composes only while a plan is set and Pro is not unlocked;
    // otherwise the function returns here and no paywall is shown.
    val plan = gate.plan.value?.takeIf { !premium.unlocked } ?: return
    // Keyed on the plan, so switching to another PlanType restarts the effect, while
    // recompositions with the same plan leave it running.
    LaunchedEffect(plan) { effect(OverlayStateCoroutine(gate.plan, null, 0))(this) }
    // Null when no MainActivity is found in the context chain. In that case onBuy below becomes a
    // no-op.
    val activity = LocalContext.current.mainActivity()
    // Remembered per activity so the paywall gets a stable callback across recompositions.
    val onBuy = remember(activity) { activity?.let { ActivityAction(it, 7) } ?: {} }
    // Price and offer are worked out from the same premium snapshot, so the price shown and the
    // price charged agree. The dismiss action is remembered per gate and per onClosed.
    paywallLoopScreen(plan, chargedPrice(premium.price, premium.offerPrice), offerOf(premium.price, premium.offerPrice, premium.offerPercent),
        premium.status, onBuy, remember(gate, onClosed) { ResetAndRunAction(onClosed, gate.plan, 0) })
}

/**
 * Gives an offer only when both prices are known, the percent is positive and OfferPrefs says the
 * offer window is open. Otherwise it gives null and the paywall shows no discount line.
 */
private fun offerOf(price: String?, offerPrice: String?, percent: Int): Offer? =
    if (price != null && offerPrice != null && percent > 0 && OfferPrefs.isOfferActive()) Offer(price, percent, 0L) else null

/** The price that Buy charges (ActivityAction 7): the offer's only while its window is open. */
private fun chargedPrice(price: String?, offerPrice: String?): String = offerPrice?.takeIf { OfferPrefs.isOfferActive() } ?: price ?: ""

/** The themed slider of the tuning panels: thumb and active track in the accent, the rest ink at 14%. */
@Composable
fun tuningSlider(value: Float, onValueChange: (Float) -> Any?, range: ClosedFloatingPointRange<Float>, steps: Int, onValueChangeFinished: (() -> Any?)?) {
    // The callbacks may return any value; the lambdas drop it to match the Unit signatures that
    // Slider expects.
    Slider(
        value,
        { onValueChange(it) },
        valueRange = range,
        steps = steps,
        onValueChangeFinished = onValueChangeFinished?.let { finished -> { finished() } },
        colors = SliderDefaults.colors(
            thumbColor = Colors.accent,
            activeTrackColor = Colors.accent,
            activeTickColor = Color.Transparent,
            inactiveTrackColor = Colors.text.copy(alpha = 0.14f),
            inactiveTickColor = Color.Transparent,
        ),
    )
}

/**
 * A public entry point to the private Caption, for callers outside this file.
 */
@Composable
fun tuningCaption(text: String) = Caption(text)

/**
 * Secondary text at 62% ink, the same alpha used for summaries and values across these screens.
 */
@Composable
private fun Caption(text: String) = Text(
    text,
    color = Colors.text.copy(alpha = 0.62f),
    style = MaterialTheme.typography.bodyMedium,
)

/** Fade of the looping veil preview: off until 0.28, eased on by 0.38, held until 0.62, eased off by 0.72. */
@JvmName("fadeProgress")
fun previewFadeProgress(progress: Float): Float = when {
    // In a 6400 ms loop, 0.28 is about 1792 ms. For example, progress 0.33 maps to (0.33−0.28)/0.1
    // = 0.5 before easing, halfway through the fade-in.
    progress < 0.28f -> 0f
    // The window is 0.1 wide, so dividing by 0.1 stretches it to 0..1, the input range that the
    // easing expects.
    progress < 0.38f -> FastOutSlowInEasing.transform((progress - 0.28f) / 0.1f)
    // Held fully opaque from 0.38 to 0.62, about 2432 ms to 3968 ms of the 6400 ms loop.
    progress < 0.62f -> 1f
    // This mirrors the fade-in: at 0.67, 1 − eased(0.5) drops the opacity about halfway.
    progress < 0.72f -> 1f - FastOutSlowInEasing.transform((progress - 0.62f) / 0.1f)
    else -> 0f
}

/**
 * Every choice sits on the bottom edge; only the horizontal place changes.
 */
fun alignmentOf(position: AlignPosition): Alignment = when (position) {
    AlignPosition.START -> Alignment.BottomStart
    AlignPosition.CENTER -> Alignment.BottomCenter
    AlignPosition.END -> Alignment.BottomEnd
}

/**
 * Gives the top and bottom colours of the veil gradient for each style. PURE uses black for both,
 * so it has no visible gradient.
 */
private fun styleColors(style: VeilStyle): Pair<Color, Color> = when (style) {
    VeilStyle.INK -> Color(0xE607090A) to AppTheme.secondaryColor
    VeilStyle.SLATE -> Color(0xFF1C232B) to Color(0xFF2A3440)
    VeilStyle.WARM -> Color(0xFF2B2118) to Color(0xFF3A2A1A)
    VeilStyle.PURE -> Color.Black to Color.Black
}

/** The veil look of a config without its images. */
fun previewAppearance(config: TuningConfig): VeilLook {
    // The pair is unpacked as top first, then bottom.
    val (top, bottom) = styleColors(config.veilStyle)
    // The bottom colour always gets alpha 0.9, whatever the style gave it. The whole layer's
    // opacity comes from config.veilOpacity. Photo and decoy are left null.
    return VeilLook(top, bottom.copy(alpha = 0.9f), config.veilOpacity, null, null)
}

/** The veil look of a config, with its decoy's placeholder (the photo is loaded apart). */
fun deriveVeilLook(context: Context, config: TuningConfig): VeilLook =
    previewAppearance(config).copy(photo = null, decoy = config.decoy.art((56 * context.resources.displayMetrics.density).toInt())?.toBitmap()?.asImageBitmap())

/**
 * Reads the decoy's label resource, so the result follows the current locale.
 */
@Composable
fun decoyLabel(decoy: Decoy): String = stringResource(decoy.label)

/**
 * Converts the stored argb Int straight into a Compose Color.
 */
private fun accentColor(accent: AccentColor): Color = Color(accent.argb)

/**
 * Sets the corner radius as a percent of the pill's size, so the same shape looks alike at every
 * size.
 */
private fun pillShape(shape: PillShape) = RoundedCornerShape(percent = shape.cornerPercent)

// ── Preview ───────────────────────────────────────────────────────────────────────────────────────

/** The pill glyph; its inner dot follows [progress] (from 0.35 to full). */
@Composable
@JvmName("PillGlyph")
fun PillGlyph(
    progress: () -> Float,
    label: String? = null,
    modifier: Modifier = Modifier,
    size: Int,
    height: Dp = 0.dp,
    shape: PillShape,
    finish: FinishStyle,
    alpha: Float,
    accent: AccentColor,
) {
    // The same accent is used for fill, border and dot, and the finish decides which of them it
    // fills.
    val tint = accentColor(accent)
    val outline = pillShape(shape)
    // Remembered per progress lambda. When the caller passes a new lambda instance, a new provider
    // is made.
    val dotAlpha = remember(progress) { ScaledOpacityProvider(progress, 0) }
    // Any label sits to the right of the glyph, centred vertically.
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // With finish ordinal 0 the glyph is filled with the accent. Every other finish is
        // transparent with only the 1 dp accent border.
        Box(
            Modifier
                .size(size.dp)
                .graphicsLayer { this.alpha = alpha }
                .clip(outline)
                .background(if (finish.ordinal == 0) tint else Color.Transparent)
                .border(1.dp, tint, outline),
            contentAlignment = Alignment.Center,
        ) {
            // The dot is a quarter of the glyph, rounded down as an Int: size 42 gives a 10 dp
            // dot.
            @Suppress("UNCHECKED_CAST")
            Box(
                Modifier
                    .size((size / 4).dp)
                    .graphicsLayer(LayerTransformBlock(dotAlpha as () -> Float, 1))
                    .clip(CircleShape)
                    .background(if (finish.ordinal == 0) Colors.onAccent else tint)
            )
        }
        // With no label there is no spacer, so the row is just the glyph.
        if (label != null) {
            Spacer(Modifier.width(10.dp))
            Text(label, color = Colors.text, style = MaterialTheme.typography.labelLarge)
        }
        // The spacer is a child of the horizontal Row, so it raises the row's height to at least
        // [height] without adding width. At 0 dp nothing is added.
        if (height > 0.dp) Spacer(Modifier.height(height))
    }
}

/**
 * Passes a constant progress of 1f, so the static preview never animates the dot.
 */
@Composable
fun PreviewPanel(sizeDp: Int, shape: PillShape, finish: FinishStyle, alpha: Float, accent: AccentColor) =
    PillGlyph({ 1f }, null, Modifier, sizeDp, 0.dp, shape, finish, alpha, accent)

/**
 * Looping preview card: a mock keyboard area, the veil sliding over it ([previewFadeProgress]), the label
 * shown while the veil is off, and the pill at its place.
 */
@Composable
@JvmName("overlayCard")
fun overlayCard(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    height: Dp = 150.dp,
    label: String? = null,
    appearance: VeilLook? = null,
    alignment: Alignment = Alignment.BottomEnd,
    size: Int = 42,
    shape: PillShape = PillShape.entries[0],
    finish: FinishStyle = FinishStyle.entries[0],
    alpha: Float = 1f,
    accent: AccentColor = AccentColor.entries[0],
    content: @Composable BoxScope.() -> Unit = {},
) {
    // Wrapping the lambda in derivedStateOf means readers that use phase are invalidated only when
    // the value it returns changes.
    val phase = remember(progress) { derivedStateOf { progress() } }
    // Two providers read the same phase, one for the veil (0) and one for the off label (1), so
    // both animations stay in step.
    val veilIn = remember(phase) { ValueFractionProvider(phase, 0) }
    val veilOff = remember(phase) { ValueFractionProvider(phase, 1) }
    // Children draw in order: veil, then label, then pill, then caller content. The pill and any
    // content stay above the veil.
    @Suppress("UNCHECKED_CAST")
    Box(
        modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(6.dp))
            .background(Colors.cardBackground)
    ) {
        // With no appearance no veil layer is drawn; only the label, the pill and the content
        // appear.
        if (appearance != null) {
            // The animated layer and the look's own alpha are separate graphicsLayers, so the two
            // alphas multiply.
            Box(
                Modifier
                    .fillMaxSize()
                    .graphicsLayer(LayerTransformBlock(veilIn as () -> Float, 0))
                    .graphicsLayer { this.alpha = appearance.alpha }
                    .background(Brush.verticalGradient(listOf(appearance.top, appearance.bottom)))
            ) {
                // The photo is cropped to fill the card; the decoy is drawn at its own pixel size,
                // centred, without scaling.
                appearance.photo?.let { Image(it, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
                appearance.decoy?.let { Image(it, null, Modifier.fillMaxSize(), contentScale = ContentScale.None) }
            }
        }
        // The off label is drawn below the pill layer and at half ink, so the pill stays readable
        // over it.
        if (label != null) {
            Text(
                label,
                Modifier.align(Alignment.Center).graphicsLayer(LayerTransformBlock(veilOff as () -> Float, 1)),
                color = Colors.text.copy(alpha = 0.5f),
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The pill receives the veil's provider as its progress, so its dot follows the veil over
        // the loop.
        PillGlyph(veilIn as () -> Float, null, Modifier.align(alignment).padding(12.dp), size, 0.dp, shape, finish, alpha, accent)
        content()
    }
}

// ── Option controls ───────────────────────────────────────────────────────────────────────────────

@Composable
fun OptionChip(text: String, selected: Boolean, onClick: () -> Any?, modifier: Modifier) {
    // The same 6 dp corner is used for clip and border, so the border follows the clipped outline.
    Box(
        modifier
            .clip(RoundedCornerShape(6.dp))
            .background(if (selected) Colors.accent.copy(alpha = 0.16f) else Color.Transparent)
            .border(1.dp, if (selected) Colors.accent else Colors.border, RoundedCornerShape(6.dp))
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        // Text does not wrap and overflow is Visible, so a long title draws past the chip's
        // padding instead of breaking onto a second line.
        Text(text, color = if (selected) Colors.accent else Colors.text, style = MaterialTheme.typography.labelLarge, softWrap = false, overflow = TextOverflow.Visible)
    }
}

/** A single-choice list, one option a row, the selected one highlighted. */
@Composable
fun OptionColumn(titles: List<String>, selected: Int, onSelect: (Int) -> Any?) {
    // Chips are remembered by index and onSelect, so each row's callback stays the same object
    // across recompositions.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // A selected value outside titles.indices highlights no row.
        titles.forEachIndexed { index, title ->
            OptionChip(title, index == selected, remember(index, onSelect) { CallbackValueAction(index, 0, onSelect) }, Modifier.fillMaxWidth())
        }
    }
}

/** The same choice laid out two a row. */
@Composable
fun TwoColumnOptions(titles: List<String>, selected: Int, onSelect: (Int) -> Any?) {
    // Has the same selection rule as OptionColumn, but with the titles in pairs.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // chunked(2) groups the indices in order; five titles give rows [0,1], [2,3] and [4].
        titles.indices.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each chip has weight 1, so the two chips in a row split its width equally.
                row.forEach { index ->
                    OptionChip(titles[index], index == selected, remember(index, onSelect) { CallbackValueAction(index, 1, onSelect) }, Modifier.weight(1f))
                }
                // A weighted spacer fills the empty second slot, so a lone last chip stays half
                // width instead of stretching across the row.
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * Draws one equal-width circle per AccentColor entry; the selected one has a 2 dp ink border, and
 * the others have a transparent border of the same width so their size matches.
 */
@Composable
fun AccentPicker(accent: AccentColor, onSelect: (AccentColor) -> Any?) {
    // With many entries each circle gets narrower, because each takes weight 1 of the row width.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // The label is drawn in onAccent on each circle's own colour, whether or not that circle
        // is selected.
        AccentColor.entries.forEach { option ->
            Box(
                Modifier
                    .weight(1f)
                    .height(32.dp)
                    .clip(CircleShape)
                    .background(accentColor(option))
                    .border(2.dp, if (option == accent) Colors.text else Color.Transparent, CircleShape)
                    .clickable { onSelect(option) },
                contentAlignment = Alignment.Center,
            ) { Text(stringResource(option.label), color = Colors.onAccent, style = MaterialTheme.typography.labelSmall) }
        }
    }
}

/**
 * A titled settings section with its value on the right. A locked section dims its content and
 * a tap anywhere on it runs [onClick] (the paywall) instead.
 */
@Composable
fun showTitledSection(
    title: String,
    value: String,
    locked: Boolean = false,
    pro: Boolean = false,
    onClick: (() -> Any?)? = null,
    content: @Composable () -> Unit,
) {
    // The title row and the content share one column with 14 dp of padding above and below.
    Column(Modifier.fillMaxWidth().padding(vertical = 14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title takes the free width, so the PRO tag and the value stay right-aligned.
            Text(title, Modifier.weight(1f), color = Colors.text, style = MaterialTheme.typography.titleMedium)
            // pro only adds the tag; whether the section is dimmed or catches taps depends on
            // locked alone.
            if (pro) Text("PRO", Modifier.padding(end = 8.dp), color = Colors.accent, style = MaterialTheme.typography.labelSmall)
            Text(value, color = Colors.text.copy(alpha = 0.62f), style = MaterialTheme.typography.labelLarge)
        }
        // Sets the gap between the heading row and the section body.
        Spacer(Modifier.height(10.dp))
        // The Box lets the tap layer below lie over the content at exactly its size.
        Box {
            // Dimming is done in a graphics layer, so content under a lock is still composed and
            // laid out as normal.
            Column(Modifier.graphicsLayer { alpha = if (locked) 0.45f else 1f }) { content() }
            // Drawn after the content, so it is on top and its clickable takes taps before the
            // controls below. A locked section with no onClick is only dimmed, and its controls
            // still work.
            if (locked && onClick != null) Box(Modifier.matchParentSize().clickable { onClick() })
        }
    }
}

// ── Setting rows ──────────────────────────────────────────────────────────────────────────────────

@Composable
fun divider() = Box(Modifier.fillMaxWidth().height(1.dp).background(Palette.divider))

/** A row with title and summary; [trial] marks a setting open through the trial; [trailing] is a right-hand label. */
@Composable
fun ActionSettingItem(title: String, summary: String, trial: Boolean = false, trailing: String? = null, onClick: () -> Any?) {
    // The whole row is the tap target; the padding is inside the clickable area.
    Row(
        Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 keeps the trailing label at the right edge, however long the title is.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(title, color = Colors.text, style = MaterialTheme.typography.titleMedium)
                // The trial tag is a separate text next to the title, shown only when trial is
                // true.
                if (trial) Text(stringResource(R.string.settings_trial_tag), Modifier.padding(start = 8.dp), color = Colors.accent, style = MaterialTheme.typography.labelSmall)
            }
            // The summary always shows, even when it is an empty string.
            Text(summary, color = Colors.text.copy(alpha = 0.62f), style = MaterialTheme.typography.bodyMedium)
        }
        // The trailing label is drawn in the accent colour so it reads as the action.
        if (trailing != null) Text(trailing, color = Colors.accent, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * A row with a switch. Unless Pro or in the trial, turning it goes to [onClick] (the licence gate);
 * otherwise [onCheckedChange] gets the new value. A tap on the row flips the switch.
 */
@Composable
fun SwitchSettingItem(
    title: String,
    description: String,
    checked: Boolean,
    isInTrial: Boolean,
    isPro: Boolean,
    onClick: (() -> Any?)? = null,
    onCheckedChange: (Boolean) -> Any?,
) {
    // Rebuilt whenever the lock inputs or callbacks change. The first argument is true only when
    // neither Pro nor a trial applies.
    @Suppress("UNCHECKED_CAST")
    val onChange = remember(isPro, isInTrial, onClick, onCheckedChange) { BooleanBranchAction(!isPro && !isInTrial, onClick, onCheckedChange) } as (Boolean) -> Unit
    // Keyed on checked, so a row tap always acts on the current switch state.
    val onRow = remember(onChange, checked) { ToggleCallbackAction(onChange, checked) }
    // The switch and a row tap share onChange, so both go through the same gate.
    Row(
        Modifier.fillMaxWidth().clickable { onRow() }.padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 keeps the switch at the right edge.
        Column(Modifier.weight(1f)) {
            // The title and description are stacked, with the description at 62% ink.
            Text(title, color = Colors.text, style = MaterialTheme.typography.titleMedium)
            Text(description, color = Colors.text.copy(alpha = 0.62f), style = MaterialTheme.typography.bodyMedium)
        }
        // Only the checked colours are set; unchecked uses the Material defaults.
        Switch(checked, onChange, colors = SwitchDefaults.colors(checkedTrackColor = Colors.accent, checkedThumbColor = Colors.onAccent))
    }
}

/** The summary of an app list: the empty text, one label, or the first label and a count. */
@Composable
fun appsSummary(apps: Set<String>, emptyRes: Int): String {
    // An empty set returns the empty text at once and skips the lookups below.
    if (apps.isEmpty()) return stringResource(emptyRes)
    // The context is needed for its PackageManager.
    val context = LocalContext.current
    // Remembered per set, so the package lookup runs only when the set changes, not on every
    // recomposition.
    val first = remember(apps) {
        // first() depends on the set's iteration order, which decides which app is named.
        val pkg = apps.first()
        // A package that cannot be resolved, for example one no longer installed, falls back to
        // its package name.
        runCatching { context.packageManager.run { getApplicationLabel(getApplicationInfo(pkg, 0)).toString() } }.getOrDefault(pkg)
    }
    // For two apps the format gets the first label and 1 as its count. A single app shows only its
    // label.
    return if (apps.size == 1) first else stringResource(R.string.settings_apps_more, first, apps.size - 1)
}

/** A tappable card with a title, a detail and a trailing label. */
@Composable
fun showOptionCard(title: String, subtitle: String, trailing: String, onClick: () -> Any?, modifier: Modifier) {
    // The modifier from the caller comes first, so its size or padding applies outside the card's
    // clip and background.
    Row(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(Colors.cardBackground)
            .clickable { onClick() }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 keeps the trailing label at the right edge.
        Column(Modifier.weight(1f)) {
            // The title and detail are stacked, with the detail at 62% ink.
            Text(title, color = Colors.text, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, color = Colors.text.copy(alpha = 0.62f), style = MaterialTheme.typography.bodyMedium)
        }
        // The trailing label is drawn in the accent colour so it reads as the action.
        Text(trailing, color = Colors.accent, style = MaterialTheme.typography.labelLarge)
    }
}

// ── Look settings ─────────────────────────────────────────────────────────────────────────────────

/** Stands for a paywall flag of a section: setting it runs the section's gate instead. */
private class GateFlag(private val open: () -> Any?) : MutableState<Boolean> {
    /**
     * Reading the value always gives false, so a paywall bound to this flag never appears open,
     * and writing false does nothing.
     */
    override var value: Boolean
        get() = false
        set(v) { if (v) open() }
    /**
     * Destructuring reads the same constant false.
     */
    override fun component1() = value
    /**
     * The setter runs the gate's open action when it receives true.
     */
    override fun component2(): (Boolean) -> Unit = { value = it }
}

/**
 * Holds the veil and pill look settings. Several sections share this screen's gate, so one paywall
 * serves them all.
 */
@Composable
fun LookSettingsContent(onBack: () -> Unit) {
    // The context is read once here and used by the image loaders and to find the activity.
    val context = LocalContext.current
    // Kept as a State object rather than a value, so StoreState and TuningOptionsList can read the
    // live config.
    val settings = TuningStore.settingsFlow.collectAsState()
    // Collecting this flow recomposes the screen on purchase, so locked is worked out again.
    val premium by PremiumManager.stateFlow.collectAsState()
    // A single snapshot of the config is used for every label and control in this composition.
    val config = settings.value
    // Remembered per State, so the writer stays the same object across recompositions.
    val edited = remember(settings) { StoreState(settings) }
    // One gate for the whole screen, so at most one paywall is open at a time.
    val gate = rememberGate()
    // Locked means neither unlocked nor in the trial. The trial check is a plain call, read again
    // only when the screen recomposes.
    val locked = !premium.unlocked && !TrialPrefs.isTrialRemaining()
    // Null when no MainActivity is found; the photo pick and remove actions then become no-ops.
    val activity = context.mainActivity()
    // Everything inside scrolls; GatePaywall below is composed outside the scrolling column.
    SubScreen(R.string.look_title, onBack) {
        // A linear 0→1 ramp repeated every 6400 ms drives the preview card loop.
        val loop = rememberInfiniteTransition(label = "look").animateFloat(0f, 1f, infiniteRepeatable(tween(6400, easing = LinearEasing)), label = "loop")
        // Starts from the default look and is filled in by the loader in the first effect below.
        val look = remember { mutableStateOf(VeilLook.DEFAULT) }
        // Null until a custom photo has loaded; the card then shows no photo layer.
        val photo = remember { mutableStateOf<androidx.compose.ui.graphics.ImageBitmap?>(null) }
        // Reading the revision lets the photo reload when the stored image changes while
        // useCustomVeil stays the same.
        val revision by VeilImageStore.revisionState.collectAsState()
        // Keyed on the whole config, so any setting change reloads the look.
        LaunchedEffect(config) { PhotoStateLoader(config, context).loadDefault(look) }
        // Keyed only on the photo switch and the image revision, so other setting changes do not
        // reload the bitmap.
        LaunchedEffect(config.useCustomVeil, revision) { PhotoStateLoader(config, context).loadPhoto(photo) }
        // The loaded look and photo are combined at each composition, so each part updates on its
        // own as it loads.
        overlayCard(
            progress = remember(loop) { { loop.value } },
            label = stringResource(R.string.overlay_off),
            appearance = look.value.copy(photo = photo.value),
            alignment = alignmentOf(config.pillPosition),
            size = config.pillSizeDp,
            shape = config.pillShape,
            finish = config.pillFinish,
            alpha = config.pillOpacity,
            accent = config.pillAccent,
        )
        // Style, position and offset get no locked flag or gate, so they stay editable without
        // Pro.
        showTitledSection(stringResource(R.string.look_style), "") { TuningSectionContent(edited, 0)() }
        divider()
        // The key and the tracked flag go to rememberComposableLambda, so this body object is kept
        // across recompositions with fresh arguments.
        val opacityBody = rememberComposableLambda(1180221005, true, OpacityPanelContent(locked, config.useCustomVeil, edited, gate.plan, gate.pending, gate.trial))
        // The value shows the opacity as a whole percent, truncated: 0.857 shows as 85%.
        showTitledSection(stringResource(R.string.look_veil_opacity), "${(config.veilOpacity * 100).toInt()}%", locked, locked,
            remember(gate) { TuningTabAction(gate.plan, gate.pending, gate.trial, 0) }) { opacityBody.invoke(currentComposer, 0) }
        // Divider between the veil opacity and photo sections.
        divider()
        // A locked section passes its gate action as onClick, so a tap on the dimmed photo section
        // opens the gate with case 1.
        showTitledSection(stringResource(R.string.look_photo), "", locked, locked, remember(gate) { TuningTabAction(gate.plan, gate.pending, gate.trial, 1) }) {
            // The !locked flag goes in as this section's enabled input. The GateFlag lets the
            // picker request the paywall through the same gate case.
            PhotoPickerSection(
                config.useCustomVeil,
                !locked,
                remember(activity) { activity?.let { ActivityAction(it, 8) } ?: {} },
                remember(activity) { activity?.let { ActivityAction(it, 9) } ?: {} },
                remember(gate) { GateFlag(TuningTabAction(gate.plan, gate.pending, gate.trial, 1)) },
            )
        }
        // Divider between the photo and decoy sections.
        divider()
        // The section value shows the current decoy's label even while the section is locked.
        showTitledSection(stringResource(R.string.look_decoy), decoyLabel(config.decoy), locked, locked, remember(gate) { TuningTabAction(gate.plan, gate.pending, gate.trial, 2) }) {
            // Gets both the raw settings State and the writer, plus a GateFlag bound to gate case
            // 2.
            TuningOptionsList(TuningMode.DECOY, !locked, settings, edited, remember(gate) { GateFlag(TuningTabAction(gate.plan, gate.pending, gate.trial, 2)) })
        }
        // Divider between the decoy and popups sections.
        divider()
        // Uses gate case 3.
        showTitledSection(stringResource(R.string.look_popups), "", locked, locked, remember(gate) { TuningTabAction(gate.plan, gate.pending, gate.trial, 3) }) {
            // The switch gets !locked for both its trial and Pro inputs and no onClick, so when
            // unlocked it writes straight through its handler, and when locked the overlay above
            // catches the taps.
            SwitchSettingItem(stringResource(R.string.look_popups), stringResource(R.string.look_popups_detail), config.coverPopups, !locked, !locked,
                null, remember { PreviewLambda(19) })
        }
        // Divider between the popups and motion sections.
        divider()
        // Uses gate case 4.
        showTitledSection(stringResource(R.string.look_motion), "", locked, locked, remember(gate) { TuningTabAction(gate.plan, gate.pending, gate.trial, 4) }) {
            // Labels are picked by ordinal from motionLabels, so that list's order must match the
            // Motion entries.
            val motions = Motion.entries.map { stringResource(motionLabels[it.ordinal]) }
            // The selector gets locked and the gate, so a choice while locked can go through the
            // gate instead of being saved.
            OptionColumn(motions, config.motion.ordinal, remember(locked, gate) { MotionVeilSelector(locked, gate.plan, gate.pending, gate.trial, 0) })
        }
        // Divider before the pill sections.
        divider()
        // Shape, finish and colour: the free view keeps none of them (TuningStore.effectiveSettings).
        val pillGate = remember(gate) { { updateTrialState(gate.plan, gate.pending, gate.trial, PlanType.General, null) } }
        // pillGate passes a null action: starting the trial or opening the paywall does not also
        // apply the tapped choice.
        showTitledSection(stringResource(R.string.look_shape), "", locked, locked, pillGate) {
            // The selection is shown by ordinal, so the labels follow PillShape.entries order.
            TwoColumnOptions(PillShape.entries.map { stringResource(it.label) }, config.pillShape.ordinal, remember { PreviewLambda(7) })
        }
        // Spacing between the shape and finish sections.
        Spacer(Modifier.height(10.dp))
        // Shares pillGate with the shape and accent sections.
        showTitledSection(stringResource(R.string.look_finish), "", locked, locked, pillGate) {
            // The selection is shown by ordinal, so the labels follow FinishStyle.entries order.
            TwoColumnOptions(FinishStyle.entries.map { stringResource(it.label) }, config.pillFinish.ordinal, remember { PreviewLambda(8) })
        }
        // The size section's tap goes to ConditionalTileAction with locked forced true, a no-op
        // action and case 2.
        showTitledSection(stringResource(R.string.look_size), "${config.pillSizeDp} dp", locked, locked, remember(gate) { ConditionalTileAction(true, {}, gate.plan, gate.pending, gate.trial, 2) }) {
            // A static preview at the chosen size, so changes on the slider show at once.
            PreviewPanel(config.pillSizeDp, config.pillShape, config.pillFinish, config.pillOpacity, config.pillAccent)
            // With 7 steps on 32–64 the slider stops at 9 values, 4 dp apart: 32, 36, …, 64.
            tuningSlider(config.pillSizeDp.toFloat(), remember { PreviewLambda(6) }, 32f..64f, 7, null)
        }
        // The percent is truncated as for the veil opacity.
        showTitledSection(stringResource(R.string.look_pill_opacity), "${(config.pillOpacity * 100).toInt()}%", locked, locked,
            remember(gate) { TuningTabAction(gate.plan, gate.pending, gate.trial, 0) }) {
            // The range starts at 0.4 and has no steps, so it moves smoothly. The finish action
            // gets locked and the gate.
            tuningSlider(config.pillOpacity, remember { PreviewLambda(5) }, 0.4f..1f, 0, remember(locked, gate) { OpacityVeilAction(locked, gate.plan, gate.pending, gate.trial) })
        }
        // Shares pillGate with shape and finish.
        showTitledSection(stringResource(R.string.look_accent), "", locked, locked, pillGate) {
            // The accent choice goes through the PreviewLambda handler.
            AccentPicker(config.pillAccent, remember { PreviewLambda(9) })
        }
        // Position and offset, like style, are ungated.
        showTitledSection(stringResource(R.string.look_position), "") { TuningSectionContent(edited, 2)() }
        // The value shows the stored veil offset in dp.
        showTitledSection(stringResource(R.string.look_offset), "${config.veilOffsetDp} dp") { TuningSectionContent(edited, 1)() }
    }
    // Composed after the sub-screen, so the trial dialog and paywall are shown on top of it.
    GatePaywall(gate)
}

/**
 * Indexed by Motion ordinal; it needs one entry per Motion value, in the same order.
 */
private val motionLabels = listOf(R.string.motion_slow, R.string.motion_normal, R.string.motion_fast, R.string.motion_instant)

// ── Screen-veil tuning ────────────────────────────────────────────────────────────────────────────

@Composable
fun TuningScreen(onClose: () -> Unit, onAddScreenTile: () -> Unit) {
    // The State itself is passed down, so the section content reads the live config.
    val settings = TuningStore.settingsFlow.collectAsState()
    // Controls whether the app picker dialog below is shown.
    val appsDialog = remember { mutableStateOf(false) }
    // Passed through so the section can show whether the screen tile has been added.
    val tileAdded = TileStateStore.screenAddedFlow.collectAsState()
    // Collecting this flow recomposes the screen when the purchase state changes.
    val premium by PremiumManager.stateFlow.collectAsState()
    // One gate serves every locked control on this screen.
    val gate = rememberGate()
    // Locked means neither unlocked nor in the trial, as on the look screen.
    val locked = !premium.unlocked && !TrialPrefs.isTrialRemaining()
    // The scrolling body sits in a SubScreen; the paywall and dialog below are composed outside
    // it.
    SubScreen(R.string.tuning_screen_veil, onClose) {
        // The content lambda is kept stable by its key; it gets the flags, states and gate case 0.
        val section = rememberComposableLambda(-951657845, true, TuningScreenContent(onAddScreenTile, settings, appsDialog, tileAdded,
            locked, remember(gate) { TuningTabAction(gate.plan, gate.pending, gate.trial, 0) }))
        // Invoked with the current composer because the object is not a plain composable call.
        section.invoke(currentComposer, 0)
    }
    // Composed before the apps dialog is considered, so the paywall shows even while the dialog is
    // closed.
    GatePaywall(gate)
    // The dialog shows while appsDialog is true; its dismiss handler gets the same state.
    if (appsDialog.value) {
        // The subtitle and the selection both read the live settings, so toggles show at once.
        MultiSelectDialog(
            stringResource(R.string.tuning_screen_apps),
            appsSummary(settings.value.screenVeilApps, R.string.tuning_screen_apps_empty),
            settings.value.screenVeilApps,
            remember { PreviewLambda(29) },
            remember { StateClickLambda(appsDialog, 3) },
        )
    }
}

// ── The Pro section (17 arguments, called with an explicit Composer) ─────────────────────────────

fun ProSectionContent(
    unlocked: Boolean,
    price: String?,
    offerPrice: String?,
    offerPercent: Int,
    debugUnlocked: Boolean,
    status: String?,
    onBuy: () -> Unit,
    onSelect: (Any?) -> Unit,
    onPickImage: () -> Unit,
    onRemoveImage: () -> Unit,
    onAddShieldTile: () -> Unit,
    onRestore: () -> Unit,
    onOpenLook: () -> Unit,
    onOpenTuning: () -> Unit,
    onOpenPicker: () -> Unit,
    paywallSource: String?,
    onDismissPaywall: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    // Opens a restart group for this function, so Compose can re-run it alone when a state it read
    // changes.
    val restartComposer = composer.startRestartGroup(-1703581215)
    // The section's UI, built into a lambda and invoked with the restart-group composer.
    val body: @Composable () -> Unit = {
        ProSection(unlocked, price, offerPrice, offerPercent, debugUnlocked, status, onBuy, onPickImage, onRemoveImage,
            onAddShieldTile, onRestore, onOpenLook, onOpenTuning, onOpenPicker, paywallSource, onDismissPaywall)
    }
    // Runs the body with the composer returned by startRestartGroup and a changed mask of 0.
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit)(restartComposer, 0)
    // endRestartGroup returns null when nothing read in the group can trigger recomposition;
    // otherwise the scope is given a lambda that calls this function again with the same
    // arguments.
    @Suppress("UNCHECKED_CAST")
    restartComposer.endRestartGroup()?.updateScope(ProSectionFields(unlocked, price, offerPrice, offerPercent, debugUnlocked, status, onBuy, onSelect,
        onPickImage, onRemoveImage, onAddShieldTile, onRestore, onOpenLook, onOpenTuning, onOpenPicker, paywallSource, onDismissPaywall, changed) as (Composer, Int) -> Unit)
}

/**
 * Shows the purchase card, restore, links to the sub-screens and the gated photo and tile actions,
 * and drives the paywall and the end-of-trial receipt.
 */
@Composable
private fun ProSection(
    unlocked: Boolean, price: String?, offerPrice: String?, offerPercent: Int, debugUnlocked: Boolean, status: String?,
    onBuy: () -> Unit, onPickImage: () -> Unit, onRemoveImage: () -> Unit, onAddShieldTile: () -> Unit, onRestore: () -> Unit,
    onOpenLook: () -> Unit, onOpenTuning: () -> Unit, onOpenPicker: () -> Unit, paywallSource: String?, onDismissPaywall: () -> Unit,
) {
    // This section's own gate, separate from the sub-screens' gates.
    val gate = rememberGate()
    // Read for useCustomVeil, which decides the photo row's trailing label and the Clear row.
    val settings by TuningStore.settingsFlow.collectAsState()
    // The flow's value is cast to Boolean.
    val armAdded = TileStateStore.armAddedFlow.collectAsState().value as Boolean
    // Here unlocked is a parameter, not the collected flow; locked still needs the trial to be
    // over.
    val locked = !unlocked && !TrialPrefs.isTrialRemaining()
    // Keyed on paywallSource, so a new source reruns the effect with the current unlocked state
    // and the gate.
    LaunchedEffect(paywallSource) { effect(TileScheduleCoroutine(paywallSource, !unlocked, onDismissPaywall, gate.plan, gate.pending, gate.trial, null))(this) }
    // Computed once per composition and used for both the card tag and the offer panel.
    val offer = offerOf(price, offerPrice, offerPercent)
    // The section is a plain column; it does not scroll itself.
    Column(Modifier.fillMaxWidth()) {
        // Unlocked shows the unlocked text; otherwise it shows the price, or an unknown-price text
        // when the price is null.
        planCard(
            stringResource(R.string.brand_shadetype_pro),
            if (unlocked) stringResource(R.string.pro_unlocked) else price ?: stringResource(R.string.pro_price_unknown),
            status ?: "",
            unlocked,
            Modifier.clickable(enabled = !unlocked, onClick = remember(gate) { { gate.plan.value = PlanType.General } }),
            if (offer != null && !unlocked) "−${offer.percent}%" else null,
        )
        // Buy and restore appear only while not unlocked.
        if (!unlocked) {
            // The panel's dismiss link sets the General plan, which opens the paywall through
            // GatePaywall.
            if (offer != null) OfferPanel(System.currentTimeMillis(), offerPrice ?: "", offer, onBuy, remember(gate) { { gate.plan.value = PlanType.General } })
            // Spacing above the buy button.
            Spacer(Modifier.height(10.dp))
            // The label uses the charged price; when no price is known at all, buyLabel shows the
            // plain label.
            BuyButton(buyLabel(chargedPrice(price, offerPrice)), onBuy)
            // Restore is shown only while not unlocked.
            ActionSettingItem(stringResource(R.string.pro_restore), stringResource(R.string.pro_restore_detail), onClick = onRestore)
        }
        // Shown only when the caller passes debugUnlocked.
        if (debugUnlocked) Caption(stringResource(R.string.pro_debug))
        // Divider above the links to the sub-screens.
        divider()
        // Opens the look screen.
        ActionSettingItem(stringResource(R.string.look_title), stringResource(R.string.look_detail), onClick = onOpenLook)
        // Divider between the look and screen-veil links.
        divider()
        // Opens the screen-veil screen.
        ActionSettingItem(stringResource(R.string.tuning_screen_veil), stringResource(R.string.tuning_screen_veil_detail), onClick = onOpenTuning)
        // Divider between the screen-veil and app-list links.
        divider()
        // Opens the app-list screen.
        ActionSettingItem(stringResource(R.string.picker_title), stringResource(R.string.picker_detail), onClick = onOpenPicker)
        // Divider above the photo row.
        divider()
        // The trial tag shows only in the trial: not unlocked but not locked either.
        ActionSettingItem(
            stringResource(R.string.look_photo),
            stringResource(R.string.tuning_photo_detail),
            !unlocked && !locked,
            stringResource(if (settings.useCustomVeil) R.string.common_change else R.string.common_choose),
            remember(locked, onPickImage, gate) { ConditionalTileAction(locked, onPickImage, gate.plan, gate.pending, gate.trial, 1) },
        )
        // The Clear row appears only while a custom veil photo is in use.
        if (settings.useCustomVeil) ActionSettingItem(stringResource(R.string.common_clear), "", onClick = onRemoveImage)
        // Divider above the tile row.
        divider()
        // Gets false for trial, so this row never shows the trial tag.
        ActionSettingItem(
            stringResource(R.string.pro_arm_tile),
            stringResource(R.string.pro_arm_tile_detail),
            false,
            stringResource(if (armAdded) R.string.tuning_tile_added else R.string.tuning_add_tile),
            remember(locked, onAddShieldTile, gate) { ConditionalTileAction(locked, onAddShieldTile, gate.plan, gate.pending, gate.trial, 0) },
        )
    }
    // Closing this paywall also runs onDismissPaywall.
    GatePaywall(gate, onDismissPaywall)
    // The end-of-trial receipt, once, while not unlocked.
    val receipt = remember { mutableStateOf<Summary?>(null) }
    // Keyed on unlocked, so the effect runs again when the purchase state changes.
    LaunchedEffect(unlocked) { effect(ReceiptPromptCoroutine(debugUnlocked, !unlocked, receipt, null))(this) }
    // The dialog is shown while receipt holds a summary; both of its buttons go through
    // ResetAndRunAction on the receipt state.
    receipt.value?.let { summary ->
        @Suppress("UNCHECKED_CAST")
        ReceiptDialog(summary, PremiumManager.proProduct?.productId, remember(onBuy) { ResetAndRunAction(onBuy, receipt, 1) } as () -> Unit,
            remember { ResetAndRunAction({}, receipt, 1) } as () -> Unit)
    }
}

/** The plan card of the Pro section. */
@Composable
fun planCard(title: String, subtitle: String, body: String, active: Boolean, modifier: Modifier = Modifier, tag: String? = null) {
    // An active plan gets an accent border; otherwise it uses the regular border colour.
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(Colors.cardBackground)
            .border(1.dp, if (active) Colors.accent else Colors.border, RoundedCornerShape(6.dp))
            .padding(18.dp)
    ) {
        // The title takes the free width, so any tag sits at the right.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title is drawn in the accent colour at label size.
            Text(title, Modifier.weight(1f), color = Colors.accent, style = MaterialTheme.typography.labelSmall)
            // The tag is a small accent chip with onAccent text.
            if (tag != null) Text(tag, color = Colors.onAccent, style = MaterialTheme.typography.labelSmall, modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(Colors.accent).padding(horizontal = 6.dp, vertical = 2.dp))
        }
        // The subtitle is shown at the largest text size on the card.
        Text(subtitle, color = Colors.text, style = MaterialTheme.typography.titleLarge)
        // An empty body draws nothing, not an empty caption.
        if (body.isNotEmpty()) Caption(body)
    }
}

/** The offer of the Pro section with its price, buy and dismiss. */
@Composable
fun OfferPanel(now: Long, price: String, offer: Offer, onBuy: () -> Unit, onDismiss: () -> Unit) {
    // 10 dp of top padding separates the offer from the plan card above it.
    Column(Modifier.fillMaxWidth().padding(top = 10.dp)) {
        // The struck full price and the discount come first.
        OfferLine(offer)
        // The price and the more link are side by side.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // A tap on the price runs onBuy.
            Text(price, color = Colors.text, style = MaterialTheme.typography.titleMedium, modifier = Modifier.clickable(onClick = onBuy))
            // A tap on the link runs onDismiss.
            Text(stringResource(R.string.pro_offer_more), color = Colors.accent, style = MaterialTheme.typography.labelLarge, modifier = Modifier.clickable(onClick = onDismiss))
        }
        // The time left shows only when it is later than now, in the device's 12- or 24-hour
        // format.
        if (offer.left > now) Caption(DateFormat.getTimeFormat(LocalContext.current).format(offer.left))
    }
}

// ── Paywall ───────────────────────────────────────────────────────────────────────────────────────

/** Hosts the paywall card in a dialog, with its looping preview and a copy of the current config. */
@Composable
fun paywallLoopScreen(plan: PlanType, price: String, offer: Offer?, footnote: String?, onBuy: () -> Any?, onDismiss: () -> Any?) {
    // A tap outside or back runs onDismiss.
    Dialog(onDismissRequest = { onDismiss() }) {
        // The constraints give maxHeight to the paywall content.
        BoxWithConstraints {
            // The same 6400 ms linear loop as the look screen.
            val loop = rememberInfiniteTransition(label = "paywall").animateFloat(0f, 1f, infiniteRepeatable(tween(6400, easing = LinearEasing)), label = "loop")
            // Reads the config once when the dialog opens; later store changes do not update this
            // copy.
            val config = remember { mutableStateOf(TuningStore.getSettings()) }
            // Rebuilt only when size, plan, offer, price or footnote change; the loop and config
            // State objects are passed in, so a rebuilt instance keeps the running animation.
            remember(maxHeight, plan, offer, price, footnote) {
                // An offer with percent 0 or less is dropped, and so is an empty footnote.
                PaywallContent(maxHeight, plan, loop, config, offer?.takeIf { it.percent > 0 }, price, { onBuy() }, { onDismiss() }, footnote?.takeIf { it.isNotEmpty() })
            }.Content()
        }
    }
}

/** The full price struck through, the discount, and the time left when known. */
@Composable
fun OfferLine(offer: Offer) {
    // The struck full price and the discount are side by side.
    Row(Modifier.padding(bottom = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The full price is drawn at half ink with a line through it.
        Text(offer.fullPrice, color = Colors.text.copy(alpha = 0.5f), style = MaterialTheme.typography.bodyMedium.copy(textDecoration = TextDecoration.LineThrough))
        // The discount text is formatted with the offer's percent.
        Text(stringResource(R.string.paywall_offer, offer.percent), color = Colors.accent, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * A full-width accent button; its callback may return a value, which is dropped.
 */
@Composable
fun BuyButton(label: String, onClick: () -> Any?) {
    // The whole box is the tap target.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(Colors.accent)
            .clickable { onClick() }
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The label is drawn in onAccent on the accent background.
        Text(label, color = Colors.onAccent, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * An empty price gives the plain label; otherwise the price is put into the buy text.
 */
@Composable
fun buyLabel(price: String): String =
    if (price.isEmpty()) stringResource(R.string.paywall_buy_plain) else stringResource(R.string.paywall_buy, price)

/**
 * A null product id gives the plain buy label; otherwise the unlock label.
 */
@Composable
fun unlockLabel(productId: String?): String =
    stringResource(if (productId == null) R.string.paywall_buy_plain else R.string.paywall_unlock)

/**
 * Shows the plan note only when show is true.
 */
@Composable
fun PlanNote(show: Boolean) {
    // With show false nothing is drawn.
    if (show) {
        // The note is drawn at half ink, below its section.
        Text(
            stringResource(R.string.paywall_plan_note),
            Modifier.fillMaxWidth().padding(top = 8.dp),
            color = Colors.text.copy(alpha = 0.5f),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

// ── App lists ─────────────────────────────────────────────────────────────────────────────────────

@Composable
fun CheckableRow(title: String, checked: Boolean, onClick: () -> Any?) {
    // The whole row is the tap target.
    Row(
        Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title takes the free width, so the box sits at the right.
        Text(title, Modifier.weight(1f), color = Colors.text, style = MaterialTheme.typography.bodyLarge)
        // The box is filled with the accent when checked; otherwise it is transparent with a plain
        // border.
        Box(
            Modifier
                .size(20.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(if (checked) Colors.accent else Color.Transparent)
                .border(1.dp, if (checked) Colors.accent else Colors.border, RoundedCornerShape(4.dp))
        )
    }
}

/** The app picker: the launcher apps, the chosen ones first, filtered by a search. */
@Composable
fun MultiSelectDialog(title: String, subtitle: String, selected: Set<String>, onToggle: (String) -> Any?, onDismiss: () -> Any?) {
    // The context is needed by the app loader.
    val context = LocalContext.current
    // Starts as an empty list and loads once per dialog composition, so the first frames show no
    // apps.
    val apps by produceState(emptyList<AppEntry>()) { value = DataLoader(context).loadApps() }
    // The search text starts empty, which shows every app.
    val query = remember { mutableStateOf("") }
    // A tap outside or back runs onDismiss.
    Dialog(onDismissRequest = { onDismiss() }) {
        // Capped at 560 dp, so the list scrolls inside the dialog.
        Column(
            Modifier
                .fillMaxWidth()
                .heightIn(max = 560.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Colors.cardBackground)
                .padding(18.dp)
        ) {
            // The title is shown at the top of the dialog.
            Text(title, color = Colors.text, style = MaterialTheme.typography.titleLarge)
            // The subtitle is the apps summary passed in by the caller.
            Caption(subtitle)
            // Spacing above the search bar.
            Spacer(Modifier.height(10.dp))
            // Every keystroke updates the query and filters the list again.
            SearchBar(query.value) { query.value = it }
            // A blank query shows all apps; otherwise labels are matched as substrings, ignoring
            // case.
            val shown = apps.filter { query.value.isBlank() || it.label.contains(query.value, ignoreCase = true) }
            // partition keeps the loaded order within each group; chosen apps are listed first.
            val (chosen, rest) = shown.partition { it.packageName in selected }
            // Read here because the LazyColumn content lambda is not a composable scope.
            val heading = stringResource(R.string.picker_chosen)
            // weight(1f, fill = false) lets a short list shrink while a long one takes the
            // remaining space, so the Done button stays visible.
            LazyColumn(Modifier.weight(1f, fill = false)) {
                AppListContent(chosen, rest, heading, selected, onToggle)(this)
            }
            // Done closes the dialog through the same callback as dismissing it.
            BuyButton(stringResource(R.string.common_done), onDismiss)
        }
    }
}

/** The app-lists screen: auto-veil and skip lists, schedule and start on boot. */
@Composable
fun pickerScreen(onClose: () -> Unit, onPicked: (String) -> Unit) {
    // The context is passed to the app-list content.
    val context = LocalContext.current
    // The State is passed down, so toggles show at once.
    val settings = TuningStore.settingsFlow.collectAsState()
    // Collecting this flow recomposes the screen when the purchase state changes.
    val premium by PremiumManager.stateFlow.collectAsState()
    // Null means no picker is open; otherwise the mode decides which list the picker edits.
    val dialog = remember { mutableStateOf<PackageChoiceMode?>(null) }
    // One gate serves this screen's content and its picker.
    val gate = rememberGate()
    // The unlock state and trial are passed in separately, along with the gate.
    SubScreen(R.string.picker_title, onClose) {
        AutoVeilSettingsContent(premium.unlocked, TrialPrefs.isTrialRemaining(), settings, dialog, context, onPicked, gate.plan, gate.pending, gate.trial)
    }
    // Composed before the picker check, so the paywall shows even with no picker open.
    GatePaywall(gate)
    // With no mode set, the function returns here and no picker is composed.
    val mode = dialog.value ?: return
    // The mode picks the title, the summary, the empty text and the selected set together, so they
    // always match.
    MultiSelectDialog(
        stringResource(if (mode == PackageChoiceMode.AutoVeil) R.string.tuning_auto_veil else R.string.tuning_skip),
        appsSummary(if (mode == PackageChoiceMode.AutoVeil) settings.value.autoVeil else settings.value.skipped, if (mode == PackageChoiceMode.AutoVeil) R.string.tuning_auto_veil_empty else R.string.tuning_skip_empty),
        if (mode == PackageChoiceMode.AutoVeil) settings.value.autoVeil else settings.value.skipped,
        // A pick that needs Pro opens the paywall over the picker, whose gate keeps it until the purchase.
        PackageChoiceHandler(mode, premium.unlocked || TrialPrefs.isTrialRemaining(), settings, {}, gate.plan, gate.pending, gate.trial),
        remember { ResetAndRunAction({}, dialog, 0) },
    )
}

// ── Schedule ──────────────────────────────────────────────────────────────────────────────────────

@Composable
fun daysOfWeekPicker(days: Set<Int>, onToggle: (Int) -> Any?) {
    // shortWeekdays is indexed by Calendar day numbers, 1 for Sunday through 7 for Saturday; index
    // 0 is empty.
    val names = remember { java.text.DateFormatSymbols.getInstance().shortWeekdays }
    // Seven chips share the row width evenly.
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        (1..7).forEach { day ->
            OptionChip(names[day % 7 + 1].take(2), day in days, remember(day, onToggle) { CallbackValueAction(day, 3, onToggle) }, Modifier.weight(1f))
        }
    }
}

/** The schedule: its switch (through [onLocked] unless [enabled]), the days and the start and end times. */
@Composable
fun ScheduleSection(config: TuningConfig, enabled: Boolean, onLocked: () -> Any?) {
    // The context is used for the 24-hour check and for the time pickers.
    val context = LocalContext.current
    // Read at composition, so it follows the device's 12- or 24-hour setting.
    val is24 = DateFormat.is24HourFormat(context)
    // The trial check goes in as isInTrial and enabled as isPro, so the switch is free when either
    // is true and otherwise goes to onLocked.
    SwitchSettingItem(
        stringResource(R.string.schedule_title),
        stringResource(R.string.schedule_detail),
        config.scheduleEnabled,
        TrialPrefs.isTrialRemaining(),
        enabled,
        onLocked,
        remember { PreviewLambda(16) },
    )
    // Days and times are shown only while the schedule is on.
    if (config.scheduleEnabled) {
        // Day numbers go from 1 to 7; the picker above maps 1 to the second name, so 1 is Monday
        // and 7 is Sunday.
        daysOfWeekPicker(config.scheduleDays, remember { PreviewLambda(17) })
        // The start time is shown in the user's clock format.
        ActionSettingItem(stringResource(R.string.schedule_start), timeLabel(config.scheduleStartMinutes, is24),
            onClick = TimePickerAction(context, config.scheduleStartMinutes, is24, 0))
        // The end row uses the same format; TimePickerAction gets 1 here and 0 for the start row.
        ActionSettingItem(stringResource(R.string.schedule_end), timeLabel(config.scheduleEndMinutes, is24),
            onClick = TimePickerAction(context, config.scheduleEndMinutes, is24, 1))
    }
}

/**
 * Turns minutes since midnight into a clock label.
 */
private fun timeLabel(minutes: Int, is24: Boolean): String {
    // 785 minutes gives hour 13.
    val hour = minutes / 60
    // 785 minutes gives minute 5.
    val minute = minutes % 60
    // 785 gives "13:05" or "1:05 PM". For hour 0, (0+11)%12+1 = 12, so midnight shows as "12:00
    // AM".
    return if (is24) "%02d:%02d".format(hour, minute) else "%d:%02d %s".format((hour + 11) % 12 + 1, minute, if (hour < 12) "AM" else "PM")
}

package app.prefs

import app.tuning.AppEntry
import app.tuning.AppTheme
import app.tuning.PromoScreens
import app.tuning.StateReducer
import app.tuning.StyleFlagUpdater
import app.tuning.StyleTransformer
import packages.PackageEvent
import query.QueryClause
import query.UpdateAction

/**
 * Each instance handles only the case picked by caseIndex; any index outside 0 to 28 falls to the
 * last branch, which expects a String.
 */
class PreviewLambda(@JvmField val caseIndex: Int) : a9.c_2 {
    /**
     * Every branch casts value to its own expected type, so a mismatched argument throws
     * ClassCastException.
     */
    override fun invoke(value: Any?): Any? = when (caseIndex) {
        0 -> (value as TuningConfig).copy(enabled = true)
        1 -> (value as TuningConfig).copy(enabled = false)
        2 -> (value as QueryClause).label()
        3 -> {
            // Alternating wedges around a ring, then a thin ring outline and a centre dot
            val ds = value as c1.d_2
            val palette = PromoScreens.palette
            // Four entries give 90-degree wedges; an empty palette gives an infinite sweep but
            // draws nothing.
            val sweep = 360f / palette.size
            palette.forEachIndexed { i, row ->
                ds.K(
                    row.a,
                    sweep * i,
                    sweep,
                    c1.d_2.u0(ds.b(), 0L),
                    if (i % 2 == 0) 0.95f else 0.75f,
                    c1.f_2.b,
                )
            }
            c1.d_2.b0(ds, a1.w_2.b(a1.w_2.b_3, 0.3f), z0.g_2.c(ds.b()) / 2, 0L, c1.g_2(ds.y(3f), 0f, 0, 0, 30), 108)
            c1.d_2.b0(ds, AppTheme.secondaryColor, z0.g_2.c(ds.b()) * 0.12f, 0L, null, 124)
            n8.n_2.a
        }
        4 -> {
            // Small downward-pointing triangle, horizontally centred at the top edge
            val ds = value as c1.d_2
            // The base spans r on each side of centre and the tip sits 14 scaled units down.
            val r = ds.y(8f)
            val pBuilder = a1.r_2.h().apply {
                a.moveTo(z0.d_2.d(ds.Y()) - r, 0f)
                a.lineTo(z0.d_2.d(ds.Y()) + r, 0f)
                a.lineTo(z0.d_2.d(ds.Y()), ds.y(14f))
                a.close()
            }
            c1.d_2.X(ds, pBuilder, AppTheme.surfaceColor, null, 60)
            n8.n_2.a
        }
        // The cast runs before the update, so a value of the wrong type leaves the store
        // unchanged.
        5 -> { TuningStore.update(StyleTransformer(0, value as Float)); n8.n_2.a }
        6 -> { TuningStore.update(StyleTransformer(1, value as Float)); n8.n_2.a }
        7 -> { TuningStore.update(StateReducer(value as Int, 0)); n8.n_2.a }
        8 -> { TuningStore.update(StateReducer(value as Int, 1)); n8.n_2.a }
        9 -> { TuningStore.update(UpdateAction(value as AccentColor, 4)); n8.n_2.a }
        10 -> {
            // Three rows of rounded cells (10, 10 and 7), each row centred horizontally
            val ds = value as c1.d_2
            val spacing = ds.y(3f)
            val gap = ds.y(7f)
            // Ten cells need nine spacings plus two outer gaps; width 300, gap 7 and spacing 3
            // give 259 available and cellW 25.9.
            val available = z0.g_2.d(ds.b()) - gap * 2 - spacing * 9
            val cellW = available / 10
            // Three rows share the height left after two gaps and two row spacings.
            val cellH = (z0.g_2.b(ds.b()) - gap * 2 - spacing * 2) / 3
            val corner = z0.b_2.a(ds.y(2f), ds.y(2f))
            repeat(3) { row ->
                val cols = if (row == 2) 7 else 10
                // The short row keeps the full cell width: 7 cells span 199.3 and start at 50.35
                // in that example.
                val blockW = cols * cellW + (cols - 1) * spacing
                val startX = (z0.g_2.d(ds.b()) - blockW) / 2f
                repeat(cols) { col ->
                    c1.d_2.P(
                        ds,
                        a1.w_2.b(AppTheme.surfaceColor, 0.10f),
                        y4.b_2.a((cellW + spacing) * col + startX, (cellH + spacing) * row + gap),
                        y8.a_2.a(cellW, cellH),
                        corner,
                        240,
                    )
                }
            }
            n8.n_2.a
        }
        11 -> {
            val ds = value as c1.d_2
            c1.d_2.f(ds, AppTheme.outlineColor, 0L, y8.a_2.a(z0.g_2.d(ds.b()), 1f), 0f, null, 122)
            n8.n_2.a
        }
        12 -> {
            // Soft radial glow near the top-right corner
            val ds = value as c1.d_2
            // Centre and radius repeat in the draw call below and must match it.
            val brush = a1.l0_2(o8.k_2.N(
                a1.w_2(a1.w_2.b(AppTheme.backgroundColor, 0.09f)),
                a1.w_2(a1.w_2.f),
            ), y4.b_2.a(z0.g_2.d(ds.b()) * 0.90f, z0.g_2.b(ds.b()) * 0.06f), z0.g_2.d(ds.b()) * 0.80f)
            ds.c0(brush, z0.g_2.d(ds.b()) * 0.80f, y4.b_2.a(z0.g_2.d(ds.b()) * 0.90f, z0.g_2.b(ds.b()) * 0.06f))
            n8.n_2.a
        }
        13 -> {
            // Box outline: lid, body, a vertical band and two loops on top
            val ds = value as c1.d_2
            val outline = c1.g_2(ds.y(1.4f), 0f, 0, 0, 30)
            val w = z0.g_2.d(ds.b())
            val h = z0.g_2.b(ds.b())
            // The lid spans 30% to 48% of the height and the body 48% to 94%.
            val top = h * 0.30f
            val mid = h * 0.48f
            val bot = h * 0.94f
            // Each inset equals its right margin, so lid and body are both centred and the lid
            // overhangs.
            c1.d_2.f(ds, AppTheme.surfaceColor, y4.b_2.a(w * 0.06f, top), y8.a_2.a(w * 0.88f, mid - top), 0f, outline, 104)
            c1.d_2.f(ds, AppTheme.surfaceColor, y4.b_2.a(w * 0.14f, mid), y8.a_2.a(w * 0.72f, bot - mid), 0f, outline, 104)
            ds.i0(AppTheme.surfaceColor, y4.b_2.a(w / 2, top), y4.b_2.a(w / 2, bot), ds.y(1.4f))
            c1.d_2.X(ds, a1.r_2.h().apply {
                a.moveTo(w / 2, top)
                // Both loops start and end at the band's top.
                a.cubicTo(w * 0.30f, h * 0.02f, w * 0.12f, h * 0.22f, w / 2, top)
                a.moveTo(w / 2, top)
                a.cubicTo(w * 0.70f, h * 0.02f, w * 0.88f, h * 0.22f, w / 2, top)
            }, AppTheme.surfaceColor, outline, 52)
            n8.n_2.a
        }
        14 -> { TuningStore.update(StyleTransformer(4, value as Float)); n8.n_2.a }
        15 -> { TuningStore.update(StyleFlagUpdater(0, value as Boolean)); n8.n_2.a }
        16 -> { TuningStore.update(StyleFlagUpdater(2, value as Boolean)); n8.n_2.a }
        17 -> { TuningStore.update(StateReducer(value as Int, 4)); n8.n_2.a }
        18 -> { TuningStore.update(StateReducer(value as Int, 3)); n8.n_2.a }
        19 -> { TuningStore.update(StyleFlagUpdater(1, value as Boolean)); n8.n_2.a }
        20 -> { TuningStore.update(StateReducer(value as Int, 2)); n8.n_2.a }
        21 -> { TuningStore.update(StyleTransformer(3, value as Float)); n8.n_2.a }
        22 -> { TuningStore.update(StateReducer(value as Int, 5)); n8.n_2.a }
        23 -> { TuningStore.update(StateReducer(value as Int, 6)); n8.n_2.a }
        24 -> (value as AppEntry).packageName
        25 -> (value as AppEntry).packageName
        26 -> {
            // Soft radial glow near the top-left corner
            val ds = value as c1.d_2
            // Centre and radius must match the draw call below.
            val brush = a1.l0_2(o8.k_2.N(
                a1.w_2(a1.w_2.b(AppTheme.backgroundColor, 0.09f)),
                a1.w_2(a1.w_2.f),
            ), y4.b_2.a(z0.g_2.d(ds.b()) * 0.10f, z0.g_2.b(ds.b()) * 0.04f), z0.g_2.d(ds.b()) * 0.85f)
            ds.c0(brush, z0.g_2.d(ds.b()) * 0.85f, y4.b_2.a(z0.g_2.d(ds.b()) * 0.10f, z0.g_2.b(ds.b()) * 0.04f))
            n8.n_2.a
        }
        27 -> (value as TuningConfig).copy(pinned = false)
        28 -> { TuningStore.update(StyleFlagUpdater(4, value as Boolean)); n8.n_2.a }
        else -> { TuningStore.update(PackageEvent(value as String, 2)); n8.n_2.a }
    }
}

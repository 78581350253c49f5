package app.tuning;

import app.ui.RecomposeBlock;

/**
 * Holds the color constants and typography that ThemePreview applies. Everything is computed once
 * when the class loads.
 */
public abstract class AppTheme {
   public static final long primaryColor = a1.r_2.d(4278848526L);
   public static final long secondaryColor = a1.r_2.d(4279375386L);
   public static final long tertiaryColor = a1.r_2.d(4280034091L);
   public static final long backgroundColor = a1.r_2.d(4292911963L);
   public static final long surfaceColor = a1.r_2.d(4293452502L);
   public static final long errorColor = a1.r_2.d(4290279982L);
   public static final long outlineColor = a1.r_2.c(870900438);
   public static final g2.o_2 fontFamily;
   public static final e0.n2_2 typography;

   static {
      // mutedColor is local and is used only by the body, small body and small label styles.
      long mutedColor = a1.r_2.d(2582176470L);
      // A single font provider instance is shared by every font below
      h2.a_2 fontProvider = new h2.a_2();
      g2.u_2 regularWeight = g2.u_2.e;
      g2.u_2 mediumWeight = g2.u_2.f;
      g2.u_2 semiBoldWeight = g2.u_2.l;
      g2.u_2 boldWeight = g2.u_2.m;
      // The display family lists four weights including bold. The body family below lists three,
      // with no bold entry.
      g2.o_2 displayFamily = new g2.o_2(o8.k_2.N(new h2.b_2[]{new h2.b_2("Syne", fontProvider, regularWeight), new h2.b_2("Syne", fontProvider, mediumWeight), new h2.b_2("Syne", fontProvider, semiBoldWeight), new h2.b_2("Syne", fontProvider, boldWeight)}));
      // Only the body family is exposed as a field. The display family stays local to this
      // initializer.
      fontFamily = new g2.o_2(o8.k_2.N(new h2.b_2[]{new h2.b_2("IBM Plex Sans", fontProvider, regularWeight), new h2.b_2("IBM Plex Sans", fontProvider, mediumWeight), new h2.b_2("IBM Plex Sans", fontProvider, semiBoldWeight)}));
      // Headline and title use the display family with negative letter spacing. Line height sits
      // slightly above font size, for example 48 to 50.
      b2.i0_2 headlineStyle = new b2.i0_2(surfaceColor, c9.a_2.J(48), boldWeight, displayFamily, c9.a_2.I(-1.2D), 0, c9.a_2.J(50), 16645976);
      b2.i0_2 titleStyle = new b2.i0_2(surfaceColor, c9.a_2.J(22), semiBoldWeight, displayFamily, c9.a_2.I(-0.3D), 0, c9.a_2.J(26), 16645976);
      b2.i0_2 subtitleStyle = new b2.i0_2(surfaceColor, c9.a_2.J(16), mediumWeight, fontFamily, 0L, 0, c9.a_2.J(22), 16646104);
      b2.i0_2 bodyStyle = new b2.i0_2(mutedColor, c9.a_2.J(16), regularWeight, fontFamily, 0L, 0, c9.a_2.J(24), 16646104);
      b2.i0_2 smallBodyStyle = new b2.i0_2(mutedColor, c9.a_2.J(14), regularWeight, fontFamily, 0L, 0, c9.a_2.J(20), 16646104);
      // Both label styles pass 0L for line height and use positive letter spacing instead.
      b2.i0_2 labelStyle = new b2.i0_2(surfaceColor, c9.a_2.J(13), mediumWeight, fontFamily, c9.a_2.I(0.8D), 0, 0L, 16777048);
      b2.i0_2 smallLabelStyle = new b2.i0_2(mutedColor, c9.a_2.J(11), mediumWeight, fontFamily, c9.a_2.I(1.4D), 0, 0L, 16777048);
      // Argument order decides which slot each of the seven styles fills, so reordering changes
      // the typography mapping.
      typography = new e0.n2_2(headlineStyle, titleStyle, subtitleStyle, bodyStyle, smallBodyStyle, labelStyle, smallLabelStyle, 10558);
   }

   /**
    * Wraps content in the app color scheme and typography.
    */
   public static final void ThemePreview(p0.a_2 content, h0.p_2 composer, int changed) {
      composer.S(683583631);
      // Skip when the inputs are unchanged and the composer allows skipping
      if ((changed & 3) == 2 && composer.x()) {
         composer.L();
      } else {
         h0.l2_2 compositionLocal = e0.d_2.a;
         // backgroundColor, secondaryColor and surfaceColor each fill more than one slot. The
         // remaining slots take g0.a_2 values.
         e0.m_2.a(new e0.b_2(backgroundColor, secondaryColor, g0.a_2.p, g0.a_2.h, g0.a_2.d, g0.a_2.r, g0.a_2.i, g0.a_2.s, g0.a_2.j, g0.a_2.B, g0.a_2.l, g0.a_2.C, g0.a_2.m, primaryColor, surfaceColor, secondaryColor, surfaceColor, g0.a_2.A, g0.a_2.k, backgroundColor, g0.a_2.e, g0.a_2.c, g0.a_2.a, g0.a_2.f, g0.a_2.b, g0.a_2.g, g0.a_2.n, g0.a_2.o, g0.a_2.q, g0.a_2.t, g0.a_2.z, g0.a_2.u, g0.a_2.v, g0.a_2.w, g0.a_2.x, g0.a_2.y), null, typography, content, composer, 3456);
      }

      h0.n1_2 scope = composer.r();
      if (scope != null) {
         // Records a RecomposeBlock with the same content and changed value so this function can
         // run again with identical inputs.
         scope.d = new RecomposeBlock(content, changed, 4);
      }

   }
}

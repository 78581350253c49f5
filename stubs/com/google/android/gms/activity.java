/*
 * Stand-in for com.google.android.gms.activity, a hook that a protector injects under a Play
 * services name. It is no Play services API and its work can't be known from its caller, so this
 * stand-in does nothing.
 */
package com.google.android.gms;

import android.app.Activity;

public final class activity {
    private activity() {
    }

    public static void onCreate(Activity activity) {
    }
}

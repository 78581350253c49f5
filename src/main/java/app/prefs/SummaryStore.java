/*
 * Keeps the current Summary in a state flow that starts at all zeros and exposes it read-only as
 * summaryFlow. load replaces that value with counts read from the preferences passed in.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.Set;

import java.util.Collections;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Reads a [Summary] from [SharedPreferences] and publishes it as a flow.
 */
public abstract class SummaryStore {
    public static final MutableStateFlow summaryState = StateFlowKt.MutableStateFlow(new Summary(0, 0, 0, 0));
    public static final StateFlow summaryFlow = FlowKt.asStateFlow(summaryState);
    public static SharedPreferences prefs;

    public static void load(final SharedPreferences prefs) {
        final Set emptySet = Collections.EMPTY_SET;
        // Missing counters read as 0 and a missing "apps" set reads as empty, so empty preferences
        // yield Summary(0, 0, 0, 0). The null check also covers a null return.
        Set storedApps = prefs.getStringSet("apps", emptySet);
        Set apps = storedApps != null ? storedApps : emptySet;
        final Summary summary = new Summary(prefs.getInt("auto", 0), prefs.getInt("manual", 0), prefs.getInt("screen", 0), apps.size());
        summaryState.setValue(summary);
    }
}

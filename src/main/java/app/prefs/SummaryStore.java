package app.prefs;

import android.content.SharedPreferences;

import java.util.Set;

import collections.EmptySets;
import flows.CounterState;
import flows.FlowFactory;
import flows.ReadOnlyFlowWrapper;

/**
 * Reads a [Summary] from [SharedPreferences] and publishes it as a flow.
 */
public abstract class SummaryStore {
    /**
     * Publishes all zeros until load is called.
     */
    public static final CounterState summaryState = FlowFactory.create(new Summary(0, 0, 0, 0));
    public static final ReadOnlyFlowWrapper summaryFlow = new ReadOnlyFlowWrapper(summaryState);
    public static SharedPreferences prefs;

    public static void load(final SharedPreferences prefs) {
        final Set emptySet = EmptySets.EMPTY_SET;
        // A missing or null "apps" set is treated as empty, so apps counts 0. Only its size is
        // kept, and missing counts read as 0.
        Set stringSet = prefs.getStringSet("apps", emptySet);
        Set set = stringSet != null ? stringSet : emptySet;
        final Summary summary = new Summary(prefs.getInt("auto", 0), prefs.getInt("manual", 0), prefs.getInt("screen", 0), set.size());
        summaryState.setValue(null, summary);
    }
}

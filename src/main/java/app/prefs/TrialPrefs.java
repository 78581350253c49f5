package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

/**
 * 12-hour free trial backed by SharedPreferences.
 */
public abstract class TrialPrefs {
    /**
     * 12 h = 43,200,000 ms.
     */
    public static final long TRIAL_DURATION_MS = TimeUnit.HOURS.toMillis(12L);
    public static final MutableStateFlow startedAtState = StateFlowKt.MutableStateFlow(0L);
    /**
     * Emits the stored start time, not the remaining time. Use getRemainingMillis for the
     * remaining time.
     */
    public static final StateFlow remainingFlow = FlowKt.asStateFlow(startedAtState);
    public static SharedPreferences prefs;

    /**
     * True while the trial is running (started and not yet expired).
     */
    public static boolean isTrialRemaining() {
        return getRemainingMillis() > 0;
    }

    /**
     * True once the trial has been started.
     */
    public static boolean hasStarted() {
        // Stays true after the trial has expired.
        return ((Number) startedAtState.getValue()).longValue() > 0;
    }

    public static void init(final Context context) {
        if (prefs != null) {
            return;
        }
        final SharedPreferences p = context.getApplicationContext().getSharedPreferences("trial", 0);
        prefs = p;
        // A stored 0 means the trial has not started.
        startedAtState.setValue(Long.valueOf(p.getLong("started_at", 0L)));
    }

    public static long getRemainingMillis() {
        final long startedAt = ((Number) startedAtState.getValue()).longValue();
        if (startedAt <= 0) {
            return 0L;
        }
        // A start time in the future gives a negative elapsed time, which counts as no time left.
        final long elapsed = System.currentTimeMillis() - startedAt;
        if (elapsed < 0) {
            return 0L;
        }
        // Example: started 1 h ago gives 43,200,000 − 3,600,000 = 39,600,000 ms. Past 12 h the
        // result clamps to 0.
        final long remaining = TRIAL_DURATION_MS - elapsed;
        if (remaining >= 0) {
            return remaining;
        }
        return 0L;
    }

    /**
     * Starts the trial. Returns true if it was just started, false if it was already started
     * or the preferences are not loaded yet.
     */
    public static boolean start() {
        final SharedPreferences localPrefs = prefs;
        if (localPrefs == null || hasStarted()) {
            return false;
        }
        final long now = System.currentTimeMillis();
        // Persisted first, then published. This class never clears started_at, so a trial starts
        // only once.
        localPrefs.edit().putLong("started_at", now).apply();
        startedAtState.setValue(Long.valueOf(now));
        return true;
    }
}

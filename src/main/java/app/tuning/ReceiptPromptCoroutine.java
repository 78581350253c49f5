package app.tuning;

import android.content.SharedPreferences;
import app.prefs.Summary;
import app.prefs.SummaryStore;
import app.prefs.TrialPrefs;
import app.sync.UsageStatsSync;

/**
 * Shows the receipt summary at most once. It needs enabled and not skipped, a trial that has
 * started and run out, and enough recorded activity.
 */
public final class ReceiptPromptCoroutine extends t8.i_2 implements a9.e_2
{

	public final h0.y0_2 state;

	public final boolean skipped;

	public final boolean enabled;

	@Override
	public final Object invoke(Object obj , Object obj2)
	{
		n8.n_2 unitValue;
		ReceiptPromptCoroutine rpc;
		unitValue = n8.n_2.a;
		j9.c0_2 coroutineScope = (j9.c0_2) obj;
		r8.c_2 continuation = (r8.c_2) obj2;

		rpc = (ReceiptPromptCoroutine) create(coroutineScope, continuation);
		rpc.invokeSuspend(unitValue);
		return unitValue;
	}

	public ReceiptPromptCoroutine(boolean value , boolean enabled , h0.y0_2 mutableState , r8.c_2 continuation) {
		super(2 , continuation);
		this.skipped = value;
		this.enabled = enabled;
		this.state = mutableState;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		s8.a_2 suspended = s8.a_2.COROUTINE_SUSPENDED;
		f5.g_2.L(obj);
		n8.n_2 unitValue = n8.n_2.a;
		boolean isEnabled = this.enabled;
		if (isEnabled) {
			isEnabled = this.skipped;
			if (!isEnabled) {
				SharedPreferences sharedPreferences = SummaryStore.prefs;
				if (isEnabled) {
					return unitValue;
				}
				// Returns while the trial has not started or still has time remaining.
				if (!TrialPrefs.hasStarted() || TrialPrefs.isTrialRemaining()) {
					return unitValue;
				}
				sharedPreferences = SummaryStore.prefs;
				// The "shown" flag makes this one-time; with no prefs nothing is shown and nothing
				// is recorded.
				if (sharedPreferences != null && !sharedPreferences.getBoolean("shown" , false)) {
					Summary summary = (Summary) SummaryStore.summaryState.getValue();
					// Needs at least two combined, for example auto 1 plus screen 1.
					if (summary.auto + summary.screen >= 2) {
						Summary summary2 = (Summary) SummaryStore.summaryFlow.state.getValue();
						// The value shown comes from summaryFlow.state, while the threshold above
						// was checked on summaryState.
						this.state.setValue(summary2);
						sharedPreferences = SummaryStore.prefs;
						if (sharedPreferences != null) {
							SharedPreferences.Editor editor = sharedPreferences.edit();
							if (editor != null) {
								// apply writes in the background; the flag is set before the
								// paywall view is recorded.
								SharedPreferences.Editor editor1 = editor.putBoolean("shown" , true);
								if (editor1 != null) {
									editor1.apply();
								}
							}
						}
						UsageStatsSync.INSTANCE.recordPaywallView("Receipt");
					}
				}

			}
		}
		return unitValue;
	}

	@Override
	public final r8.c_2 create(Object obj , r8.c_2 continuation)
	{
		return new ReceiptPromptCoroutine(this.skipped , this.enabled , this.state , continuation);
	}

}

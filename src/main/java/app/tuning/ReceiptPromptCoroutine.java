/*
 * A coroutine that decides whether to show a receipt summary. It acts only when enabled and not
 * skipped, when the trial has started and has no time left, and when the stored "shown" flag is
 * still false. If the two summary counts then add up to at least 2, it publishes the summary into
 * the shared state, marks the prompt as shown and records a "Receipt" paywall view. invoke builds
 * a fresh copy through create and runs invokeSuspend with Unit, which completes without
 * suspending.
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import android.content.SharedPreferences;
import app.prefs.Summary;
import app.prefs.SummaryStore;
import app.prefs.TrialPrefs;
import app.sync.UsageStatsSync;

public final class ReceiptPromptCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{

	public final MutableState state;

	public final boolean skipped;

	public final boolean enabled;

	@Override
	public final Object invoke(Object scope , Object completion)
	{
		Unit unitValue;
		ReceiptPromptCoroutine prompt;
		unitValue = Unit.INSTANCE;

		prompt = (ReceiptPromptCoroutine) create((CoroutineScope) scope, (Continuation) completion);
		prompt.invokeSuspend(unitValue);
		return unitValue;
	}

	public ReceiptPromptCoroutine(boolean skipped , boolean enabled , MutableState state , Continuation continuation) {
		super(2 , continuation);
		this.skipped = skipped;
		this.enabled = enabled;
		this.state = state;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		Unit unitValue = Unit.INSTANCE;
		boolean isEnabled = this.enabled;
		if (isEnabled) {
			isEnabled = this.skipped;
			if (!isEnabled) {
				SharedPreferences sharedPreferences = SummaryStore.prefs;
				if (isEnabled) {
					return unitValue;
				}
				// Both trial conditions must hold: a started trial with no time remaining.
				if (!TrialPrefs.hasStarted() || TrialPrefs.isTrialRemaining()) {
					return unitValue;
				}
				sharedPreferences = SummaryStore.prefs;
				// Missing preferences or an already set flag ends the run, so the prompt is shown
				// at most once while the flag stays stored.
				if (sharedPreferences != null && !sharedPreferences.getBoolean("shown" , false)) {
					Summary summary = (Summary) SummaryStore.summaryState.getValue();
					// For example, auto 1 and screen 1 sum to 2 and pass; 1 and 0 do not.
					if (summary.auto + summary.screen >= 2) {
						Summary summary2 = (Summary) SummaryStore.summaryFlow.getValue();
						// The value shown comes from summaryFlow, while the threshold above
						// was checked on summaryState.
						this.state.setValue(summary2);
						sharedPreferences = SummaryStore.prefs;
						if (sharedPreferences != null) {
							SharedPreferences.Editor editor = sharedPreferences.edit();
							if (editor != null) {
								// Persisting the flag makes a later run stop at the "shown" check;
								// apply writes the change asynchronously.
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
	public final Continuation create(Object value , Continuation continuation)
	{
		// Copies skipped, enabled and state into a new instance tied to the given continuation.
		return new ReceiptPromptCoroutine(this.skipped , this.enabled , this.state , continuation);
	}

}

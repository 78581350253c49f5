/*
 * A coroutine body with two kinds that share one MutableState. Kind 0 reads a PlanType from the
 * state and records a paywall view under its name; kind 1 sets the state to true. invoke follows
 * the suspend-lambda pattern: create builds a fresh instance bound to the completion, and
 * invokeSuspend then runs it with Unit. Neither branch suspends, so each run finishes within that
 * single call.
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.sync.UsageStatsSync;

public final class OverlayStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{

	@Override
	public final Object invokeSuspend(Object result) {
		switch (this.kind) {
			case 0:
				ResultKt.throwOnFailure(result);
				PlanType planType = (PlanType) this.state.getValue();
				// A null state records nothing; either way the result is Unit.
				if (planType != null) {
					UsageStatsSync.INSTANCE.recordPaywallView(planType.name());
					return Unit.INSTANCE;
				}
				return Unit.INSTANCE;
			default:
				ResultKt.throwOnFailure(result);
				this.state.setValue(Boolean.TRUE);
				return Unit.INSTANCE;
		}

	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		switch( this.kind )
		{
			case 0:
				// create keeps kind and state, so the copy runs the same branch; the value
				// argument is not used.
				return new OverlayStateCoroutine(this.state, continuation, 0);
			default:
				return new OverlayStateCoroutine(this.state, continuation, 1);
		}
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		switch (this.kind) {
			case 0:
				OverlayStateCoroutine overlayStateCoroutine = (OverlayStateCoroutine) create((CoroutineScope) scope, (Continuation) completion);
				Unit unitValue = Unit.INSTANCE;
				overlayStateCoroutine.invokeSuspend(unitValue);
				return unitValue;
			default:
				OverlayStateCoroutine overlayStateCoroutine2 = (OverlayStateCoroutine) create((CoroutineScope) scope, (Continuation) completion);
				Unit unitValue2 = Unit.INSTANCE;
				overlayStateCoroutine2.invokeSuspend(unitValue2);
				return unitValue2;
		}
	}
	public final int kind;

	public final MutableState state;

	public OverlayStateCoroutine(MutableState state, Continuation continuation, int kind) {
		// Arity 2 matches the (scope, completion) pair that invoke receives.
		super(2, continuation);
		this.kind = kind;
		this.state = state;
	}

}

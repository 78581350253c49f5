/*
 * Declares no state or behaviour; TuningRouteContent passes instances of it to WelcomeStep.
 */
package app.tuning;

public final class OnboardingStep {
}

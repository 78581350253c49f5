/*
 * A no-argument action that shows an Android TimePickerDialog built from a stored minute count, on
 * a 24-hour or 12-hour clock as given. kind decides where the picked time goes: kind 0 wraps a
 * PreviewLambda built with 22 in a MinuteTimePickerListener, and any other kind one built with 23.
 */
package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.app.TimePickerDialog;
import android.content.Context;
import app.prefs.PreviewLambda;

public final class TimePickerAction implements Function0
{
	/**
	 * Used to construct the dialog.
	 */
	public final Context context;

	public final int minutes;

	public final boolean is24Hour;

	// Opens a time picker preset to the stored minute-of-day value.
	@Override
	public final Object invoke() {
		switch( this.kind )
		{
			case 0:
				PreviewLambda startHandler = new PreviewLambda(22);
				MinuteTimePickerListener startListener = new MinuteTimePickerListener(startHandler);
				// The minute count is split into hour and minute; for example, 1350 gives hour 22
				// and minute 30.
				int startHour = this.minutes / 60;
				int startMinute = this.minutes % 60;
				new TimePickerDialog(this.context, startListener, startHour, startMinute, this.is24Hour).show();
				break;
			default:
				PreviewLambda endHandler = new PreviewLambda(23);
				MinuteTimePickerListener endListener = new MinuteTimePickerListener(endHandler);
				// Same split as kind 0; only the listener's handler differs.
				int endHour = this.minutes / 60;
				int endMinute = this.minutes % 60;
				new TimePickerDialog(this.context, endListener, endHour, endMinute, this.is24Hour).show();
				break;
		}
		return Unit.INSTANCE;
	}

	public TimePickerAction(Context context, int minutes, boolean is24Hour, int kind) {
		this.kind = kind;
		this.context = context;
		this.minutes = minutes;
		this.is24Hour = is24Hour;
	}
	public final int kind;
}

package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.app.TimePickerDialog;
import android.content.Context;
import app.prefs.PreviewLambda;

public final class TimePickerAction implements Function0
{
	public final Context context;

	public final int minutes;

	public final boolean is24Hour;

	// Opens a time picker preset to the stored minute-of-day value.
	@Override
	public final Object invoke() {
		switch( this.kind )
		{
			case 0:
				// Kind 0 uses handler code 22 and any other kind 23. The dialog is otherwise
				// identical.
				PreviewLambda handler = new PreviewLambda(22);
				MinuteTimePickerListener listener = new MinuteTimePickerListener(handler);
				// Splits minutes into hour and minute, for example 450 gives 7 and 30.
				int i = this.minutes / 60;
				int i2 = this.minutes % 60;
				new TimePickerDialog(this.context, listener, i, i2, this.is24Hour).show();
				break;
			default:
				PreviewLambda handler2 = new PreviewLambda(23);
				MinuteTimePickerListener listener2 = new MinuteTimePickerListener(handler2);
				int i3 = this.minutes / 60;
				int i4 = this.minutes % 60;
				new TimePickerDialog(this.context, listener2, i3, i4, this.is24Hour).show();
				break;
		}
		return Unit.INSTANCE;
	}

	public TimePickerAction(Context context, int i, boolean z, int i2) {
		this.kind = i2;
		this.context = context;
		this.minutes = i;
		this.is24Hour = z;
	}
	public final int kind;
}

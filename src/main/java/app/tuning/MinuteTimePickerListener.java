/*
 * Turns a time picked in a TimePickerDialog into a single int count of minutes and hands it to the
 * stored callback.
 */
package app.tuning;

import kotlin.jvm.functions.Function1;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class MinuteTimePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final Function1 onPicked;

    public MinuteTimePickerListener(Function1 onPicked) {
        this.onPicked = onPicked;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        // reports the picked time as minutes since midnight
        Integer minutes = hour * 60 + minute;
        this.onPicked.invoke(minutes);
    }
}

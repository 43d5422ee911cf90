/*
 * Dialog fragment whose TimePickerDialog starts at the current time and follows the device's
 * 24-hour setting. On confirm it formats the choice and hands it to the host Activity, which must
 * implement DataCallBack or the cast throws.
 */
package com.easy.ifoodapp.component;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择预订时间，结果以 HH:mm 回传给 Activity 的 DataCallBack
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getActivity()));
    }

    /**
     * The hour and minute are zero-padded, so 9:05 arrives as 09:05.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        ((DataCallBack) getActivity()).getData(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
    }
}

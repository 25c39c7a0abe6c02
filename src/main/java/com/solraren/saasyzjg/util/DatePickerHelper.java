package com.solraren.saasyzjg.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期(时间)选择: shows a date picker, and with showTime a 24-hour time picker after it, and writes
 * the result into a TextView as "yyyy-MM-dd HH:mm" (showTime) or "yyyy-MM-dd".
 */
public class DatePickerHelper {

    private Context context;
    private OnDatePickedListener listener;

    /**
     * @param listener told the written text after each pick; may be null
     */
    public DatePickerHelper(Context context, OnDatePickedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The pickers start at the date/time already in textView when it parses in the target format,
     * else at now.
     *
     * @param minDayOffset earliest selectable day, in days from today (e.g. -9999: about 27 years back)
     * @param showTime     also pick hour and minute
     */
    public void show(final TextView textView, int minDayOffset, final boolean showTime) {
        // The same format parses the existing text and writes the result. Text that does not parse
        // in this pattern leaves the pickers at now.
        final SimpleDateFormat format = new SimpleDateFormat(
                showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA);
        // Shared by both listeners: the date callback sets year, month and day in it, then the
        // time callback adds hour and minute.
        final Calendar calendar = Calendar.getInstance();
        String current = textView.getText().toString();
        if (current.length() > 0) {
            try {
                calendar.setTime(format.parse(current));
            } catch (ParseException e) {
                calendar.setTimeInMillis(System.currentTimeMillis());
            }
        }

        DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (!showTime) {
                    setResult(textView, format, calendar);
                    return;
                }
                // The time picker opens only after a date is chosen; cancelling it leaves the text
                // unchanged.
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        setResult(textView, format, calendar);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        Calendar minDate = Calendar.getInstance();
        // Example: -7 allows dates from the start of the day a week ago, and 0 allows today
        // onward.
        minDate.add(Calendar.DAY_OF_MONTH, minDayOffset);
        // Cut to local midnight so the limit is the start of the earliest day rather than this
        // moment on it.
        minDate.set(Calendar.HOUR_OF_DAY, 0);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);
        minDate.set(Calendar.MILLISECOND, 0);
        dateDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        dateDialog.show();
    }

    private void setResult(TextView textView, SimpleDateFormat format, Calendar calendar) {
        // The listener gets exactly the text written into the view.
        String text = format.format(calendar.getTime());
        textView.setText(text);
        if (listener != null) {
            listener.onDatePicked(text);
        }
    }

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }
}

package com.solraren.saasyzjg.listener;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * 日期选择监听: writes the picked date into the TextView as "yyyy-M-d" (month and day without
 * leading zeros, e.g. "2024-1-5").
 */
public class DatePickListener implements DatePickerDialog.OnDateSetListener {

    private TextView textView;

    public DatePickListener(Context context, TextView textView) {
        this.textView = textView;
    }

    /**
     * There is no zero padding, so these strings do not sort by date as text, e.g. "2024-10-1"
     * sorts before "2024-9-1".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are 0-based.
        textView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}

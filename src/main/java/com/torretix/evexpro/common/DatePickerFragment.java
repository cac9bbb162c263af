/*
 * Date picker dialog that writes the chosen day into a given EditText as yyyy-MM-dd. It opens on
 * the field's current date, or on tomorrow when the field is empty or its text can't be parsed,
 * and it blocks any day before tomorrow. The instance is retained across configuration changes
 * because it holds the context and field passed to its constructor.
 */
package com.torretix.evexpro.common;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    Context context;
    private EditText dateField;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public DatePickerFragment(Context context, EditText dateField) {
        this.context = context;
        this.dateField = dateField;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this same instance, with its constructor arguments, when the activity is
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)  {
        // Default to tomorrow, or to the date already entered in the field
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        try {
            if (!dateField.getText().toString().isEmpty()) {
                Date date = dateFormat.parse(dateField.getText().toString());
                c.setTime(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it

        DatePickerDialog ret_dialog= new DatePickerDialog(getActivity(), this, year, month, day);
        c.setTime(new Date());
        c.add(Calendar.DATE, 1);
        long minDate=c.getTimeInMillis();

        // The minimum is this moment tomorrow less 10 000 ms (10 seconds), so today and earlier
        // are disabled while tomorrow stays selectable.
        ret_dialog.getDatePicker().setMinDate(minDate-10000);

        return ret_dialog;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps a retained dialog from being dismissed when its view
        // is torn down.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // DatePicker months are zero-based, hence the +1. This string isn't zero-padded, so it is
        // parsed and formatted again to pad it: month index 2 and day 5 become '03' and '05'.
        String selectedDate = year + "-" + (month + 1) + "-" + day;
        try {
            Date date = dateFormat.parse(selectedDate);
            dateField.setText(dateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Receives the date chosen in the date-of-birth picker and writes it into the owning
 * RegisterFragment: its day, month and year fields, the dobIso value, and the text shown in
 * dobField.
 */
package com.zalderio.mcomm.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;

class DobDateSetListener implements DatePickerDialog.OnDateSetListener {

    final RegisterFragment fragment;

    DobDateSetListener(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month,
            final int day) {
        // These are set before the try, so the next picker opens on this date even if the
        // formatting below throws.
        fragment.dayOfMonth = day;
        fragment.month = month;
        fragment.year = year;
        try {
            fragment.dobIso = AppUtils.formatDate(year, month, day);
            fragment.dobField.setText(
                    AppUtils.formatDate(fragment.dobIso, false));
            fragment.dobField.setError(null);
        } catch (Exception e) {
            Logger.logError("Exception:", e.getMessage());
        }
    }
}

package com.zalderio.mcomm.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.zalderio.mcomm.utils.AppUtils;

/**
 * The Class ProfileDateSetListener.
 */
class ProfileDateSetListener implements DatePickerDialog.OnDateSetListener {

    /**
     * The profile fragment.
     */
    final ProfileFragment profile;

    /**
     * Instantiates a new profile date set listener.
     *
     * @param pf the profile fragment to update
     */
    ProfileDateSetListener(final ProfileFragment pf) {
        profile = pf;
    }

    @Override
    public void onDateSet(final DatePicker view, final int selectedYear,
                          final int selectedMonth, final int selectedDay) {

        // The selected values are kept so that reopening the picker starts from the last chosen
        // date; the month stays zero-based.
        profile.dobDay = selectedDay;
        profile.dobMonth = selectedMonth;
        profile.dobYear = selectedYear;

        String normalDate = AppUtils.formatDate(selectedYear, selectedMonth,
                selectedDay);
        // The date is formatted the same way the server date is formatted in populateProfile.
        String niceDate = AppUtils.formatDate(normalDate, false);
        profile.dobInput.setText(niceDate);


    }

}

/*
 * Inserts each country in list order and clears the session. Unlike the category and attribute
 * tasks it deletes nothing first, so repeated runs add rows beside the existing ones.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.Country;

import java.util.List;

class CountryInsertTask implements Runnable {
    final CountryManager manager;
    final List countries;

    CountryInsertTask(CountryManager manager, List countries) {
        this.manager = manager;
        this.countries = countries;
    }

    public void run() {
        int count = countries.size();

        for (int i = 0; i < count; i++) {
            manager.countryDao.insert((Country) countries.get(i));
        }

        manager.clearSession();
    }
}

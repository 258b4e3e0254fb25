/*
 * Saves country lists in one transaction via CountryInsertTask and reads the full list back,
 * clearing the session cache after each read.
 */
package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.model.Country;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

public class CountryManager {
    final CountryDao countryDao;
    private final DaoSession daoSession;

    public CountryManager(Context context) {
        McommApplication application = (McommApplication) context.getApplicationContext();
        daoSession = application.getDatabase();
        countryDao = daoSession.getCountryDao();
    }

    public long insertCountries(List<Country> countries) {

        // Always returns 1, whatever the list size; an exception from an insert rolls back the
        // batch and propagates.
        daoSession.runInTx(new CountryInsertTask(this, countries));

        return 1;
    }

    public void clearSession() {
        daoSession.clearAllCaches();
    }

    public List<Country> getCountries() {
        // There is no where clause, so every stored country is returned.
        de.greenrobot.dao.query.QueryBuilder<Country> query =
                countryDao.queryBuilder().orderAsc();
        List<Country> countries = query.list();
        clearSession();
        return countries;
    }
}

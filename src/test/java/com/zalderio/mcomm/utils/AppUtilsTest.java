/*
 * Tests pin what AppUtils must give for prices, zero amounts, discounts, server-to-display dates,
 * relative times and e-mail checks. setUp saves the default locale and sets Germany before each
 * test. tearDown puts the saved locale back, so the date test's switch to US doesn't reach later
 * tests.
 */
package com.zalderio.mcomm.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Price, date and e-mail helpers. They run under a German default locale, since prices go back
 * to the server and display dates are read back in English.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void pricesShowTheCurrencyAndTwoDecimals() {
        assertEquals("$19.50", AppUtils.formatPrice("$", "19.5"));
        // The leading space is accepted, and 2.675 rounds up to 2.68.
        assertEquals("$2.68", AppUtils.formatPrice("$", " 2.675"));
        // An amount that isn't a number comes back as is, after the currency.
        assertEquals("USDfree", AppUtils.formatPrice("USD", "free"));
        assertEquals("", AppUtils.formatPrice(null, null));
        // A dot, not the German comma, even under the German default, so the separator doesn't
        // follow the locale.
        assertEquals("105.50", AppUtils.formatPrice(105.5f));
    }

    @Test
    public void zeroAmountsAndDiscounts() {
        // A blank or all-zero amount counts as zero.
        assertTrue(AppUtils.isZeroAmount(" "));
        assertTrue(AppUtils.isZeroAmount("0.0000"));
        assertFalse(AppUtils.isZeroAmount("0.01"));
        assertFalse(AppUtils.isZeroAmount("free"));
        // From 3 to 1 is a cut of 2/3, 66.67 percent, which rounds to 67.
        assertEquals(67, AppUtils.getDiscountPercent(3f, 1f));
        // A zero original price gives 0 instead of dividing by zero.
        assertEquals(0, AppUtils.getDiscountPercent(0f, 10f));
    }

    @Test
    public void datesGoFromTheServerFormToEnglishDisplay() {
        assertTrue(AppUtils.getCurrentDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // 22:20 becomes 10:20 PM in English although the default locale is German.
        assertEquals("Apr 07, 2016 10:20 PM", AppUtils.formatDate("2016-04-07 22:20:30", true));
        assertEquals("Apr 07, 2016", AppUtils.formatDate("2016-04-07 22:20:30", false));
        // A date without a time still formats, with no time shown.
        assertEquals("Apr 07, 2016", AppUtils.formatDate("2016-04-07", true));
        assertEquals("soon", AppUtils.formatDate("soon", false));
        // The date picker's month is 0-based.
        assertEquals("1990-12-05", AppUtils.formatDate(1990, 11, 5));

        // The relative time is in the device's language.
        Locale.setDefault(Locale.US);
        // The extra minute keeps the elapsed time past two hours.
        String twoHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 2 * 3600 * 1000L - 60000L));
        assertEquals("2 hours ago", AppUtils.getRelativeTime(twoHoursAgo).toString());
        assertEquals("later", AppUtils.getRelativeTime("later").toString());
    }

    @Test
    public void emailsNeedAUserAndADottedDomain() {
        assertTrue(AppUtils.isValidEmail("jane.doe+shop@mail.example.com"));
        // A domain without a dot fails.
        assertFalse(AppUtils.isValidEmail("jane@localhost"));
        assertFalse(AppUtils.isValidEmail("@example.com"));
        assertFalse(AppUtils.isValidEmail(null));
    }
}

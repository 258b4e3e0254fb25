package com.seldanix.ecommerce;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalderio.mcomm.fragments.LoginFragment;
import com.zalderio.mcomm.fragments.RegisterFragment;

/**
 * Fragment Pager Adapter.
 * Adapter for handling Authentication Pages.
 */

public class AuthenticationPagerAdapter extends  FragmentPagerAdapter {
    /**
     * The tab count follows this array: index 0 is sign in and index 1 is register.
     */
    private String[] tabTitles; // variable for title bar.
    final Authentication authActivity;
    /**
     * Fragment Pager Adapter constructor.
     *
     * @param auth Parent Activity
     * @param fm Fragments Manager
     */
    public AuthenticationPagerAdapter(final Authentication auth, final FragmentManager fm) {
        // Passes the fragment manager on to the pager base class.
        super(fm);
        this.authActivity = auth;
        // Initialisation of a tab titles.
        tabTitles = new String[]{authActivity.getString(R.string.sign_in_text),
                authActivity.getString(R.string.register_text)};
    }

    /**
     * Gets Fragment as per current Page.
     * @param position Current Page
     *
     * @return Corresponding Fragment
     */
    @Override
    public Fragment getItem(final int position) {
        // Positions outside 0 and 1 return null; getCount keeps the pager within those two pages.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = LoginFragment.newInstance();
                break;

            case 1:
                fragment = RegisterFragment.newInstance();
                break;

            default:
                break;
        }
        return fragment;
    }

    /**
     * Provides Page Count.
     *
     * @return Page Count
     */
    @Override
    public int getCount() {
        return tabTitles.length;
    }

    /**
     * Tab Title as per current Page.
     * @param position Current Page
     *
     * @return Tab Title
     */
    @Override
    public CharSequence getPageTitle(final int position) {
        // Positions outside 0 to 1 throw ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }
}

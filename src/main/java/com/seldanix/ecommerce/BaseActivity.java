package com.seldanix.ecommerce;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the toolbar activities that show their screens as fragments in R.id.container.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * activity and app are not assigned in this class; only context is, in onCreate.
     */
    Activity activity;
    McommApplication app;
    Context context;

    /**
     * Shows a fragment in R.id.container, tagged with its class name.
     *
     * @param fragment       the screen to show
     * @param addToBackStack whether back returns to the screen shown before
     */
    public void loadFragment(Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragments the container held, so it shows one screen at a time.
        transaction.replace(R.id.container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Commits even after onSaveInstanceState, at the cost that this change can be lost if the
        // state is restored.
        transaction.commitAllowingStateLoss();
    }

    public FragmentManager getActiveFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}

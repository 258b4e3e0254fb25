package com.seldanix.ecommerce;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;

import com.zalderio.mcomm.externallibraries.PagerSlidingTabStrip;
import com.zalderio.mcomm.utils.GooglePlusSession;

/**
 * Sign-in screen with two tabs on a pager. It also finishes the sign-in resolution flow through
 * the shared GooglePlusSession state.
 */
public class Authentication extends AppCompatActivity {
    private ViewPager viewPager;

    // Try to resolve a pending connection error
    public void resolveConnection() {
        // Resolution is only started when a client exists and reports connected; otherwise nothing
        // happens.
        if (GooglePlusSession.client == null || !GooglePlusSession.client.isConnected()) {
            return;
        }

        try {
            // Start an Activity that tries to resolve the error.
            GooglePlusSession.inProgress = true;
            GooglePlusSession.client.startResolution(GooglePlusSession.requestCode, 0);
        } catch (IntentSender.SendIntentException e) {
            // If the resolution intent cannot be sent, the flag is cleared and the sign-in helper
            // is told that sign-in failed.
            GooglePlusSession.inProgress = false;
            GooglePlusSession.signInHelper.onSignInFailed();
        }
    }

    private void configureToolbar(Toolbar toolbar) {
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.b(false);
            ab.a(true);
        }

        // The back icon replaces the default navigation, so the toolbar closes this screen through
        // its listener.
        toolbar.setNavigationIcon(R.drawable.ic_back);

        toolbar.setNavigationOnClickListener(new AuthenticationCloseListener(this));
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.header_logo);
        setSupportActionBar(toolbar);

        configureToolbar(toolbar);
        setupViewPager();
    }

    private void setTabStripWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Each tab gets half the screen width, e.g. a 1080 px wide display gives 540 px tabs. This
        // static value is set before the layout is inflated in onCreate.
        PagerSlidingTabStrip.tabWidth = size.x / 2;
    }

    private void setupViewPager() {
        viewPager = (ViewPager)findViewById(R.id.pager);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.theme_color));
        tabStrip.setIndicatorHeight(5);
        tabStrip.setTextColor(getResources().getColor(R.color.theme_color));

        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        AuthenticationPagerAdapter adapter = new AuthenticationPagerAdapter(this, fm);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 is handled here. A result code other than -1 (RESULT_OK) ends the
        // error-resolving state.
        if (requestCode == 0) {
            if (resultCode != -1) {
                GooglePlusSession.resolvingError = false;
            }

            GooglePlusSession.inProgress = false;

            // Whatever the result, sign-in is reported as failed when the helper still is not
            // signed in.
            if (!GooglePlusSession.signInHelper.isSignedIn())
                GooglePlusSession.signInHelper.onSignInFailed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab width must be set before setContentView inflates the tab strip.
        setTabStripWidth();
        setContentView(R.layout.activity_auth);

        initToolbar();
        McommApplication.notifyAction(getApplicationContext(), "Authentication");
    }

    public void goToPage(int page) {
        viewPager.setCurrentItem(page, true);
    }
    
}

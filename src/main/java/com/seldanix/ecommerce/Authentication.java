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
        // Resolution is only started when a failed connection can be resolved; otherwise nothing
        // happens.
        if (GooglePlusSession.connectionResult == null || !GooglePlusSession.connectionResult.hasResolution()) {
            return;
        }

        try {
            // Start an Activity that tries to resolve the error.
            GooglePlusSession.intentInProgress = true;
            GooglePlusSession.connectionResult.startResolutionForResult(this, 0);
        } catch (IntentSender.SendIntentException e) {
            // If the resolution intent cannot be sent, the flag is cleared and the client connects
            // again.
            GooglePlusSession.intentInProgress = false;
            GooglePlusSession.apiClient.connect();
        }
    }

    private void configureToolbar(Toolbar toolbar) {
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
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
        // sign-in click state.
        if (requestCode == 0) {
            if (resultCode != RESULT_OK) {
                GooglePlusSession.signInClicked = false;
            }

            GooglePlusSession.intentInProgress = false;

            // Whatever the result, the client connects again unless it is already connecting.
            if (!GooglePlusSession.apiClient.isConnecting())
                GooglePlusSession.apiClient.connect();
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

/*
 * Timer task behind the home screen's offer auto-scroll. Each tick runs on the timer's own thread
 * and hands scrollToNextOffer to the activity's UI thread. Ticks that come before the fragment has
 * an activity are skipped.
 */
package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.utils.Logger;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {

    final HomeFragment fragment;

    AutoScrollTask(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.activity != null) {
                fragment.activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        fragment.scrollToNextOffer();
                    }
                });
            }
        } catch (Exception e) {
            // Because the exception is caught here, an error in posting does not escape run, so
            // the timer thread survives.
            Logger.log("Exception:", e.getMessage());
        }
    }
}

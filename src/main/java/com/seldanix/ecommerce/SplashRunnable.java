package com.seldanix.ecommerce;

import android.content.Intent;

/**
 * Runs after the splash delay: opens Home with the deep link or notification extras, then closes
 * the splash.
 */
class SplashRunnable implements Runnable {
    final Splash splash;

    SplashRunnable(final Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        // A fresh intent is stored on splash before handleDeepLink, so the extras it adds go on
        // the intent started next.
        splash.intent = new Intent(splash, Home.class);
        splash.handleDeepLink();
        splash.startActivity(splash.intent);
        splash.finish();
    }
}

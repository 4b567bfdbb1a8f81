/*
 * Loads an app open ad and shows it on the given activity as soon as the load callback delivers
 * it. AppOpenManager registers itself with the application when it is constructed and calls ShowAd
 * on every activity start. Each start of any activity therefore loads and shows a new ad, and no
 * loaded ad is kept between calls.
 */
package com.rentetia.vpn.google;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.rentetia.vpn.R;

/**
 * is class for loading and showing the ads
 */
public class AdGenerator {

    //is for loading an app open ad and showing it on the activity
    public static void ShowAd(Activity activity) {
        // The ad unit id comes from a string resource. Only onAdLoaded is overridden, so nothing
        // happens when no ad is delivered.
        AppOpenAd.load(activity, activity.getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        appOpenAd.show(activity);
                    }
                });
    }

    //is for showing an app open ad when an activity starts
    public static class AppOpenManager implements Application.ActivityLifecycleCallbacks {

        /**
         * Each instance registers its own callbacks, so every instance loads and shows its own ad
         * on each activity start.
         */
        public AppOpenManager(Application application) {
            application.registerActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // onActivityStarted is the only callback that acts. Every other lifecycle callback
            // below is empty.
            ShowAd(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

/*
 * Starts the Audience Network ads SDK once per process, before activities load banners.
 */
package com.telvotor.GIFGoodEvening;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class EVENING_YourApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}

/*
 * Shows the user's saved favourites in a two-page tabbed pager, GIFs on the first tab and images
 * on the second, with a bottom banner ad that is loaded only when a network is available. onCreate
 * builds the adapter, binds the tab strip, and asks for external-storage permissions if any are
 * not granted. The permission result callback attaches the adapter on a grant. On a denial it
 * shows a dialog that either asks again or sends the user to this app's page in system settings.
 */
package com.telvotor.GIFGoodEvening.EVENING_Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.telvotor.GIFGoodEvening.EVENING_Utils.EVENING_SmartTabLayout;
import com.telvotor.GIFGoodEvening.R;

import unnamed.FavoriteFragment;
import unnamed.GifFavoritesFragment;
import unnamed.GifResources;
import unnamed.PermissionHelper;

public class EVENING_FavoriteActivity extends AppCompatActivity {

    public LinearLayout bannerLayout;
    /**
     * Request code for the first permission request in onCreate; setupPager and the dialog use 102
     * instead, and onRequestPermissionsResult never checks the code, so all requests are handled
     * alike.
     */
    public int permissionRequestCode = 1;
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Returns false as soon as one permission is not granted. A null context or null array counts
     * as granted, and an empty array also yields true because the loop never runs.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null)
            return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public ViewPager viewPager;
    public AdView adView;

    public void showPermissionDialog() {
        // When PermissionHelper.shouldShowRationale is true, the dialog offers a fresh request
        // with code 102; otherwise it offers to open this app's details page in system settings.
        if (PermissionHelper.shouldShowRationale(this, GifResources.storagePermission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder
                    .setTitle(getString(R.string.permission_denied))
                    .setMessage(getString(R.string.permission_storage_save))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            PermissionHelper.requestPermissions(EVENING_FavoriteActivity.this, GifResources.storagePermissions, 102);
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        // Declining only closes the dialog; nothing is requested.
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            builder.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder
                    .setTitle(getString(R.string.permission_denied))
                    .setMessage(getString(R.string.permission_storage_save_settings))
                    .setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package-scheme Uri built from this app's package name makes the
                            // settings screen open on this app's own page.
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, 102);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        }
    }

    /**
     * Attaches the adapter only when storage permission is held; otherwise it requests permissions
     * and leaves the attach to onRequestPermissionsResult.
     */
    public void setupPager() {
        if (ContextCompat.checkSelfPermission(this, GifResources.storagePermission) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissions(this, GifResources.storagePermissions, 102);
        } else {
            viewPager.setAdapter(pagerAdapter);
        }
    }

    public FavoritePagerAdapter pagerAdapter;

    /**
     * Returns false when there is no active network; a network that is still connecting counts as
     * connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public final void loadBannerAd() {
        // The placement id comes from the banner_fb string, and the view is added to
        // banner_container before loadAd is called.
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        AdListener adListener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
                Log.e("Banner Error:: ", error.getErrorMessage() + " " + error.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

        };
        adView.setAdListener(adListener);
        // Load failures reach onError and are only logged; the container stays in place.
        adView.loadAd();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evening_activity_favourite);

        // When offline the banner row is hidden and loadBannerAd is never called, so adView stays
        // null.
        bannerLayout = findViewById(R.id.baannnerbottom);

        if (isNetworkConnected()) {
            loadBannerAd();
            bannerLayout.setVisibility(View.VISIBLE);

        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        viewPager = findViewById(R.id.pager);
        // If any permission is missing this requests them with code 1; setupPager below checks
        // again and can request with code 102.
        if (!hasPermissions(this, permissions)) {
            PermissionHelper.requestPermissions(
                    this,
                    permissions,
                    permissionRequestCode
            );
        }
        // The adapter is attached and bound to the tab strip here whatever the permission state,
        // so the tabs appear at once.
        pagerAdapter = new FavoritePagerAdapter(this, getSupportFragmentManager());
        EVENING_SmartTabLayout viewPagerTab = findViewById(R.id.simpleTabLayout);
        viewPager.setAdapter(pagerAdapter);
        viewPagerTab.setViewPager(viewPager);
        setupPager();
    }

    public void onDestroy() {
        super.onDestroy();
        // adView is null when onCreate found no network, hence the check.
        if (adView != null) {
            adView.destroy();
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when a request is interrupted, changes nothing. Only the first
        // entry decides, whichever request code arrived.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                viewPager.setAdapter(pagerAdapter);
            else
                showPermissionDialog();
        }
    }


    /**
     * FragmentPagerAdapter keeps each created fragment in the FragmentManager, so getItem runs
     * only when a position has no fragment yet.
     */
    public class FavoritePagerAdapter extends FragmentPagerAdapter {

        public FavoritePagerAdapter(Context c, FragmentManager fm) {
            super(fm);
        }

        // page count
        public int getCount() {
            return 2;
        }

        // fragment for a page
        public Fragment getItem(int position) {
            // Position 0 gives the GIF list; every other position, including 1, gives the image
            // list.
            if (position == 0) {
                return new GifFavoritesFragment();
            }
            return new FavoriteFragment();
        }

        // page title
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Gif";
                case 1:
                    return "Image";
            }
            // Positions other than 0 and 1 have no title.
            return null;
        }
    }

}

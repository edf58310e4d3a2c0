/*
 * Shows a swipeable pager over every GIF in GifResources.gifResourceIds, opening at the position
 * passed in the starting intent, with buttons to save or share the current GIF. A scroll listener
 * keeps currentIndex in step with the pager. Each save or share copies the raw resource at that
 * index into a new .gif file named by the current time in milliseconds on external storage, and
 * records it in currentFile. The share methods then send that file through a SEND intent, either
 * to one named app or to any app that accepts it. A bottom banner ad is loaded only when a network
 * is available.
 */
package com.telvotor.GIFGoodEvening.EVENING_Activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.telvotor.GIFGoodEvening.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.GifPagerAdapter;
import unnamed.GifResources;

public class EVENING_GIFFirstActivity extends AppCompatActivity {

    /**
     * Filled by setupPager with the ids of gifResourceIds in order, and handed to the pager
     * adapter as its pages.
     */
    public ArrayList<Integer> imageIds = new ArrayList<>();
    public ImageView downloadButton;
    public ImageView facebookButton;
    public ImageView instaButton;
    public ImageView iconImage;
    public ImageView moreButton;
    public ImageView whatsappButton;
    public LinearLayout bannerLayout;
    public ViewPager viewPager;
    public AdView adView;

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, which maps to
     * false.
     */
    public final boolean isFacebookInstalled() {
        boolean isfbInstalled;
        try {
            getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            isfbInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isfbInstalled = false;
        }
        return isfbInstalled;
    }

    /**
     * Same package lookup as isFacebookInstalled, for the Instagram package.
     */
    public final boolean isInstagramInstalled() {
        boolean isInstagramInstalled;
        try {
            getPackageManager().getApplicationInfo("com.instagram.android", 0);
            isInstagramInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstagramInstalled = false;
        }
        return isInstagramInstalled;
    }

    /**
     * Index into gifResourceIds used by every save and share; it is written only by the scroll
     * listener in setupPager.
     */
    public int currentIndex;
    /**
     * Start page read from the intent extra; after setting the pager it is only logged.
     */
    public int imagePosition;
    /**
     * Last file written by a save. The share methods read it right after saveGifToStorage returns
     * true.
     */
    public File currentFile;

    @SuppressLint("WrongConstant")
    public final void saveGifToDevice() {

        try {
            // Writes go to a Hands Design folder at the external storage root. mkdir's result is
            // ignored, so a folder that cannot be created surfaces as an exception from
            // FileOutputStream and ends in the failure toast.
            File file = new File(Environment.getExternalStorageDirectory(), "/Hands Design");
            file.mkdir();
            // The name is the current time in milliseconds, so saves made in different
            // milliseconds get different files.
            currentFile = new File(file, System.currentTimeMillis() + ".gif");
            Log.println(Log.ASSERT, "file1 ", String.valueOf(currentFile));
            Log.e("#pos", imagePosition + "-" + currentIndex);
            // currentIndex indexes GifResources.gifResourceIds; an out-of-range index throws and
            // is caught below.
            InputStream openRawResource = getResources().openRawResource(GifResources.gifResourceIds[currentIndex]);
            BufferedInputStream openinputStream = new BufferedInputStream(openRawResource);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Reads one byte per call, buffered by BufferedInputStream, into memory; at end of
            // stream the whole array is written to the file at once.
            while (true) {
                int read = openinputStream.read();
                if (read != -1) {
                    byteArrayOutputStream.write(read);
                } else {
                    FileOutputStream fileOutputStream = new FileOutputStream(currentFile);
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    openRawResource.close();
                    Toast.makeText(this, "evening_download", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Gif not saved", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    public final void shareToFacebook() {
        // Each share first writes a fresh copy into the "Gif" folder, and that copy becomes
        // currentFile; nothing is shared when it could not be written.
        if (!saveGifToStorage()) {
            return;
        }
        if (isFacebookInstalled()) {
            Intent intent = new Intent("android.intent.action.SEND");
            // The Facebook share is sent only after the install check above passes; otherwise the
            // toast below is shown.
            intent.setType("image/text");
            intent.setPackage("com.facebook.katana");
            intent.putExtra("android.intent.extra.TEXT", "Created By " + getResources().getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getPackageName());
            // The stream is the plain file path parsed as a Uri, unlike the Uri from FileProvider in
            // shareGeneric.
            intent.putExtra("android.intent.extra.STREAM", Uri.parse(currentFile + ""));
            startActivity(intent);
            return;
        }
        Toast.makeText(getApplicationContext(), "Facebook is not installed in device.", Toast.LENGTH_LONG).show();
    }

    public final void shareToInstagram() {
        if (!saveGifToStorage()) {
            return;
        }
        // The share stops with a toast when the Instagram app is absent, but the copy written by
        // saveGifToStorage has already been made.
        if (!isInstagramInstalled()) {
            Toast.makeText(getApplicationContext(), "Instagram is not installed in device.", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/text");
        // The read grant is added only from API 23 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("android.intent.extra.STREAM", Uri.parse(currentFile + ""));
        intent.putExtra("android.intent.extra.TEXT", "Created By  " + getResources().getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.setPackage("com.instagram.android");
        startActivity(intent);
    }

    public final void shareGeneric() {
        if (!saveGifToStorage()) {
            return;
        }
        // The authority must match a FileProvider declared under that name and the file must lie
        // under one of its paths, or getUriForFile throws IllegalArgumentException, which is not
        // caught here.
        Uri shareFileUri = FileProvider.getUriForFile(EVENING_GIFFirstActivity.this, getApplicationContext().getPackageName() + ".my.package.name.provider", currentFile);
        Intent genericIntent = new Intent("android.intent.action.SEND");
        genericIntent.setType("*/*");
        // This flag lets the receiving app read the shared Uri.
        genericIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        genericIntent.putExtra("android.intent.extra.STREAM", shareFileUri);
        genericIntent.putExtra("android.intent.extra.TEXT", "Created By   " + getResources().getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(genericIntent);
    }

    @SuppressLint("WrongConstant")
    public final boolean saveGifToStorage() {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "Gif");
            file.mkdir();
            currentFile = new File(file, System.currentTimeMillis() + ".gif");
            Log.println(Log.ASSERT, "file1 ", String.valueOf(currentFile));
            InputStream openRawResource = getResources().openRawResource(GifResources.gifResourceIds[currentIndex]);
            BufferedInputStream openinputStream = new BufferedInputStream(openRawResource);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = openinputStream.read();
                if (read != -1) {
                    byteArrayOutputStream.write(read);
                } else {
                    FileOutputStream fileOutputStream = new FileOutputStream(currentFile);
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    openRawResource.close();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Gif not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @SuppressLint("NewApi")
    public final void shareToWhatsapp() {
        if (!saveGifToStorage()) {
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/text");
        intent.setPackage("com.whatsapp");
        intent.putExtra("android.intent.extra.STREAM", Uri.parse(currentFile + ""));
        intent.putExtra("android.intent.extra.TEXT", "Created By  " + getResources().getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getPackageName());
        // Unlike the Facebook and Instagram shares, presence is tested by catching
        // ActivityNotFoundException when no activity in the WhatsApp package takes the intent.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "WhatsApp is not installed in device.", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint({"NewApi"})
    public final void setupPager() {
        // Ids are copied in order, so a page position equals its index in gifResourceIds.
        for (int i = 0; i < GifResources.gifResourceIds.length; i++) {
            imageIds.add(GifResources.gifResourceIds[i]);
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new GifPagerAdapter(this, imageIds));
        // getExtras() must not be null here, or this throws; a missing imagepath key yields page
        // 0.
        imagePosition = getIntent().getExtras().getInt("imagepath");
        viewPager.setCurrentItem(imagePosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            // position is the page at the left of the visible pair while dragging, and the settled
            // page once scrolling stops.
            public void onPageScrolled(int position, float f, int i1) {
                currentIndex = position;
            }

            public void onPageSelected(int i) {
            }
        });
    }

    @SuppressLint({"ResourceAsColor"})
    public final void bindViews() {
        facebookButton = (ImageView) findViewById(R.id.facebook);
        instaButton = (ImageView) findViewById(R.id.insta);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        moreButton = (ImageView) findViewById(R.id.more);
        iconImage = (ImageView) findViewById(R.id.imgIcon);
        downloadButton = (ImageView) findViewById(R.id.download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveGifToDevice();
            }
        });
        iconImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The app icon opens EVENING_StartActivity on top of this screen.
                startActivity(new Intent(getApplicationContext(), EVENING_StartActivity.class));
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareToFacebook();
            }
        });
        instaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareToInstagram();
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareToWhatsapp();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareGeneric();
            }
        });
    }

    /**
     * Same check as the favourites screen: false when there is no active network, true when one is
     * connected or connecting.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Creates the banner with the banner_fb placement, adds it to banner_container and starts
     * loading; errors are only logged.
     */
    public final void loadBannerAd() {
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
        adView.loadAd();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evening_giffirst_activity);

        // When offline the banner row is hidden and no AdView is created, which onDestroy allows
        // for.
        bannerLayout = findViewById(R.id.baannnerbottom);


        if (isNetworkConnected()) {
            loadBannerAd();
            bannerLayout.setVisibility(View.VISIBLE);

        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        // bindViews and setupPager both look up views, so both need the layout set above.
        bindViews();
        setupPager();
    }

    public void onDestroy() {
        super.onDestroy();
        // adView is null when no network was found at start.
        if (adView != null) {
            adView.destroy();
        }
    }
}

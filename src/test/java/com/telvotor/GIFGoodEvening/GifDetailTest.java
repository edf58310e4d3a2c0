/*
 * Robolectric tests of the GIF detail screen, reached the way a user reaches it: a tap on a list
 * row's image, after the ad wait for even rows, and then the Intent that the start screen fired.
 * The tests check that the pager opens on the tapped GIF and that download saves the page on
 * screen into Hands Design. Share buttons must copy the GIF into the Gif folder and send only when
 * the target app exists. They also cover no storage, the icon going back to the start screen, and
 * a banner that depends on connectivity.
 */
package com.telvotor.GIFGoodEvening;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdView;
import com.telvotor.GIFGoodEvening.EVENING_Activities.EVENING_GIFFirstActivity;
import com.telvotor.GIFGoodEvening.EVENING_Activities.EVENING_StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.GifResources;

@RunWith(RobolectricTestRunner.class)
public class GifDetailTest {

    @Before
    public void emptyStorage() throws Exception {
        // Storage is emptied for every test, so onlyFile and the folder checks see only this
        // test's copies.
        Finger.emptyStorage();
    }

    /** Opens the detail screen as the list does, from a tap on the row at position. */
    private EVENING_GIFFirstActivity openFromList(int position) {
        EVENING_StartActivity start = Robolectric.setupActivity(EVENING_StartActivity.class);
        RecyclerView list = start.findViewById(R.id.rv);
        // The row's image is the target, because tapping the image is what opens the detail
        // screen.
        Finger.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_original));
        // an even row shows the ad for 3 s first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent open = shadowOf(start).getNextStartedActivity();
        // setup runs create, start and resume and a first layout, so the pager already has its
        // pages.
        return Robolectric.buildActivity(EVENING_GIFFirstActivity.class, open).setup().get();
    }

    private static void install(String packageName) {
        // A PackageInfo with only its package name set is enough for the package manager to report
        // that app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The raw id of the GIF on the page that fills the pager's window. */
    private static int shownGif(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset fills the window: with a
            // 320 px width, page 2 sits at left 640 and is shown when scrollX is 640.
            if (page.getLeft() == pager.getScrollX()) {
                // This needs every page to be an ImageView whose drawable came from a resource id.
                return shadowOf(((ImageView) page).getDrawable()).getCreatedFromResId();
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static File onlyFile(String folder) {
        File[] files = Finger.folder(folder).listFiles();
        // Exactly one file is required, so a stray earlier copy fails the test instead of being
        // compared.
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void opensOnTheTappedGifAndSavesThePageOnScreen() throws Exception {
        EVENING_GIFFirstActivity detail = openFromList(1);
        ViewPager pager = detail.findViewById(R.id.pager);
        // The pager holds all three bundled GIFs and starts on the tapped index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(GifResources.gifResourceIds[1], shownGif(pager));
        Finger.tap(detail.findViewById(R.id.download));
        // The saved file must be a byte-for-byte copy of raw GIF 1.
        assertArrayEquals(Finger.rawGif(1), Finger.bytes(onlyFile("Hands Design")));

        // Switching without animation lets shownGif read the new page at once.
        pager.setCurrentItem(2, false);
        assertEquals(GifResources.gifResourceIds[2], shownGif(pager));
        Finger.tap(detail.findViewById(R.id.download));
        // The toast text is this literal; currentFile then names the new copy, also saved in Hands
        // Design.
        assertEquals("evening_download", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Finger.rawGif(2), Finger.bytes(detail.currentFile));
        assertEquals(Finger.folder("Hands Design"), detail.currentFile.getParentFile());
    }

    @Test
    public void facebookAndInstagramShareOnlyWhenInstalled() throws Exception {
        EVENING_GIFFirstActivity detail = openFromList(2);
        // No share app is installed yet, so each button only shows a toast and no activity starts.
        Finger.tap(detail.findViewById(R.id.facebook));
        assertEquals("Facebook is not installed in device.", ShadowToast.getTextOfLatestToast());
        Finger.tap(detail.findViewById(R.id.insta));
        assertEquals("Instagram is not installed in device.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        install("com.facebook.katana");
        install("com.instagram.android");
        String[] packages = {"com.facebook.katana", "com.instagram.android"};
        int[] buttons = {R.id.facebook, R.id.insta};
        // Each send Intent targets the installed app's package and carries text starting with
        // Created By. Its stream Uri's path is read as a plain file path, and that file must be a
        // copy of GIF 2 in the Gif folder.
        for (int i = 0; i < 2; i++) {
            Finger.tap(detail.findViewById(buttons[i]));
            Intent send = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Created By"));
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            File copy = new File(stream.getPath());
            assertEquals(Finger.folder("Gif"), copy.getParentFile());
            assertArrayEquals(Finger.rawGif(2), Finger.bytes(copy));
        }
    }

    @Test
    public void whatsappSharesOrSaysItIsMissing() throws Exception {
        EVENING_GIFFirstActivity detail = openFromList(0);
        // With checkActivities on, an Intent that nothing resolves fails to start, and the screen
        // must answer with the missing-app toast; turning it off lets the same tap start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Finger.tap(detail.findViewById(R.id.whatsapp));
        assertEquals("WhatsApp is not installed in device.", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Finger.tap(detail.findViewById(R.id.whatsapp));
        Intent send = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertArrayEquals(Finger.rawGif(0), Finger.bytes(copy));
    }

    @Test
    public void moreSharesAContentUriOfTheCopy() throws Exception {
        EVENING_GIFFirstActivity detail = openFromList(1);
        // Unlike the app-specific buttons, more shares a FileProvider content Uri whose path maps
        // to the one copy in the Gif folder.
        Finger.tap(detail.findViewById(R.id.more));
        Intent send = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telvotor.GIFGoodEvening.my.package.name.provider", stream.getAuthority());
        File copy = onlyFile("Gif");
        assertEquals("/external/Gif/" + copy.getName(), stream.getPath());
        assertArrayEquals(Finger.rawGif(1), Finger.bytes(copy));
    }

    @Test
    public void withoutStorageNothingIsShared() {
        EVENING_GIFFirstActivity detail = openFromList(1);
        // The root can be deleted because nothing was written since emptyStorage; without it,
        // every copy fails.
        assertTrue(Environment.getExternalStorageDirectory().delete());
        // Both buttons must start nothing and show the same Gif not saved toast.
        for (int button : new int[] {R.id.more, R.id.whatsapp}) {
            Finger.tap(detail.findViewById(button));
            assertNull(shadowOf(detail).getNextStartedActivity());
            assertEquals("Gif not saved", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void iconOpensTheStartScreen() {
        EVENING_GIFFirstActivity detail = openFromList(1);
        Finger.tap(detail.findViewById(R.id.imgIcon));
        assertEquals(EVENING_StartActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsOnlineAndHidesOffline() {
        EVENING_GIFFirstActivity online = openFromList(1);
        // Robolectric reports an active network by default, so the banner area is visible and an
        // AdView is its container's first child.
        assertEquals(View.VISIBLE, online.findViewById(R.id.baannnerbottom).getVisibility());
        LinearLayout container = online.findViewById(R.id.banner_container);
        assertTrue(container.getChildAt(0) instanceof AdView);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the screen see itself as offline: the banner area is
        // gone and adView is never created.
        shadowOf(cm).setActiveNetworkInfo(null);
        EVENING_GIFFirstActivity offline = openFromList(1);
        assertEquals(View.GONE, offline.findViewById(R.id.baannnerbottom).getVisibility());
        assertNull(offline.adView);
    }
}

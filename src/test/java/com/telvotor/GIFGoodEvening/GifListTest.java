/*
 * Robolectric tests of the start screen's GIF list. Each test empties storage, starts the launcher
 * and keeps its RecyclerView; rows are reached by adapter position and tapped with Finger. The
 * tests check that odd rows open the detail screen at once and even rows only after a 3 s ad. They
 * also check downloads, favorite copies and their icon, the no-storage fallbacks, and sharing
 * through the FileProvider.
 */
package com.telvotor.GIFGoodEvening;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotor.GIFGoodEvening.EVENING_Activities.EVENING_GIFFirstActivity;
import com.telvotor.GIFGoodEvening.EVENING_Activities.EVENING_StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.GifResources;

@RunWith(RobolectricTestRunner.class)
public class GifListTest {
    /**
     * JUnit makes a new instance for each test method, so these fields always belong to the
     * activity that launch just created.
     */
    private EVENING_StartActivity activity;
    private RecyclerView list;

    @Before
    public void launch() throws Exception {
        Finger.emptyStorage();
        activity = Robolectric.setupActivity(EVENING_StartActivity.class);
        list = activity.findViewById(R.id.rv);
    }

    private View row(int position, int id) {
        // The row must be laid out; otherwise the holder is null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private Intent nextStarted() {
        // Each call removes one recorded start, so every Intent is seen once and the result is
        // null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapOpensDetailAtOnceOrAfterTheAd() {
        Finger.tap(row(1, R.id.image_original));
        Intent odd = nextStarted();
        assertEquals(EVENING_GIFFirstActivity.class.getName(), odd.getComponent().getClassName());
        // The detail screen receives the row position under the imagepath key; the -1 default
        // would show up if the extra were missing.
        assertEquals(1, odd.getIntExtra("imagepath", -1));

        Finger.tap(row(0, R.id.image_original));
        // An even row shows a dialog and holds back the start; after 3 s of looper time the dialog
        // closes and the Intent carries position 0.
        Dialog adDialog = ShadowDialog.getLatestDialog();
        assertTrue(adDialog.isShowing());
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(false, adDialog.isShowing());
        assertEquals(0, nextStarted().getIntExtra("imagepath", -1));

        // the closed ad loads again, so the next even row shows one too
        Finger.tap(row(2, R.id.image_original));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, nextStarted().getIntExtra("imagepath", -1));
    }

    @Test
    public void downloadSavesTheTappedRowsGif() throws Exception {
        // Downloads go into the folder named by app_name followed by " gif".
        File folder = Finger.folder(activity.getString(R.string.app_name) + " gif");
        Finger.tap(row(2, R.id.download));
        assertEquals("Save Gif", ShadowToast.getTextOfLatestToast());
        Finger.tap(row(1, R.id.download));
        File[] saved = folder.listFiles();
        assertEquals(2, saved.length);
        // Sorting by name puts row 2's copy first, because copies are named by time and Finger.tap
        // waits a second between taps.
        java.util.Arrays.sort(saved);
        assertArrayEquals(Finger.rawGif(2), Finger.bytes(saved[0]));
        assertArrayEquals(Finger.rawGif(1), Finger.bytes(saved[1]));
    }

    @Test
    public void favoriteSavesACopyAndFillsTheIcon() throws Exception {
        Finger.tap(row(2, R.id.fevorite));
        // imagePath names the latest favorite copy, which must hold row 2's bytes.
        assertArrayEquals(Finger.rawGif(2), Finger.bytes(new File(GifResources.imagePath)));
        Finger.tap(row(0, R.id.fevorite));
        File copy = new File(GifResources.imagePath);
        assertEquals(Finger.folder(activity.getString(R.string.favoritegif)), copy.getParentFile());
        assertArrayEquals(Finger.rawGif(0), Finger.bytes(copy));
        // Two taps must leave two separate files in the favoritegif folder, which depends on the
        // one-second gap between taps.
        assertEquals(2, copy.getParentFile().listFiles().length);
        android.widget.ImageView button = (android.widget.ImageView) row(0, R.id.fevorite);
        assertEquals(R.drawable.evening_fill_favorite, shadowOf(button.getDrawable()).getCreatedFromResId());

        // a holder bound again for another row shows that row's icon
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Binding the same holder to row 1 must switch the icon to the empty one and binding it
        // back to 0 restores it, so every bind sets the icon from that row's state.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(R.drawable.evening_favorite, shadowOf(button.getDrawable()).getCreatedFromResId());
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(R.drawable.evening_fill_favorite, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutStorageNothingIsSharedOrMarked() {
        // Deleting the empty root makes every later copy fail.
        assertTrue(Environment.getExternalStorageDirectory().delete());
        Finger.tap(row(1, R.id.more));
        assertNull(nextStarted());
        assertEquals("Gif not saved", ShadowToast.getTextOfLatestToast());

        // The static field keeps values from earlier tests in the process, so it is cleared here;
        // still null afterwards shows the failed favorite never set it.
        GifResources.imagePath = null;
        Finger.tap(row(0, R.id.fevorite));
        assertNull(GifResources.imagePath);
        assertEquals("Favorite not saved", ShadowToast.getTextOfLatestToast());
        android.widget.ImageView button = (android.widget.ImageView) row(0, R.id.fevorite);
        // A favorite that could not be saved leaves the row's icon empty.
        assertEquals(R.drawable.evening_favorite, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheRowsCopyThroughTheFileProvider() throws Exception {
        String folder = activity.getString(R.string.app_name) + " gif";
        for (int position : new int[] {1, 2}) {
            Finger.tap(row(position, R.id.more));
            Intent send = nextStarted();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Created By"));
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.telvotor.GIFGoodEvening.my.package.name.provider", uri.getAuthority());
            // The file is rebuilt from the Uri's last segment inside the share folder, and the
            // path check then shows the Uri maps to that folder under the provider's external
            // root.
            File copy = new File(Finger.folder(folder), uri.getLastPathSegment());
            assertEquals("/external/" + folder + "/" + copy.getName(), uri.getPath());
            assertArrayEquals(Finger.rawGif(position), Finger.bytes(copy));
        }
    }
}

/*
 * Robolectric tests of the favorites screen, reached the way a user reaches it. Each test empties
 * storage, opens the start screen, taps the favorite icons of chosen rows, taps the favorites
 * button and builds the favorites activity from the Intent that was launched. Helpers find the Gif
 * or Image page's grid through the fragment manager, tap cells with touch events and answer
 * dialogs. The tests cover the two tabs, the storage request with code 102 and its two denial
 * dialogs, empty and filled grids, and sharing and deleting a cell's file.
 */
package com.telvotor.GIFGoodEvening;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telvotor.GIFGoodEvening.EVENING_Activities.EVENING_FavoriteActivity;
import com.telvotor.GIFGoodEvening.EVENING_Activities.EVENING_StartActivity;
import com.telvotor.GIFGoodEvening.EVENING_Utils.EVENING_SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.GifResources;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Same two permissions in the same order as GifResources.storagePermissions; this array feeds
     * grants and results, while the request check compares against that field.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void emptyStorage() throws Exception {
        // Storage is emptied before every test, so copies saved by one test never show up as grid
        // cells in another.
        Finger.emptyStorage();
    }

    /** Saves the rows at positions as favorites on the start screen, then opens favorites there. */
    private EVENING_FavoriteActivity openFavorites(int... favoritePositions) {
        // Every call starts a fresh start screen, so a test that calls this twice gets a second
        // favorites screen that lists whatever is on storage by then.
        EVENING_StartActivity start = Robolectric.setupActivity(EVENING_StartActivity.class);
        RecyclerView list = start.findViewById(R.id.rv);
        for (int position : favoritePositions) {
            // The row is found by adapter position, which works only for laid-out rows; for an
            // off-screen row the holder is null and this line throws.
            Finger.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fevorite));
        }
        Finger.tap(start.findViewById(R.id.favorites));
        // getNextStartedActivity removes the recorded Intent, so the favorites activity is built
        // from exactly what the button sent.
        Intent open = shadowOf(start).getNextStartedActivity();
        EVENING_FavoriteActivity favorites = Robolectric.buildActivity(EVENING_FavoriteActivity.class, open).setup().get();
        // the next frames lay the pages out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return favorites;
    }

    private static void grantStorage() {
        // Granting on the Application makes the permission check pass for every activity in the
        // run; tests that skip this go down the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    private static GridView grid(EVENING_FavoriteActivity activity, int page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Page 0 maps to the Gif page fragment and page 1 to the Image page fragment; the
            // class is compared exactly, so a subclass would not match.
            if (fragment.getClass() == (page == 0 ? unnamed.GifFavoritesFragment.class : unnamed.FavoriteFragment.class)) {
                return fragment.getView().findViewById(R.id.gridView);
            }
        }
        // Reached when no attached fragment has the wanted class.
        throw new AssertionError("no page " + page);
    }

    private static View cell(GridView grid, int position, int id) {
        // getChildAt indexes the laid-out children, which equal adapter positions only while the
        // grid is scrolled to its top.
        return grid.getChildAt(position).findViewById(id);
    }

    private static void answer(int button) {
        // Clicks a button of the newest dialog, then idles the main looper so the work the click
        // posts has run before the test checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoTabsSwitchPages() {
        grantStorage();
        EVENING_FavoriteActivity activity = openFavorites();
        EVENING_SmartTabLayout tabs = activity.findViewById(R.id.simpleTabLayout);
        // The tab titles are literal strings, so renaming the pages breaks these checks.
        assertEquals("Gif", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("Image", ((TextView) tabs.getTabAt(1)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // Finger.tap idles a second after each tap, letting the pager settle before the current
        // item is read.
        Finger.tap(tabs.getTabAt(1));
        assertEquals(1, pager.getCurrentItem());
        Finger.tap(tabs.getTabAt(0));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void withoutPermissionItAsksAndAGrantAttachesThePages() {
        // Rows 0 and 1 are saved as favorites first; without a grant, opening the screen must
        // request the permissions instead of attaching the pages.
        EVENING_FavoriteActivity activity = openFavorites(0, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(GifResources.storagePermissions, request.requestedPermissions);

        grantStorage();
        // The result is delivered by hand because Robolectric records the request but never
        // answers it; the grant comes first so the activity's own check also passes.
        activity.onRequestPermissionsResult(102, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        // assertSame shows the pager was given the activity's own pagerAdapter once the grant
        // arrived, and the Gif grid then lists both saved copies.
        assertSame(activity.pagerAdapter, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
        assertEquals(2, grid(activity, 0).getCount());
    }

    @Test
    public void denialWithRationaleAsksAgainOnYes() {
        EVENING_FavoriteActivity activity = openFavorites();
        // Marks the write permission as one to explain, which selects the dialog whose Yes asks
        // again.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // The first request is kept so that assertNotSame can show Yes recorded a new request
        // rather than leaving the old one.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(102, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_storage_save), shadowOf(dialog).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(102, again.requestCode);
    }

    @Test
    public void denialWithoutRationaleOpensAppSettings() {
        EVENING_FavoriteActivity activity = openFavorites();
        // With no rationale flag set, the denial leads to the dialog that sends the user to the
        // app settings instead.
        activity.onRequestPermissionsResult(102, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_storage_save_settings), shadowOf(dialog).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The settings screen is started for a result with the same code 102, on the details
        // action, and its data is this app's package: Uri.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.parse("package:com.telvotor.GIFGoodEvening"), settings.intent.getData());
    }

    @Test
    public void gifTabListsFavoritesOrShowsEmpty() {
        grantStorage();
        EVENING_FavoriteActivity empty = openFavorites();
        GridView none = grid(empty, 0);
        assertEquals(0, none.getCount());
        // The empty view is found through the grid's parent, because it sits beside the grid in
        // the page layout.
        assertEquals(View.VISIBLE, ((View) none.getParent()).findViewById(android.R.id.empty).getVisibility());

        // The first screen saved nothing, so storage now holds only the copies of rows 0 and 2.
        EVENING_FavoriteActivity activity = openFavorites(0, 2);
        GridView grid = grid(activity, 0);
        // getChildCount counts laid-out cells, so it shows both copies were drawn and not merely
        // counted.
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, ((View) grid.getParent()).findViewById(android.R.id.empty).getVisibility());
    }

    /** Shares the cell at position and checks that the content Uri names that cell's file. */
    private static void shareCell(EVENING_FavoriteActivity activity, GridView grid, int position, String folder, String path) {
        Finger.tap(cell(grid, position, R.id.imgShare));
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the app's FileProvider, and the path is the provider's external root,
        // the folder and the file name, so the Uri names exactly that cell's file.
        assertEquals("com.telvotor.GIFGoodEvening.my.package.name.provider", stream.getAuthority());
        assertEquals("/external/" + folder + "/" + new File(path).getName(), stream.getPath());
    }

    /** No keeps the cell and its file; Yes removes the cell, then the file. */
    private static void deleteCell(GridView grid, int position, String path) {
        File file = new File(path);
        int cells = grid.getCount();
        Finger.tap(cell(grid, position, R.id.imgDelete));
        assertEquals("Are you sure to delete?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No must close the dialog with the cell and its file both left in place.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(cells, grid.getCount());
        assertTrue(file.exists());

        Finger.tap(cell(grid, position, R.id.imgDelete));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Yes removes the cell at once, but the file stays on disk until posted work runs within
        // 100 ms of looper time; a check straight after Yes would still find the file.
        assertEquals(cells - 1, grid.getCount());
        assertTrue(file.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(!file.exists());
    }

    @Test
    public void gifCellSharesAndDeletesItsFile() {
        grantStorage();
        EVENING_FavoriteActivity activity = openFavorites(1, 2);
        GridView grid = grid(activity, 0);
        // The adapter's paths list holds each cell's file path in grid order, so the expected
        // files are read straight from it.
        unnamed.GifFavoritesFragment.FavoriteAdapter adapter = (unnamed.GifFavoritesFragment.FavoriteAdapter) grid.getAdapter();
        // The Gif page's files live in the folder named by the favoritegif string, and that name
        // also appears in the shared Uri's path.
        String folder = activity.getString(R.string.favoritegif);
        // The test shares the second cell and deletes the first, so the two checks work on
        // different files.
        shareCell(activity, grid, 1, folder, adapter.paths.get(1));
        deleteCell(grid, 0, adapter.paths.get(0));
    }

    @Test
    public void imageTabListsSharesAndDeletesItsFolder() throws Exception {
        grantStorage();
        EVENING_FavoriteActivity empty = openFavorites();
        assertEquals(0, grid(empty, 1).getCount());

        String folder = RuntimeEnvironment.getApplication().getString(R.string.favorite1);
        // The Image page reads the folder named by the favorite1 string; two bundled GIFs are
        // written there directly, without going through the app.
        File images = Finger.folder(folder);
        images.mkdirs();
        Files.write(new File(images, "one.gif").toPath(), Finger.rawGif(0));
        Files.write(new File(images, "two.gif").toPath(), Finger.rawGif(1));
        // A fresh screen is opened because the one above listed the folder before these files
        // existed.
        EVENING_FavoriteActivity activity = openFavorites();
        // a swipe to the Image page (a tab tap scrolls there in frames that are not drawn here)
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView grid = grid(activity, 1);
        assertEquals(2, grid.getChildCount());
        unnamed.FavoriteFragment.FavoriteAdapter adapter = (unnamed.FavoriteFragment.FavoriteAdapter) grid.getAdapter();
        // The test shares the first cell and deletes the second, on different files again.
        shareCell(activity, grid, 0, folder, adapter.imagePaths.get(0));
        deleteCell(grid, 1, adapter.imagePaths.get(1));
    }
}

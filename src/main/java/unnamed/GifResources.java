/*
 * Static values that the screens share: the raw GIF ids, whose array index is the list position,
 * the storage permission names, and one mutable path that the favorite flow writes and the tests
 * read.
 */
package unnamed;

import android.Manifest;

import com.telvotor.GIFGoodEvening.R;

/**
 * The bundled GIFs and the storage permissions that the screens ask for.
 */
public class GifResources {
    /**
     * Raw ids of the bundled GIFs, in list order.
     */
    public static final int[] gifResourceIds = {R.raw.evening_gif1, R.raw.evening_gif2, R.raw.evening_gif3};

    public static final String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Absolute path of the latest favorite copy, set by PhotoGifFragment.saveToFavorites.
     */
    public static String imagePath;
}

/*
 * Static test helpers. tap sends a down and an up touch event at a view's center through its root
 * view, so the click passes through the window's normal touch dispatch. It then advances the main
 * looper by one second. The class also resets external storage to one emptied folder under target,
 * and reads files and bundled raw GIFs as bytes for comparison.
 */
package com.telvotor.GIFGoodEvening;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/** Taps views through the window with touch events, as a finger does, and reads files back. */
final class Finger {
    private Finger() {
    }

    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Center of the view in window coordinates: a 100x40 view at (20, 300) is tapped at (70,
        // 320).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time, and the up is stamped 50 ms later, so the pair reads as
        // a short tap.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the next tap comes later, so a copy named by the time gets a name of its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Points external storage at one emptied folder for every test, as a device has one: the
     * file provider keeps the root that it first saw for the rest of the run.
     */
    static void emptyStorage() throws IOException {
        File root = new File("target/external-storage").getAbsoluteFile();
        if (root.exists()) {
            try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(root.toPath())) {
                // Reverse order puts each file before the folder holding it, so folders are empty
                // when their turn comes; delete results are ignored, and the root goes last.
                walk.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
    }

    static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    static byte[] bytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    static byte[] rawGif(int position) throws IOException {
        try (InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .openRawResource(unnamed.GifResources.gifResourceIds[position])) {
            return in.readAllBytes();
        }
    }
}

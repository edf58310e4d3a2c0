/*
 * Starts the launcher activity under Robolectric and prints what its start screen shows. It prints
 * the title with the Application class name and the favorites button label. For each laid-out list
 * row it prints the GIF resource entry name, the GIF's intrinsic size and the content descriptions
 * of the row's three buttons. It asserts nothing, so it fails only if a view or drawable lookup
 * throws.
 */
package com.telvotor.GIFGoodEvening;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotor.GIFGoodEvening.EVENING_Activities.EVENING_StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher under Robolectric, with the Application from the manifest, and prints
 * what the start screen shows. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void showStartScreen() {
        EVENING_StartActivity activity = Robolectric.setupActivity(EVENING_StartActivity.class);
        System.out.println("Screen: " + activity.getTitle() + " (" + activity.getApplication().getClass().getSimpleName() + ")");
        System.out.println("[" + ((Button) activity.findViewById(R.id.favorites)).getText() + "]");
        RecyclerView list = activity.findViewById(R.id.rv);
        // Only the children the RecyclerView has laid out are visited, so rows past the
        // Robolectric screen height are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.image_original);
            Drawable gif = image.getDrawable();
            System.out.println("row " + list.getChildAdapterPosition(list.getChildAt(i)) + ": "
                    + activity.getResources().getResourceEntryName(shadowOf(gif).getCreatedFromResId())
                    + " " + gif.getIntrinsicWidth() + "x" + gif.getIntrinsicHeight()
                    + "  [" + list.getChildAt(i).findViewById(R.id.more).getContentDescription()
                    + "] [" + list.getChildAt(i).findViewById(R.id.download).getContentDescription()
                    + "] [" + list.getChildAt(i).findViewById(R.id.fevorite).getContentDescription() + "]");
        }
    }
}

/*
 * Launches the start screen under Robolectric, checks that its list holds three items and lays out
 * all three, and checks that tapping favorites starts the favorites screen.
 */
package com.telvotor.GIFGoodEvening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotor.GIFGoodEvening.EVENING_Activities.EVENING_FavoriteActivity;
import com.telvotor.GIFGoodEvening.EVENING_Activities.EVENING_StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Test
    public void launcherShowsListAndOpensFavorites() {
        // setupActivity runs the activity through create, start and resume and makes it visible,
        // so the list has laid out its rows.
        EVENING_StartActivity activity = Robolectric.setupActivity(EVENING_StartActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv);
        assertEquals(3, list.getAdapter().getItemCount());
        // Counts only rows actually laid out, so all three must fit on Robolectric's default
        // screen.
        assertEquals(3, list.getChildCount());

        activity.findViewById(R.id.favorites).performClick();
        // Null if the click started nothing, which fails the next line.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EVENING_FavoriteActivity.class.getName(), next.getComponent().getClassName());
    }
}

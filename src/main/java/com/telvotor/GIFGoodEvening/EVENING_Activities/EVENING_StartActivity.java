/*
 * Launcher activity: it inflates its layout, puts the GIF list fragment into the container and
 * wires the favorites button to open the favorites screen.
 */
package com.telvotor.GIFGoodEvening.EVENING_Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telvotor.GIFGoodEvening.R;

import unnamed.PhotoGifFragment;

/**
 * The launcher: shows the GIF list and opens the favorites screen.
 */
public class EVENING_StartActivity extends AppCompatActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evening_activity_start);
        // A non-null state means the activity is being restored and the fragment manager recreates
        // the fragment itself; adding it again would stack a second list in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PhotoGifFragment()).commit();
        }
        findViewById(R.id.favorites).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // EVENING_StartActivity.this is the Context, because inside the anonymous listener
                // plain this is the listener.
                startActivity(new Intent(EVENING_StartActivity.this, EVENING_FavoriteActivity.class));
            }
        });
    }
}

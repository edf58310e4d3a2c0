/*
 * Shows the bundled GIF resources in one scrolling list, and lets the user open each one, save it,
 * share it or mark it as a favorite. onCreateView copies the ids from GifResources into gifIds,
 * starts an interstitial load and attaches the adapter and a touch listener. A tap records the row
 * in selectedIndex, and saveGif and shareGif read that index to choose the resource. Saving and
 * favoriting copy the raw resource bytes into a folder on external storage and leave the written
 * file in outputFile, which shareGif passes out through a FileProvider Uri. Tapping an image at an
 * even position may show an interstitial behind a waiting dialog before the detail activity opens.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.telvotor.GIFGoodEvening.EVENING_Activities.EVENING_GIFFirstActivity;
import com.telvotor.GIFGoodEvening.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lal.adhish.gifprogressbar.GifView;

public class PhotoGifFragment extends Fragment {

    /**
     * Boxed copy of the resource ids; the adapter maps row position to id through this list.
     */
    public ArrayList<Object> gifIds;
    /**
     * Static and overwritten on every bind with the bound row's id as text, so it follows binding
     * order rather than what the user picked.
     */
    public static String selectedGifName;
    /**
     * Waiting dialog shown before the interstitial; the delayed runnable dismisses it just before
     * the ad shows.
     */
    public AlertDialog adDialog;
    public InterstitialAd interstitialAd;
    /**
     * File written most recently by saveGif or saveToFavorites; shareGif reads it right after
     * calling saveGif.
     */
    public File outputFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached by the fragment manager.
        View root = inflater.inflate(R.layout.evening_fragment_first, container, false);
        // Starting the load here gives the ad time to arrive while the user scrolls.
        loadInterstitialAd();
        this.gifIds = new ArrayList<>();
        for (int id : GifResources.gifResourceIds) {
            this.gifIds.add(id);
        }

        // One vertical span gives a single scrolling column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        GifAdapter gifAdapter = new GifAdapter();
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gifAdapter);
        recyclerView.addOnItemTouchListener(new GifTouchListener(getContext(), recyclerView, new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A tap only records the row here. Opening it is handled by the image's click
                // listener, and saveGif and shareGif later read this index.
                PhotoGifFragment.this.selectedIndex = position;
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        return root;

    }

    /**
     * Watches touches without consuming them and reports taps and long presses as row positions.
     */
    public class GifTouchListener implements RecyclerView.OnItemTouchListener {

        public OnItemClickListener listener;
        public GestureDetector gestureDetector;

        public GifTouchListener(final Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
            this.listener = listener;
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent motionEvent) {
                    // Long presses are reported through onItemLongClick, which this fragment
                    // leaves empty.
                    View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }

                }

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event of a single tap, which is how onInterceptTouchEvent recognises a
                    // click.
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // Because of short-circuiting, the detector is fed only events that land on a child
            // while a listener is set.
            if (child != null && this.listener != null && this.gestureDetector.onTouchEvent(motionEvent)) {
                this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                Log.d("fpp", child.getClass().getName() + " is clicked");
            }
            // Returning false lets the list scroll and lets the row's own buttons receive their
            // clicks.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean z) {
        }
    }

    public class GifAdapter extends RecyclerView.Adapter<PhotoGifFragment.GifAdapter.GifViewHolder> {

        /**
         * Rows marked as favorites in this adapter instance; onCreateView builds a new adapter, so
         * the marks last only as long as this view.
         */
        public final Set<Integer> favoritePositions = new HashSet<>();

        public class GifViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public ImageView favoriteButton;
            public ImageView downloadButton;

            public ImageView image;
            public ImageView moreButton;

            public GifViewHolder(View itemView) {
                super(itemView);
                this.image = (ImageView) itemView.findViewById(R.id.image_original);
                this.moreButton = (ImageView) itemView.findViewById(R.id.more);
                this.downloadButton = (ImageView) itemView.findViewById(R.id.download);
                this.favoriteButton = (ImageView) itemView.findViewById(R.id.fevorite);
                this.cardView = (CardView) itemView.findViewById(R.id.card);
            }
        }

        @Override
        public PhotoGifFragment.GifAdapter.GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            return new PhotoGifFragment.GifAdapter.GifViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.evening_gif_gridview, parent, false));
        }

        @Override
        public void onBindViewHolder(final PhotoGifFragment.GifAdapter.GifViewHolder holder, final int position) {
            int id = ((Integer) PhotoGifFragment.this.gifIds.get(position)).intValue();
            // A recycled holder may come from another row, so the icon is set for this one.
            holder.favoriteButton.setImageResource(favoritePositions.contains(position) ? R.drawable.evening_fill_favorite : R.drawable.evening_favorite);
            selectedGifName = PhotoGifFragment.this.gifIds.get(position).toString();
            holder.image.setImageResource(id);


            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Shares the GIF at selectedIndex, the row tapped last, which is not
                    // necessarily this row.
                    shareGif();

                }
            });

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // every other item shows the interstitial first, when one is loaded
                    if (position % 2 == 0) {

                        // If no ad is loaded, the detail screen opens at once with no dialog.
                        if (!getInterstitialAd().isAdLoaded()) {
                            Intent intent = new Intent(PhotoGifFragment.this.getContext(), EVENING_GIFFirstActivity.class);
                            // The extra named "imagepath" carries the adapter position as an int.
                            intent.putExtra("imagepath", position);
                            PhotoGifFragment.this.startActivity(intent);
                        } else {
                            showAdDialog();
                            // The Handler posts to the main thread's looper, and after 3000 ms the
                            // ad state is checked again before showing.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getInterstitialAd() != null && getInterstitialAd().isAdLoaded()) {
                                        getInterstitialAd().setAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                // This listener replaces the one that reloads, so
                                                // it loads the next ad itself.
                                                getInterstitialAd().loadAd();
                                                Intent intent = new Intent(PhotoGifFragment.this.getContext(), EVENING_GIFFirstActivity.class);
                                                intent.putExtra("imagepath", position);
                                                PhotoGifFragment.this.startActivity(intent);
                                            }

                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {

                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {

                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {

                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {

                                            }
                                        });
                                        // The dialog is closed first so it does not stay behind
                                        // the interstitial.
                                        adDialog.dismiss();
                                        getInterstitialAd().show();
                                    }
                                }
                            }, 3000);
                        }
                    } else {
                        // Odd positions always open the detail screen directly.
                        Intent intent = new Intent(PhotoGifFragment.this.getContext(), EVENING_GIFFirstActivity.class);
                        intent.putExtra("imagepath", position);
                        PhotoGifFragment.this.startActivity(intent);
                    }
                }
            });
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes the GIF at selectedIndex rather than this row's position.
                    saveGif();
                }
            });
            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon is filled and the row remembered only when the copy was written;
                    // each further tap writes another copy under a new timestamp name.
                    if (saveToFavorites(position)) {
                        favoritePositions.add(position);
                        holder.favoriteButton.setImageResource(R.drawable.evening_fill_favorite);
                    }

                }
            });
        }


        @Override
        public int getItemCount() {
            return PhotoGifFragment.this.gifIds.size();
        }
    }


    /**
     * Copies gifResourceIds[selectedIndex] into a folder named after the app name plus " gif", at
     * the external storage root, as a file named with the current milliseconds, for example
     * 12345.gif. It returns true with a toast on success. Any exception, such as an IO failure or
     * an index out of range, shows a different toast and returns false. mkdir's result is not
     * checked: an existing folder is fine, and a missing one makes FileOutputStream throw into the
     * catch.
     */
    public final boolean saveGif() {
        try {
            File path = Environment.getExternalStorageDirectory();
            String folderName = getString(R.string.app_name);
            File filename = new File(path, folderName + " gif");
            filename.mkdir();
            long timeStamp = System.currentTimeMillis();

            outputFile = new File(filename, timeStamp + ".gif");
            Log.println(Log.ASSERT, "file1 ", String.valueOf(outputFile));
            Log.e("#fg", selectedIndex + "-");
            InputStream in = getResources().openRawResource(GifResources.gifResourceIds[selectedIndex]);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole resource is read into memory byte by byte; the buffered stream keeps each
            // single-byte read from going to the resource stream.
            for (int result = bufferedInputStream.read(); result != -1; result = bufferedInputStream.read()) {
                byteArrayOutputStream.write(result);
            }

            FileOutputStream outputStream = new FileOutputStream(outputFile);
            outputStream.write(byteArrayOutputStream.toByteArray());
            outputStream.flush();
            outputStream.close();
            in.close();

            Toast.makeText(getContext(), "Save Gif", Toast.LENGTH_SHORT).show();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Gif not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Works like saveGif but copies the resource for the given position into the favorites folder.
     * It stores the absolute path in the shared static GifResources.imagePath and shows a toast
     * only on failure.
     */
    public final boolean saveToFavorites(int position) {
        try {
            File path = Environment.getExternalStorageDirectory();
            String folderName = getString(R.string.favoritegif);
            File filename = new File(path, folderName);
            filename.mkdir();
            long timeStamp = System.currentTimeMillis();
            outputFile = new File(filename, timeStamp + ".gif");
            Log.println(Log.ASSERT, "file1 ", String.valueOf(outputFile));
            InputStream in = getResources().openRawResource(GifResources.gifResourceIds[position]);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            for (int result = bufferedInputStream.read(); result != -1; result = bufferedInputStream.read()) {
                byteArrayOutputStream.write(result);
            }
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            outputStream.write(byteArrayOutputStream.toByteArray());
            outputStream.flush();
            outputStream.close();
            in.close();
            GifResources.imagePath = outputFile.getAbsolutePath();
            Log.e("IMAGE_PATH", GifResources.imagePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Favorite not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Returns the current instance, which each call to loadInterstitialAd replaces.
     */
    private InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            // Releases the ad's resources when the fragment goes away.
            interstitialAd.destroy();
        }
    }

    @SuppressLint("WrongConstant")
    public final void shareGif() {
        // Sharing first writes a fresh copy, then shares the file that saveGif assigned to
        // outputFile; nothing is shared when the copy could not be written.
        if (!saveGif()) {
            return;
        }
        // getUriForFile throws IllegalArgumentException if this authority is not a configured
        // provider or the file lies outside its shared paths.
        Uri imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".my.package.name.provider", outputFile);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("*/*");
        // This flag lets the receiving app read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.STREAM", imageUri);
        // The text names the app and adds a store listing address built from the package name.
        intent.putExtra("android.intent.extra.TEXT", "Created By   " + getResources().getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        startActivity(intent);

    }

    /**
     * Defaults to 0 until a row is tapped, so saving or sharing before any tap uses the first
     * resource.
     */
    public int selectedIndex;

    /**
     * Each call destroys any previous interstitialAd and replaces it with a new instance.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement id comes from a string resource.
        interstitialAd = new InterstitialAd(getContext(), getResources().getString(R.string.interstitial_fb));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loading again after a dismissal readies an ad for the next even-position tap.
                getInterstitialAd().loadAd();
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors are only logged; isAdLoaded stays false, so taps open the detail screen
                // directly.
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());

                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Load the interstitial ad
        interstitialAd.loadAd();
    }

    /**
     * Builds the waiting dialog from a custom layout with an animated GIF, and keeps it in
     * adDialog so the delayed runnable can dismiss it.
     */
    public void showAdDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // setting custom layout to dialog
        View layout = getLayoutInflater().
                inflate(R.layout.evening_dialog_ad, null);
        builder.setView(layout);
        builder.setCancelable(false);

        GifView aGif = layout.findViewById(R.id.gifView);
        // The animation shown comes from the ad mipmap resource.
        aGif.setImageResource(R.mipmap.ad);

        // Create the alert dialog using builder class
        adDialog = builder.create();

        // transparent background behind the custom layout
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Non-cancelable on both the builder and the dialog, so back presses and outside taps do
        // not close it; only the dismiss before the ad does.
        adDialog.setCancelable(false);
        // show the dialog
        adDialog.show();
    }

}

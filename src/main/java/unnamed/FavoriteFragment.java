/*
 * Shows the entries of a folder under external storage in a grid, each cell with share and delete
 * buttons. onCreateView inflates the layout and calls loadImages, which collects absolute paths
 * into imagePaths and gives that same list to a FavoriteAdapter. A share click stores the cell
 * position in selectedPosition and sends the file as a FileProvider content Uri. A delete click
 * asks for confirmation, schedules the file's removal through deleteImage, then drops the path
 * from the shared list and refreshes the grid. selectedUri, selectedFile and selectedPosition are
 * fragment fields written by these handlers.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.telvotor.GIFGoodEvening.R;

import java.io.File;
import java.util.ArrayList;

public class FavoriteFragment extends Fragment {

    /**
     * Rebuilt by each loadImages call; the adapter holds this same list object, so removals made
     * through the adapter change it too.
     */
    public ArrayList<String> imagePaths;
    public FavoriteAdapter adapter;

    public GridView gridView;
    public Uri selectedUri;
    public File selectedFile;
    /**
     * Fresh instance made in loadImages and passed to the adapter constructor, which does not
     * store it.
     */
    public FavoriteFragment favoriteFragment;
    /**
     * Index into the adapter's list that shareImage reads; a cell's share click sets it just
     * before calling shareImage.
     */
    public int selectedPosition;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.evening_fragment_three, container, false);

        gridView = view.findViewById(R.id.gridView);
        // The view with the framework empty id is shown while the grid has no adapter or an
        // adapter with no items.
        gridView.setEmptyView(view.findViewById(android.R.id.empty));
        // Fills the grid here, so the list is read from the folder each time the view is created.
        loadImages();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void loadImages() {

        // A new list on every call; an adapter set earlier keeps the old list until it is
        // replaced.
        imagePaths = new ArrayList<>();

        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.favorite1));

        Log.e("imagePath", String.valueOf(dir));
        // A missing folder or a plain file skips the listing, leaving imagePaths empty and no
        // adapter set, so the empty view shows.
        if (dir.isDirectory()) {
            File[] listFiles = dir.listFiles();
            Log.e("imagePath", String.valueOf(listFiles));
            // listFiles() returns null when the directory cannot be read
            if (listFiles == null) {
                return;
            }

            // Every entry is added, subfolders included, in whatever order listFiles returns.
            for (int i = 0; i < listFiles.length; i++) {

                Log.e("imagePath", listFiles[i].getAbsolutePath());

                imagePaths.add(listFiles[i].getAbsolutePath());

                // This check sits inside the loop, so a new adapter is set after each added path;
                // the last one covers the full list, e.g. three files give three adapters, the
                // third seeing all three paths.
                if (imagePaths.size() != 0) {
                    favoriteFragment = new FavoriteFragment();
                    adapter = new FavoriteAdapter(getActivity(), favoriteFragment, imagePaths);
                    gridView.setAdapter(adapter);
                } else {
                    Toast.makeText(getContext(), "Not Favorite Image", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Inner class so its handlers can write the fragment's selected fields and call the fragment's
     * startActivity and deleteImage.
     */
    public class FavoriteAdapter extends BaseAdapter {
        public Activity activity;
        /**
         * The constructor replaces this with the caller's list, so the adapter and the fragment
         * share one list.
         */
        public ArrayList<String> imagePaths = new ArrayList<>();

        public FavoriteAdapter(Activity activity, FavoriteFragment favoriteFragment, ArrayList<String> imagePaths) {
            this.activity = activity;
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the path.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // The entries are plain absolute paths, so the parsed Uri has no scheme and ImageView
            // loads it by treating its text as a file path.
            Uri uri = Uri.parse(imagePaths.get(position).toString());

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // A new row is inflated on every call and convertView is not reused, so each cell gets
            // fresh listeners bound to its current position.
            convertView = layoutInflater.inflate(R.layout.evening_fav_adapter_image, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.imageView);

            viewHolder.deleteButton = convertView.findViewById(R.id.imgDelete);
            viewHolder.shareButton = convertView.findViewById(R.id.imgShare);
            viewHolder.imageView.setImageURI(uri);

            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // shareImage takes no argument and reads the position from this fragment
                    // field.
                    selectedPosition = position;
                    shareImage();
                }
            });

            // The listener keeps this adapter and the position so the confirm step removes the
            // matching path.
            viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

            return convertView;

        }

        /**
         * Shares the file at selectedPosition as a content Uri from the file provider. Any
         * exception is printed and shown in a toast, and the share is dropped.
         */
        @SuppressLint("WrongConstant")
        public void shareImage() {
            try {
                selectedUri = Uri.parse(imagePaths.get(selectedPosition).toString());
                // The path text becomes the File directly, e.g. /storage/x/a.gif stays the same
                // path after the Uri round trip.
                selectedFile = new File(selectedUri.toString());
                // The authority is the package name plus a fixed suffix and must match a provider
                // declared by the app; a file outside that provider's configured paths throws,
                // which lands in the catch.
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".my.package.name.provider", selectedFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // A wildcard type means receivers are not narrowed to image handlers.
                shareIntent.setType("*/*");
                // Grants the receiving app temporary read access to the content Uri.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Created By   " + getResources().getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                // No chooser is used; if no app handles the send intent, the thrown exception is
                // caught below.
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Image not shared", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Holds one cell's three image views; a new one is made per getView call and is not set as
         * the row's tag.
         */
        public class ViewHolder {
            public ImageView imageView;
            public ImageView deleteButton;
            public ImageView shareButton;
        }

        /**
         * Opens a yes/no dialog for one cell, using the adapter and position captured when getView
         * ran.
         */
        public class DeleteClickListener implements View.OnClickListener {
            private final FavoriteAdapter adapter;
            private final int position;

            public DeleteClickListener(FavoriteAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteFragment.this.getContext());
                builder.setMessage("Are you sure to delete?")
                        .setPositiveButton("Yes", new ConfirmDeleteListener(this))
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            /**
             * Runs on Yes: schedules the file deletion, then removes the path and refreshes the
             * grid.
             */
            public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
                private final DeleteClickListener deleteListener;

                public ConfirmDeleteListener(DeleteClickListener deleteListener) {
                    this.deleteListener = deleteListener;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (deleteListener.adapter.imagePaths != null) {
                        FavoriteFragment.this.selectedUri = Uri.parse(deleteListener.adapter.imagePaths.get(deleteListener.position).toString());
                        Log.e("uri", String.valueOf(FavoriteFragment.this.selectedUri));

                        // The file removal runs later on a handler, but the list entry is removed
                        // now, so the grid updates before the file is gone.
                        FavoriteFragment.this.deleteImage(String.valueOf(FavoriteFragment.this.selectedUri), deleteListener.position);
                        // remove(int) shifts later entries down; e.g. deleting position 1 of [a,
                        // b, c] leaves [a, c], and notifyDataSetChanged makes getView rebind c at
                        // position 1.
                        deleteListener.adapter.imagePaths.remove(deleteListener.position);
                        deleteListener.adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }
            }
        }

    }

    /**
     * Deletes the file at path str about 100 ms later, posted to a Handler on the calling thread's
     * looper; success or failure is only printed.
     */
    public void deleteImage(final String str, int position) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                File file = new File(str);
                // A path that no longer exists returns quietly, so a repeated delete of the same
                // path does nothing.
                if (!file.exists()) {
                    return;
                }
                if (file.delete()) {
                    System.out.println("file Deleted :" + str);
                    return;
                }
                System.out.println("file not Deleted :" + str);
            }
        }, 100);
    }


    @Override
    public void onPause() {
        super.onPause();

    }


}

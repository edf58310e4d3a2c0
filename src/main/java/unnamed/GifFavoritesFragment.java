/*
 * Lists the files of a favorites folder on external storage in a grid whose cells have share and
 * delete buttons. onCreateView finds the grid, then loadFavoriteGifs gathers the folder's absolute
 * paths and binds them through the inner FavoriteAdapter. Fragment and adapter share one path list
 * plus currentUri, currentFile and selectedIndex, which getView, shareSelected and the delete
 * listeners overwrite. Deletion goes through DeleteClickListener and ConfirmDeleteListener, which
 * edit the list and call deleteFile.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import pl.droidsonroids.gif.GifImageView;

public class GifFavoritesFragment extends Fragment
{
    public GridView gridView;
    public FavoriteAdapter favoriteAdapter;
    /**
     * Absolute paths from the favorites folder; the adapter holds this same list object, so a
     * removal through the adapter shows here too.
     */
    public ArrayList<String> filePaths;
    public File currentFile;
    public GifFavoritesFragment gifFragment;
    /**
     * Scratch value overwritten by getView for every row drawn, by shareSelected and by
     * ConfirmDeleteListener; read it only right after setting it.
     */
    public Uri currentUri;
    public int selectedIndex;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    @SuppressLint("ResourceType")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(
                R.layout.evening_fragment_gif, container, false);

        // Must be assigned before loadFavoriteGifs sets its adapter; while no adapter is set, as
        // with a missing or empty folder, the grid shows the empty view.
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        gridView.setEmptyView(rootView.findViewById(android.R.id.empty));
        loadFavoriteGifs();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("WrongConstant")
    public final void loadFavoriteGifs()
    {
        filePaths = new ArrayList<String>();
        // The folder is the external storage root plus the name held in the favoritegif string
        // resource.
        File imagePath = new File(Environment.getExternalStorageDirectory(), getString(R.string.favoritegif));

        Log.e("imagePath", String.valueOf(imagePath));
        if (imagePath.isDirectory()) {
            File[] listFile = imagePath.listFiles();
            Log.e("#filee", String.valueOf(listFile));
            // listFiles() returns null when the directory cannot be read
            if (listFile == null) {
                return;
            }

                // Each absolute path is added, and after every addition the grid gets a new
                // adapter over the whole list, so once the loop ends all files are shown, in
                // listFiles order.
                for (int i = 0; i < listFile.length; i++) {

                    Log.e("#dfdf", listFile[i].getAbsolutePath());
                    filePaths.add(listFile[i].getAbsolutePath());
                    Log.e("#tot", String.valueOf(filePaths.size()));
                    if (filePaths.size() != 0) {

                        gifFragment = new GifFavoritesFragment();
                        favoriteAdapter = new FavoriteAdapter(getActivity(), gifFragment, filePaths);
                        gridView.setAdapter(favoriteAdapter);
                    } else {
                        Toast.makeText(getActivity(), "Not Favorite Gif",  Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }



    /**
     * Removes the file on a task run 100 ms later on the calling thread's Looper; the entry has
     * already left the list by then, a missing file simply returns, and a failed delete only
     * prints a message.
     */
    public void deleteFile(final String path , final int pos) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                File file = new File(path);
                if (!file.exists()) {
                    return;
                }


                if (file.delete()) {
                    System.out.println("file Deleted :" + path);

                } else {
                    System.out.println("file not Deleted :" + path);

                }
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class FavoriteAdapter extends BaseAdapter {
        // Declare Variables
        public Activity activity;
        /**
         * Replaced by the list passed to the constructor, which is the fragment's filePaths
         * itself, not a copy.
         */
        public ArrayList<String> paths = new ArrayList<>();
        // Outer fragment, used by the delete listeners
        public final GifFavoritesFragment fragment = GifFavoritesFragment.this;

        public FavoriteAdapter(Activity activity, GifFavoritesFragment gifFragment, ArrayList<String> filePaths) {
            this.activity = activity;
            this.paths = filePaths;
        }

        public class ViewHolder {
            public GifImageView gifView;
            public ImageView deleteButton;
            public ImageView shareButton;
        }

        /**
         * Shares the file at selectedIndex: Uri.parse then toString gives back the stored path
         * unchanged, so currentFile is that file. FileProvider maps it to a content URI under this
         * package's provider authority, and the intent grants read access to it. Any exception,
         * such as a file outside the provider's paths or no app to receive the intent, ends in a
         * toast.
         */
        @SuppressLint("WrongConstant")
        public void shareSelected() {

            try {
                currentUri = Uri.parse(paths.get(selectedIndex).toString());
                currentFile = new File(currentUri.toString());
                final Uri uri = FileProvider.getUriForFile(getActivity(),
                            getActivity().getPackageName() + ".my.package.name.provider",
                            currentFile);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    intent.putExtra(Intent.EXTRA_TEXT, "Created By   " + getResources().getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Gif not shared", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the path; callers needing the path read paths
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(activity);
            View itemView = inflater.inflate(R.layout.evening_fav_adapter_gif, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.gifView = itemView.findViewById(R.id.imageView);
            viewHolder.deleteButton = itemView.findViewById(R.id.imgDelete);
            viewHolder.shareButton = itemView.findViewById(R.id.imgShare);

            currentUri = Uri.parse(paths.get(i).toString());
            viewHolder.gifView.setImageURI(currentUri);
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is the row this view was built for, so pressing share sends that row's
                    // file.
                    selectedIndex = i;
                    shareSelected();
                }
            });

            viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, i));
            return itemView;
        }
    }
}

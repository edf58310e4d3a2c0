/*
 * Runs when the user presses Yes in the delete dialog: it takes the path at the captured row
 * position, hands it to the fragment's deleteFile, removes that row from the adapter's list and
 * refreshes the grid.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;

// Deletes the chosen favorite GIF once the user confirms
public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener deleteListener;

    public ConfirmDeleteListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (deleteListener.adapter.paths != null) {
            deleteListener.adapter.fragment.currentUri = Uri.parse(deleteListener.adapter.paths.get(deleteListener.position).toString());
            Log.e("uri", String.valueOf(deleteListener.adapter.fragment.currentUri));
            deleteListener.adapter.fragment.deleteFile(String.valueOf(deleteListener.adapter.fragment.currentUri), deleteListener.position);
            // The row leaves the list and the grid at once, while deleteFile removes the file
            // itself about 100 ms later.
            deleteListener.adapter.paths.remove(deleteListener.position);
            deleteListener.adapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }
}

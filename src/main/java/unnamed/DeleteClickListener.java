/*
 * Gives each grid row's delete button a handler that shows a Yes/No dialog; Yes passes this
 * listener, with its adapter and row position, to ConfirmDeleteListener, and No only closes the
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

// Asks for confirmation before deleting a favorite GIF
public class DeleteClickListener implements View.OnClickListener {

    public final GifFavoritesFragment.FavoriteAdapter adapter;
    /**
     * Row index fixed when the row view was built; it stays current because notifyDataSetChanged
     * after a delete rebuilds the rows with new listeners.
     */
    public final int position;

    public DeleteClickListener(GifFavoritesFragment.FavoriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(adapter.fragment.getContext())
                .setMessage("Are you sure to delete?")
                .setPositiveButton("Yes", new ConfirmDeleteListener(this))
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}

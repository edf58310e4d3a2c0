/*
 * Callbacks through which a list reports row taps and long presses, each with the row's adapter
 * position.
 */
package unnamed;

import android.view.View;

/**
 * Taps and long presses on a list row, with the row's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}

// Stand-in for android-gif-drawable's GifImageView: the served library decodes through a native
// library built only for Android's own ABIs, which the JVM under Robolectric cannot load. This
// is an ImageView that shows the GIF given to setImageResource or setImageURI.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    /**
     * Adds no GIF decoding; it draws what plain ImageView can.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

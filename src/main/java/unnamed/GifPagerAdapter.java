/*
 * PagerAdapter that builds one GifImageView page per raw GIF id, adds each page to the pager when
 * asked and removes it when the pager drops it. The page view itself is the key object the pager
 * tracks, so isViewFromObject compares by identity.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.telvotor.GIFGoodEvening.R;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * One page a GIF id, in list order; each page shows its GIF.
 */
public class GifPagerAdapter extends PagerAdapter {
    public final Context context;
    /**
     * Kept by reference, so later changes to the caller's list reach the pager only after
     * notifyDataSetChanged.
     */
    public final ArrayList<Integer> gifIds;

    public GifPagerAdapter(Context context, ArrayList<Integer> gifIds) {
        this.context = context;
        this.gifIds = gifIds;
    }

    @Override
    public int getCount() {
        return gifIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added by hand below, because instantiateItem must
        // add the view itself; the cast requires the layout's root to be a GifImageView.
        GifImageView page = (GifImageView) LayoutInflater.from(context).inflate(R.layout.evening_pager_item, container, false);
        page.setImageResource(gifIds.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

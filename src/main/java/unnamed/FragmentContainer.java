/*
 * Abstract base whose subclasses find views by id and report whether a view exists; instantiate
 * creates fragments by class name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentContainer {
    @Deprecated
    public Fragment instantiate(Context context, String name, Bundle args) {
        return Fragment.instantiate(context, name, args);
    }

    public abstract View onFindViewById(int i);

    public abstract boolean onHasView();
}

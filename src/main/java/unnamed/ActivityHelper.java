/*
 * Calls recreate on an activity only while it is neither finishing nor destroyed, and reports
 * through the return value whether it did.
 */
package unnamed;

import android.app.Activity;

/**
 * Recreates an activity for PermissionHelper below API 28.
 */
public class ActivityHelper {
    /**
     * Returns false, without recreating, when the activity is already finishing or destroyed.
     */
    public static boolean tryRecreate(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        // recreate restarts the screen as a new instance, so a caller should not keep using this
        // activity object afterwards.
        activity.recreate();
        return true;
    }
}

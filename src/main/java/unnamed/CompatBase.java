package unnamed;

import android.content.Context;
import android.os.Process;

/**
 * Base of PermissionHelper: the permission state of this process.
 */
public class CompatBase {
    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED for permission in this process.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

/*
 * Wraps Activity calls whose behavior depends on the platform version, using the newer API when
 * the device has it and an older equivalent otherwise. A permission request goes first to the
 * optional static interceptor. It reaches the system only when no interceptor is set or the
 * interceptor returns false. Activities can opt into callbacks by implementing the nested listener
 * interfaces: one runs before a runtime request, and the other receives results that are computed
 * locally on devices older than M.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

public class PermissionHelper extends ContextCompat {
   /**
    * Static hook shared by every caller in the process; null means requests are never intercepted.
    */
   public static PermissionInterceptor interceptor;

   /**
    * On API 16 and later this also finishes the activities below this one in the task that share
    * its affinity; older versions finish only this activity.
    */
   public static void finishActivity(Activity activity) {
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
       activity.finishAffinity();
     } else {
       activity.finish();
     }
   }

   public static PermissionInterceptor getInterceptor() {
     return interceptor;
   }

   public static void recreateActivity(Activity activity) {
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
       activity.recreate();
     } else if (!ActivityHelper.tryRecreate(activity)) {
       // fall back to a plain recreate when the helper did not handle it
       activity.recreate();
     }
   }

   public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
     // Reading the field once means the null check and the call use the same reference even if the
     // field is reassigned in between.
     PermissionInterceptor interceptor = PermissionHelper.interceptor;
     // An interceptor that returns true has claimed the request, and nothing else runs.
     if (interceptor == null || !interceptor.handlePermissionRequest(activity, permissions, requestCode)) {
       // Below M the request does nothing at all unless the activity implements
       // PermissionResultListener.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         if (activity instanceof PreRequestListener) {
           ((PreRequestListener) activity).onPreRequest(requestCode);
         }
         activity.requestPermissions(permissions, requestCode);
       } else if (activity instanceof PermissionResultListener) {
         // before runtime permissions, report the install-time grant state on the main thread
         new Handler(Looper.getMainLooper()).post(new Runnable() {
           @Override
           public void run() {
             // Results line up with the permissions array by index, each holding
             // PERMISSION_GRANTED or PERMISSION_DENIED; an empty permissions array still reaches
             // the listener with an empty result.
             int[] permissionResult = new int[permissions.length];
             PackageManager packageManager = activity.getPackageManager();
             String packageName = activity.getPackageName();
             for (int i = 0; i < permissions.length; i++) {
               permissionResult[i] = packageManager.checkPermission(permissions[i], packageName);
             }
             ((PermissionResultListener) activity).onRequestPermissionsResult(requestCode, permissions, permissionResult);
           }
         });
       }
     }
   }

   /**
    * Devices before runtime permissions never show a rationale, so false is returned there.
    */
   public static boolean shouldShowRationale(Activity activity, String permission) {
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
       return activity.shouldShowRequestPermissionRationale(permission);
     }
     return false;
   }

   /**
    * Before API 16 the options bundle is dropped.
    */
   public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
       activity.startActivityForResult(intent, requestCode, options);
     } else {
       activity.startActivityForResult(intent, requestCode);
     }
   }

   /**
    * Each method returns true when the implementation has handled the call itself.
    */
   public interface PermissionInterceptor {
     boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

     boolean handlePermissionRequest(Activity activity, String[] permissions, int requestCode);
   }

   public interface PermissionResultListener {
     void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
   }

   public interface PreRequestListener {
     void onPreRequest(int requestCode);
   }
 }

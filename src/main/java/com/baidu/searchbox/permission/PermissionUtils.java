/*
 * Both methods have empty bodies: requestPermissions does nothing and never calls its callback,
 * and hasPermissions always returns false.
 */
package com.baidu.searchbox.permission;

import android.content.Context;

public class PermissionUtils {
    public static void requestPermissions(String action, Context context, String[] permission, PermissionContract.Callback callback) {};
    public static boolean hasPermissions(Context context, String[] permissions) {return false;};
}

/*
 * Declares the Callback type that PermissionUtils.requestPermissions accepts; Callback declares no
 * methods.
 */
package com.baidu.searchbox.permission;

public class PermissionContract {

    public interface Callback {

    }
}

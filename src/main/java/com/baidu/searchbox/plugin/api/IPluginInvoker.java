package com.baidu.searchbox.plugin.api;

import android.content.Context;

import java.util.Set;

/**
 * The entry point that the host calls on a plug-in.
 */
public interface IPluginInvoker {
    /**
     * The test host passes null listeners, so an implementation has to accept null.
     */
    void invoke(Context context, String packageName, String method, String params,
                InvokeCallback callback, InvokeListener[] listeners);

    /**
     * @return the method names that invoke serves
     */
    Set<String> getMethodList();
}

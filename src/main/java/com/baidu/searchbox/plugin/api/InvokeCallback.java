package com.baidu.searchbox.plugin.api;

/**
 * The host's callback for a plug-in invocation: every answer comes back through onResult.
 */
public interface InvokeCallback {
    /**
     * One call may answer more than once: a data code first, then 0 with the method name.
     */
    void onResult(int statusCode, String result);
}

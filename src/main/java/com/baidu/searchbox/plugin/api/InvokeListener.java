package com.baidu.searchbox.plugin.api;

/**
 * A listener that the host hands to a plug-in invocation.
 */
public interface InvokeListener {
}

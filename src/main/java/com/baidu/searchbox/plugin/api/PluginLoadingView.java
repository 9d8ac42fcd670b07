/*
 * A FrameLayout for inflation from layout XML that adds no children or drawing of its own. Both
 * setMsg overloads, by resource id and by text, have empty bodies and leave the view unchanged.
 */
package com.baidu.searchbox.plugin.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PluginLoadingView extends FrameLayout {
    public PluginLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMsg(int id) {

    }

    public void setMsg(String text) {

    }
}

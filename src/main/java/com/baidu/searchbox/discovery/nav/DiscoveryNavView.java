/*
 * A FrameLayout meant for inflation from layout XML. The two-argument constructor passes a default
 * style of 0, initView runs during construction, and loadData runs each time the view is attached
 * to a window. Both hooks currently have empty bodies.
 */
package com.baidu.searchbox.discovery.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DiscoveryNavView extends FrameLayout {
    public DiscoveryNavView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DiscoveryNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    private void loadData() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadData();
    }
}

/*
 * Stand-in for the host's plug-in framework, which can't be had: the framework makes this the
 * plug-in's Application and attaches the host's own Application as its proxy. Only the members
 * that the plug-in and the host example call are here.
 */
package com.baidu.megapp.ma;

import android.app.Application;

public class MAApplication extends Application {
    private Application mApplicationProxy;

    /**
     * @return the host's application, as attached by the framework
     */
    public Application getApplicationProxy() {
        return mApplicationProxy;
    }

    /**
     * Called by the framework when it loads the plug-in into the host.
     */
    public void setApplicationProxy(Application applicationProxy) {
        mApplicationProxy = applicationProxy;
    }
}

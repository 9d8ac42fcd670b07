/*
 * Stand-in for the AR screen, which can't be had: camera tracking, 3D rendering and cloud
 * recognition are an engine and a server. It only shows the mode and params it was opened with.
 */
package com.baidu.hi.ar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ArActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("AR " + getIntent().getStringExtra(ArManager.EXTRA_MODE) + "\nparams: "
                + getIntent().getStringExtra(ArManager.EXTRA_PARAMS));
        setContentView(textView);
    }
}

/*
 * Runs the same video player as VideoPlayerActivity, but with the title bar removed and the window
 * flagged fullscreen.
 */
package org.zendatia.lectures.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * The video player with the whole screen to itself.
 */
public class FullScreenVideoPlayerActivity extends VideoPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes come before super.onCreate, because requestWindowFeature is refused
        // once a content view has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}

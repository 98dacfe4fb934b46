// Stand-in for ExoMedia 4.x (not served): told when the user seeks in the video controls.
package com.devbrackets.android.exomedia.listener;

public interface VideoControlsSeekListener {
    boolean onSeekStarted();

    boolean onSeekEnded(long seekTime);
}

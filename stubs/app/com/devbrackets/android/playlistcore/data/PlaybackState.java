// Stand-in for PlaylistCore 2.x (not served): the playback states that the app reads.
package com.devbrackets.android.playlistcore.data;

/**
 * PlaylistCore also has SEEKING and ERROR states, which this stub lacks.
 */
public enum PlaybackState {
    RETRIEVING, PREPARING, PLAYING, PAUSED, STOPPED
}

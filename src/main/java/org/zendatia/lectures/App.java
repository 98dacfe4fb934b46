/*
 * Creates the one PlaylistManager when the process starts and hands it out statically, so every
 * activity and test shares a single playlist.
 */
package org.zendatia.lectures;

import android.app.Application;

import org.zendatia.lectures.player.PlaylistManager;

public class App extends Application {
    /**
     * Null until onCreate runs; callers reach it only after the Application is created.
     */
    private static PlaylistManager playlistManager;

    @Override
    public void onCreate() {
        super.onCreate();
        playlistManager = new PlaylistManager();
    }

    public static PlaylistManager getPlaylistManager() {
        return playlistManager;
    }
}

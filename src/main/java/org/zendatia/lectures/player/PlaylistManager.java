package org.zendatia.lectures.player;

import com.devbrackets.android.playlistcore.manager.ListPlaylistManager;

import org.zendatia.lectures.model.Item;
import org.zendatia.lectures.playlist.VideoApi;

/**
 * The app's one playlist of lectures, created by App.
 */
public class PlaylistManager extends ListPlaylistManager<Item> {

    /**
     * Videos play in their own VideoView, so no video API is ever attached to the manager: there
     * is none to take off, and null is accepted.
     */
    public void removeVideoApi(VideoApi videoApi) {
    }
}

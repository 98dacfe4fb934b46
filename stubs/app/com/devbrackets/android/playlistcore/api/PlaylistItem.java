// Stand-in for PlaylistCore 2.x (not served): what the list manager needs of an item to play it.
package com.devbrackets.android.playlistcore.api;

public interface PlaylistItem {
    String getMediaUrl();
}

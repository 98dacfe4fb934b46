// Stand-in for PlaylistCore 2.x (not served): the current item and whether others surround it.
package com.devbrackets.android.playlistcore.data;

public class PlaylistItemChange<I> {
    private final I currentItem;
    private final boolean hasPrevious;
    private final boolean hasNext;

    public PlaylistItemChange(I currentItem, boolean hasPrevious, boolean hasNext) {
        this.currentItem = currentItem;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
    }

    public I getCurrentItem() {
        return currentItem;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public boolean getHasPrevious() {
        return hasPrevious;
    }
}

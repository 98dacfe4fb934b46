package org.zendatia.lectures.playlist;

/**
 * A video player that the playlist manager may drive; VideoPlayerActivity holds one.
 */
public interface VideoApi {
}

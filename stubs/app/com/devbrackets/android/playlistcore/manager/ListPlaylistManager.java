// Stand-in for PlaylistCore 2.x (not served): a list of items played one at a time through
// android.media.MediaPlayer, telling the registered listeners of item, state and progress changes.
package com.devbrackets.android.playlistcore.manager;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.devbrackets.android.playlistcore.api.PlaylistItem;
import com.devbrackets.android.playlistcore.data.MediaProgress;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.data.PlaylistItemChange;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike PlaylistCore, whose manager hands play, pause, seek and skip requests to a media playback
 * service, this stub plays directly on a MediaPlayer it owns, on the main looper. It has no
 * service and no notification.
 */
public class ListPlaylistManager<I extends PlaylistItem> implements ProgressListener {
    private static final long PROGRESS_INTERVAL = 1000;

    private final List<PlaylistListener<I>> playlistListeners = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };
    private List<I> items = new ArrayList<>();
    private int currentPosition;
    private long id = -1;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int bufferPercent;
    private PlaybackState playbackState = PlaybackState.STOPPED;
    private PlaylistItemChange<I> currentItemChange;
    private MediaProgress currentProgress;

    public void setParameters(List<I> items, int startIndex) {
        this.items = items;
        currentPosition = startIndex;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public I getCurrentItem() {
        return currentPosition >= 0 && currentPosition < items.size() ? items.get(currentPosition) : null;
    }

    public PlaybackState getCurrentPlaybackState() {
        return playbackState;
    }

    public PlaylistItemChange<I> getCurrentItemChange() {
        return currentItemChange;
    }

    public MediaProgress getCurrentProgress() {
        return currentProgress;
    }

    public void registerPlaylistListener(PlaylistListener<I> listener) {
        playlistListeners.add(listener);
    }

    public void unRegisterPlaylistListener(PlaylistListener<I> listener) {
        playlistListeners.remove(listener);
    }

    public void registerProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    public void unRegisterProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    /**
     * Plays the current item from seekPosition (ms); with startPaused it stops, prepared, at PAUSED.
     */
    public void play(final int seekPosition, final boolean startPaused) {
        I item = getCurrentItem();
        if (item == null) return;
        release();
        boolean hasPrevious = currentPosition > 0, hasNext = currentPosition < items.size() - 1;
        currentItemChange = new PlaylistItemChange<>(item, hasPrevious, hasNext);
        for (PlaylistListener<I> listener : new ArrayList<>(playlistListeners)) {
            listener.onPlaylistItemChanged(item, hasNext, hasPrevious);
        }
        setPlaybackState(PlaybackState.RETRIEVING);
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (seekPosition > 0) mp.seekTo(seekPosition);
                if (startPaused) {
                    setPlaybackState(PlaybackState.PAUSED);
                    reportProgress();
                } else {
                    startPlaying();
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (currentPosition < items.size() - 1) invokeNext();
                else invokeStop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                invokeStop();
                return true;
            }
        });
        try {
            player.setDataSource(item.getMediaUrl());
            setPlaybackState(PlaybackState.PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            invokeStop();
        }
    }

    public void invokePausePlay() {
        if (playbackState == PlaybackState.PLAYING) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            setPlaybackState(PlaybackState.PAUSED);
        } else if (playbackState == PlaybackState.PAUSED) {
            startPlaying();
        } else if (playbackState == PlaybackState.STOPPED) {
            play(0, false);
        }
    }

    public void invokeNext() {
        if (currentPosition < items.size() - 1) {
            currentPosition++;
            play(0, false);
        }
    }

    public void invokePrevious() {
        if (currentPosition > 0) {
            currentPosition--;
            play(0, false);
        }
    }

    public void invokeSeekStarted() {
        handler.removeCallbacks(progressTask);
    }

    public void invokeSeekEnded(long seekPosition) {
        if (!prepared) return;
        mediaPlayer.seekTo((int) seekPosition);
        reportProgress();
        if (playbackState == PlaybackState.PLAYING) handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    public void invokeStop() {
        release();
        setPlaybackState(PlaybackState.STOPPED);
    }

    @Override
    public boolean onProgressUpdated(MediaProgress mediaProgress) {
        for (ProgressListener listener : new ArrayList<>(progressListeners)) {
            listener.onProgressUpdated(mediaProgress);
        }
        return true;
    }

    private void startPlaying() {
        mediaPlayer.start();
        setPlaybackState(PlaybackState.PLAYING);
        handler.removeCallbacks(progressTask);
        progressTask.run();
    }

    private void reportProgress() {
        currentProgress = new MediaProgress(mediaPlayer.getCurrentPosition(), bufferPercent, mediaPlayer.getDuration());
        onProgressUpdated(currentProgress);
    }

    private void setPlaybackState(PlaybackState state) {
        playbackState = state;
        for (PlaylistListener<I> listener : new ArrayList<>(playlistListeners)) {
            listener.onPlaybackStateChanged(state);
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        bufferPercent = 0;
    }
}

/*
 * Holds one MediaPlayer for one play. setStreamLink and initializeMediaPlayer must come before
 * setWakeMode, musicPlayerPlay or isPlaying, which use the player directly. musicPlayerStop
 * releases the player, so initializeMediaPlayer is needed again before the next play.
 */
package com.mellavan.radio;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one stream link through MediaPlayer. musicPlayerPlay blocks while the stream buffers, so
 * BackgroundPlay calls it on its own thread.
 */
public class MusicPlayer {

    private MediaPlayer mediaPlayer;
    private String streamLink;

    public void setStreamLink(String streamLink) {
        this.streamLink = streamLink;
    }

    public void initializeMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    public void musicPlayerPlay() {
        // An IOException from setDataSource or prepare is only printed, so the caller is not told
        // and the player stays unstarted.
        try {
            mediaPlayer.setDataSource(streamLink);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void musicPlayerStop() {
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}

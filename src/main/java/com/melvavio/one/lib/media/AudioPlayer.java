/*
 * Owns at most one MediaPlayer. Each play call releases the previous one first, so a new sound
 * always cuts off the old one. Three flags track the player's state: raw resources arrive already
 * prepared, while URLs prepare asynchronously and start in onPrepared only if playWhenReady is
 * still set. After stop(), start() no longer plays, and playRaw or playUrl is needed to play
 * again.
 */
package com.melvavio.one.lib.media;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one sound at a time, from a raw resource or a URL.
 */
public class AudioPlayer {

    private MediaPlayer mediaPlayer;

    /**
     * The volume is stored so every new player gets the last value set, even one set while nothing
     * was playing.
     */
    private float volume = 1f;

    // prepared: the current player may be started; playWhenReady: start it once it is prepared;
    // paused: pause() stopped it mid-play, so start() resumes it
    private boolean prepared;

    private boolean playWhenReady;

    private boolean paused;

    public void playRaw(Context context, int rawRes, boolean loop) {
        release();
        mediaPlayer = MediaPlayer.create(context, rawRes);
        // MediaPlayer.create returns null when the resource cannot be played. The object is then
        // left released, and the other calls do nothing.
        if (mediaPlayer == null) return;
        mediaPlayer.setLooping(loop);
        mediaPlayer.setVolume(volume, volume);
        prepared = true;
        playWhenReady = true;
        mediaPlayer.start();
    }

    public void playUrl(String url, boolean loop) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(loop);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // A pause() or stop() made before preparation finishes clears playWhenReady, so
                // the sound never starts on its own.
                if (playWhenReady) mp.start();
            }
        });
        playWhenReady = true;
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        playWhenReady = false;
        // prepared is checked first, so this is a no-op when no player exists. Before preparation
        // it only cancels the pending start.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void start() {
        if (mediaPlayer == null) return;
        // Before preparation, start() re-arms the automatic start. After preparation, it resumes
        // only a pause made by pause(), so calling it on a playing or finished player does
        // nothing.
        if (!prepared) {
            playWhenReady = true;
        } else if (paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public void stop() {
        playWhenReady = false;
        paused = false;
        // Resetting prepared is what makes later pause() and start() calls ignore this stopped
        // player.
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    /**
     * The flags are cleared before the player is released, and any call is allowed when there is
     * no player.
     */
    public void release() {
        paused = false;
        prepared = false;
        playWhenReady = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * MediaPlayer expects values from 0 to 1, and the same value is applied to both channels.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }
}

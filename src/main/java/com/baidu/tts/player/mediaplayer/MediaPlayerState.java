/*
 * Base for the MediaPlayer player's states: each state holds the player and reaches its
 * MediaPlayer, params, byte total and current state through it. Callbacks and params passed to a
 * state are stored on the player, so all states share them.
 */
package com.baidu.tts.player.mediaplayer;

import android.media.MediaPlayer;

import com.baidu.tts.player.base.BaseState;
import com.baidu.tts.player.base.PlayerCallback;
import com.baidu.tts.player.base.PlayerState;
import com.baidu.tts.player.mediaplayer.SimpleMediaPlayer.MediaPlayerParams;

public abstract class MediaPlayerState extends BaseState {

    protected SimpleMediaPlayer player;

    public MediaPlayerState(SimpleMediaPlayer player) {
        super();
        this.player = player;
    }

    public void setState(PlayerState state) {
        player.setState(state);
    }

    public MediaPlayer getMediaPlayer() {
        return player.getMediaPlayer();
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        player.attachCallback(callback);
    }

    @Override
    public <T> void setParams(T params) {
        // Casts without a check, so params of another type throw ClassCastException here.
        player.setPlayerParams((MediaPlayerParams) params);
    }

    public MediaPlayerParams getPlayerParams() {
        return player.getPlayerParams();
    }

    public int getByteTotal() {
        return player.getByteTotal();
    }

    /**
     * In any state: stops, then releases the MediaPlayer and goes back to init, where the next play
     * builds a new one.
     */
    @Override
    public void destroy() {
        stop();
        MediaPlayer mediaPlayer = getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            player.setMediaPlayer(null);
        }
        setState(player.getInitState());
    }

    /**
     * Empty hook that the playing state's stop calls before stopping the MediaPlayer.
     */
    protected void prepareStop() {

    }

}

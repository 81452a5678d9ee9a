/*
 * Base for the AudioTrack player's states. Each state holds the player and reads and writes its
 * track, params and current state through it, so all five states share one track. Callbacks and
 * params passed to any state are stored on the player, and destroy and the stop sequence are
 * common to all states.
 */
package com.baidu.tts.player.audiotrack;

import android.media.AudioTrack;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.player.base.BaseState;
import com.baidu.tts.player.base.PlayerCallback;
import com.baidu.tts.player.base.PlayerState;
import com.baidu.tts.player.audiotrack.AudioTrackPlayer.AudioTrackParams;

public abstract class AudioTrackState extends BaseState {

    private static final String TAG = "AAudioTrackPlayerState";

    protected AudioTrackPlayer player;

    public AudioTrackState(AudioTrackPlayer player) {
        super();
        this.player = player;
    }

    public void setState(PlayerState state) {
        player.setState(state);
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        player.attachCallback(callback);
    }

    @Override
    public <T> void setParams(T params) {
        // Casts without a check, so params of another type throw ClassCastException here.
        player.setTrackParams((AudioTrackParams) params);
    }

    protected AudioTrack getTrack() {
        return player.getTrack();
    }

    protected AudioTrackParams getPlayerParams() {
        return player.getPlayerParams();
    }

    /**
     * In any state: stops, then releases the track and goes back to init, since a released track
     * cannot be used again and the next play builds a new one.
     */
    @Override
    public void destroy() {
        stop();
        AudioTrack track = getTrack();
        if (track != null) {
            track.release();
            player.setTrack(null);
        }
        setState(player.getInitState());
    }

    /**
     * Pausing comes before flush because AudioTrack discards queued data on flush only when paused
     * or stopped. The head goes back to zero so the next play counts from the start.
     */
    protected void stopTrack() {
        LoggerProxy.d(TAG, "enter baseStop");
        AudioTrack audioTrack = getTrack();
        audioTrack.pause();
        audioTrack.flush();
        audioTrack.setPlaybackHeadPosition(0);
        audioTrack.stop();
        LoggerProxy.d(TAG, "end baseStop");

    }

}

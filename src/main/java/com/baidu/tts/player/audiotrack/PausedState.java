/*
 * Paused AudioTrack state: resume restarts the paused track, stop flushes and stops it, and a new
 * play stops first and then starts over from stopped.
 */
package com.baidu.tts.player.audiotrack;

import android.media.AudioTrack;

import com.baidu.tts.data.EngineMessage;

public class PausedState extends AudioTrackState {

    public PausedState(AudioTrackPlayer player) {
        super(player);
    }

    /**
     * 此处应该是继续播放
     */
    @Override
    public void resume() {
        super.resume();
        AudioTrack track = getTrack();
        track.play();
        setState(player.getPlayingState());
    }

    /**
     * Written by the playing state, whose write loop holds until resume.
     */
    @Override
    public void put(EngineMessage message) {
        player.getPlayingState().put(message);
    }

    @Override
    public void stop() {
        // Stopped is set before the track stops, so a write loop waiting on the pause returns at
        // its isStopped check instead of writing.
        setState(player.getStoppedState());
        stopTrack();

        super.stop();
    }

    @Override
    public void play() {
        stop();
        player.play();
    }
}

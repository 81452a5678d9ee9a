/*
 * Stopped AudioTrack state: start moves to ready, and play does that and re-dispatches so
 * ReadyState.play starts the track.
 */
package com.baidu.tts.player.audiotrack;

public class StoppedState extends AudioTrackState {

    public StoppedState(AudioTrackPlayer player) {
        super(player);
    }

    @Override
    public void start() {
        super.start();
        setState(player.getReadyState());
    }

    @Override
    public void play() {
        start();
        player.play();
    }

}

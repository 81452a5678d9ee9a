/*
 * Stopped MediaPlayer state: start moves to ready, and play does that and re-dispatches into ready
 * and then playing.
 */
package com.baidu.tts.player.mediaplayer;

public class StoppedState extends MediaPlayerState {

    public StoppedState(SimpleMediaPlayer player) {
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

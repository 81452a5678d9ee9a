package com.baidu.tts.player.mediaplayer;

public class PausedState extends MediaPlayerState {

    public PausedState(SimpleMediaPlayer player) {
        super(player);
    }

    @Override
    public void resume() {

        super.resume();
        setState(player.getPlayingState());
    }

    @Override
    public void stop() {
        // Switched to stopped before the hook and super.stop run.
        setState(player.getStoppedState());
        super.prepareStop();
        super.stop();
    }

    @Override
    public void play() {
        // Stops, then replays from the stopped state.
        stop();
        player.play();
    }

}

package com.baidu.tts.player.mediaplayer;

import com.baidu.tts.data.EngineMessage;

public class PausedState extends MediaPlayerState {

    public PausedState(SimpleMediaPlayer player) {
        super(player);
    }

    @Override
    public void resume() {

        super.resume();
        getMediaPlayer().start();
        setState(player.getPlayingState());
    }

    /**
     * Handled by the playing state, which holds it until resume.
     */
    @Override
    public void put(EngineMessage message) {
        player.getPlayingState().put(message);
    }

    @Override
    public void stop() {
        // Stopped as from playing: the MediaPlayer stops and the paused clip's permit comes back.
        player.getPlayingState().stop();
    }

    @Override
    public void play() {
        // Stops, then replays from the stopped state.
        stop();
        player.play();
    }

}

/*
 * Ready MediaPlayer state: put and play switch to playing and re-dispatch; the MediaPlayer itself
 * starts only when a put's clip is prepared.
 */
package com.baidu.tts.player.mediaplayer;

import com.baidu.tts.data.EngineMessage;

public class ReadyState extends MediaPlayerState {

    public ReadyState(SimpleMediaPlayer player) {
        super(player);
    }

    @Override
    public void put(EngineMessage message) {
        setState(player.getPlayingState());
        player.put(message);
    }

    @Override
    public void play() {
        setState(player.getPlayingState());
        player.play();
    }

}

/*
 * Initial MediaPlayer state: create fills in default params and a MediaPlayer if either is
 * missing, keeping existing ones, then moves to stopped; play and put start there.
 */
package com.baidu.tts.player.mediaplayer;

import android.media.MediaPlayer;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.player.mediaplayer.SimpleMediaPlayer.MediaPlayerParams;

public class InitState extends MediaPlayerState {

    public InitState(SimpleMediaPlayer player) {
        super(player);
    }

    /**
     * 此处创建MediaPlayer
     */
    @Override
    public void create() {
        super.create();


        MediaPlayerParams params = getPlayerParams();
        if (params == null) {
            params = new MediaPlayerParams();
            player.setPlayerParams(params);
        }
        MediaPlayer mediaPlayer = getMediaPlayer();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            player.setMediaPlayer(mediaPlayer);
        }

        // No data source is set yet; each put sets one from its own clip.
        setState(player.getStoppedState());
    }

    @Override
    public void play() {
        // Runs create, then player.play passes through stopped and ready into playing.
        create();
        player.play();
    }

    /**
     * A player first given audio plays it.
     */
    @Override
    public void put(EngineMessage message) {
        play();
        player.put(message);
    }

}

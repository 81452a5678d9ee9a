package com.baidu.tts.player.audiotrack;

import android.media.AudioTrack;

import com.baidu.tts.data.EngineMessage;

public class ReadyState extends AudioTrackState {

    public ReadyState(AudioTrackPlayer player) {
        super(player);
    }

    @Override
    public void put(EngineMessage message) {
        // Starts the track and switches first, so the re-dispatched put reaches PlayingState.put.
        play();
        player.put(message);
    }

    /**
     * 此处应该是直接播放
     */
    @Override
    public void play() {
        // Starts output; later put calls write into the started track.
        AudioTrack track = getTrack();
        track.play();
        setState(player.getPlayingState());

    }

}

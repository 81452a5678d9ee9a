/*
 * Initial AudioTrack state: it builds the track from the player's params, making default params if
 * none were set, and passes play or put on through the stopped and ready states.
 */
package com.baidu.tts.player.audiotrack;

import android.media.AudioTrack;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.player.audiotrack.AudioTrackPlayer.AudioTrackParams;

public class InitState extends AudioTrackState {

    public InitState(AudioTrackPlayer player) {
        super(player);
    }

    /**
     * 此处创建Track
     */
    @Override
    public void create() {
        super.create();


        AudioTrackParams params = getPlayerParams();
        if (params == null) {
            params = new AudioTrackParams();
            player.setTrackParams(params);
        }

        int trackBufferSize = AudioTrack.getMinBufferSize(params.getSampleRate(),
                params.getChannelConfig(), params.getEncoding());
        // Twice the platform minimum, e.g. a minimum of 1280 bytes becomes 2560.
        trackBufferSize *= 2;

        AudioTrack track = new AudioTrack(params.getAudioStreamType(),
                params.getSampleRate(),
                params.getChannelConfig(),
                params.getEncoding(),
                trackBufferSize,
                params.getTransferMode());

        player.setTrack(track);
        setState(player.getStoppedState());
    }

    @Override
    public void play() {
        // Create leaves the player stopped. player.play then goes through StoppedState.play and
        // ReadyState.play, which starts the track and ends in playing.
        create();
        player.play();
    }

    /**
     * A player first given audio plays it: creates and starts the track, then re-dispatches put.
     */
    @Override
    public void put(EngineMessage message) {
        play();
        player.put(message);
    }

}

/*
 * Holds one parameter object for each player type. Both are created with their defaults at
 * construction, so the getters never return null and callers change settings on the objects they
 * get back.
 */
package com.baidu.tts.data;

import com.baidu.tts.player.audiotrack.AudioTrackPlayer;
import com.baidu.tts.player.mediaplayer.SimpleMediaPlayer;

/**
 * The parameters of both players, as PlayerRouter hands them on.
 */
public class PlayerParams {

    private AudioTrackPlayer.AudioTrackParams audioTrackParams = new AudioTrackPlayer.AudioTrackParams();
    private SimpleMediaPlayer.MediaPlayerParams mediaPlayerParams = new SimpleMediaPlayer.MediaPlayerParams();

    public AudioTrackPlayer.AudioTrackParams getAudioTrackParams() {
        return audioTrackParams;
    }

    public SimpleMediaPlayer.MediaPlayerParams getMediaPlayerParams() {
        return mediaPlayerParams;
    }

}

/*
 * Holds two defaults read only through getters: a 20 ms interval and the music stream.
 */
package com.baidu.tts.data;

import android.media.AudioManager;

/**
 * Settings shared by the online engine and the players.
 */
public class BaseParams<T> {

    /**
     * The audio track writes 1/interval of a second of audio at a time; the media player reports
     * progress every interval milliseconds.
     */
    private int interval = 20;
    /**
     * One of AudioManager's STREAM_ constants; the default is the music stream.
     */
    private int audioStreamType = AudioManager.STREAM_MUSIC;

    public int getInterval() {
        return interval;
    }

    public int getAudioStreamType() {
        return audioStreamType;
    }

}

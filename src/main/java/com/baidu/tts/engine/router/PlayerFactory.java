/*
 * Lazily created singleton using double-checked locking; the volatile field makes a fully built
 * instance visible to threads that skip the lock.
 */
package com.baidu.tts.engine.router;

import com.baidu.tts.player.audiotrack.AudioTrackPlayer;
import com.baidu.tts.player.mediaplayer.SimpleMediaPlayer;

/**
 * Makes the players PlayerRouter routes to, a new one per call.
 */
public class PlayerFactory {

    private static volatile PlayerFactory instance = null;

    private PlayerFactory() {
    }

    public static PlayerFactory getInstance() {
        if (instance == null) {
            synchronized (PlayerFactory.class) {
                if (instance == null) {
                    instance = new PlayerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new player on every call, so no two callers share one.
     */
    public AudioTrackPlayer createAudioTrackPlayer() {
        return new AudioTrackPlayer();
    }

    public SimpleMediaPlayer createSimpleMediaPlayer() {
        return new SimpleMediaPlayer();
    }

}

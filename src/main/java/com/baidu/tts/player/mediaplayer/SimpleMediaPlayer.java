/*
 * Plays synthesized audio through an Android MediaPlayer as a state machine with one instance each
 * of the init, stopped, ready, playing and paused states. The base player forwards every call to
 * the current state. That state uses the MediaPlayer, params and byte total held here and switches
 * the player's state. The MediaPlayer is built by init's create and released by destroy.
 */
package com.baidu.tts.player.mediaplayer;

import android.media.MediaPlayer;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.BaseParams;
import com.baidu.tts.player.base.BasePlayer;
import com.baidu.tts.player.base.PlayerCallback;

public class SimpleMediaPlayer extends BasePlayer {

    private static final String TAG = "SimpleMediaPlayer";

    private InitState initState = new InitState(this);
    private StoppedState stoppedState = new StoppedState(this);
    private ReadyState readyState = new ReadyState(this);
    private PlayingState playingState = new PlayingState(this);
    private PausedState pausedState = new PausedState(this);

    private MediaPlayer mediaPlayer;
    private MediaPlayerParams playerParams;

    /**
     * The audio bytes of the utterance so far: PlayingState adds each message's length and divides
     * by it for progress.
     */
    private int byteTotal;

    public SimpleMediaPlayer() {
        super();
        // Starts in init, so the first play or put creates the MediaPlayer.
        state = initState;
    }

    @Override
    public boolean isPaused() {
        LoggerProxy.d(TAG, "isPaused state=" + state);
        return state == pausedState;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void attachCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setPlayerParams(MediaPlayerParams params) {
        this.playerParams = params;
    }

    public MediaPlayerParams getPlayerParams() {
        return playerParams;
    }

    public int getByteTotal() {
        return byteTotal;
    }

    /**
     * Set by PlayingState.put, which restarts it at each utterance's first clip.
     */
    public void setByteTotal(int byteTotal) {
        this.byteTotal = byteTotal;
    }

    public InitState getInitState() {
        return initState;
    }

    public StoppedState getStoppedState() {
        return stoppedState;
    }

    public ReadyState getReadyState() {
        return readyState;
    }

    public PlayingState getPlayingState() {
        return playingState;
    }

    public PausedState getPausedState() {
        return pausedState;
    }

    /**
     * Adds nothing to the base params; it types the params passed to setParams.
     */
    public static class MediaPlayerParams extends BaseParams<MediaPlayerParams> {

    }

}

/*
 * Plays raw PCM through an Android AudioTrack as a state machine: one instance each of the init,
 * stopped, ready, playing and paused states is built here, and the inherited state field points at
 * the current one. Calls that arrive through the base player are forwarded to that state. The
 * state does the work on the track and params held here, then switches the player to the next
 * state. The track exists only between the init state's create and a destroy, and the states after
 * init use it without a null check.
 */
package com.baidu.tts.player.audiotrack;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.constants.SampleRate;
import com.baidu.tts.data.BaseParams;
import com.baidu.tts.player.base.BasePlayer;
import com.baidu.tts.player.base.PlayerCallback;

public class AudioTrackPlayer extends BasePlayer {

    private static final String TAG = "AudioTrackPlayer";

    private InitState initState = new InitState(this);
    private StoppedState stoppedState = new StoppedState(this);
    private ReadyState readyState = new ReadyState(this);
    private PlayingState playingState = new PlayingState(this);
    private PausedState pausedState = new PausedState(this);

    private AudioTrack track;
    private AudioTrackParams params;

    public AudioTrackPlayer() {
        super();
        // Starts in init, so the first play or put builds the track.
        state = initState;
    }

    @Override
    public boolean isPaused() {
        return state == pausedState;
    }

    /**
     * The playing state's write loop checks this after each pause wait, so a stop ends the loop
     * before the next write.
     */
    public boolean isStopped() {
        LoggerProxy.d(TAG, "isStopped state=" + state);
        return state == stoppedState;
    }

    public void setTrack(AudioTrack track) {
        this.track = track;
    }

    public AudioTrack getTrack() {
        return track;
    }

    public void attachCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setTrackParams(AudioTrackParams params) {
        this.params = params;
    }

    public AudioTrackParams getPlayerParams() {
        return params;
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
     * Defaults to the HZ16K rate, mono 16-bit PCM and streaming mode, with no setters here;
     * streaming mode means the track is fed by repeated writes.
     */
    public static class AudioTrackParams extends BaseParams<AudioTrackParams> {

        private SampleRate sampleRate = SampleRate.HZ16K;
        private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        private int encoding = AudioFormat.ENCODING_PCM_16BIT;
        private int transferMode = AudioTrack.MODE_STREAM;

        public int getSampleRate() {
            return sampleRate.getRate();
        }

        public int getChannelConfig() {
            return channelConfig;
        }

        public int getEncoding() {
            return encoding;
        }

        public int getTransferMode() {
            return transferMode;
        }

    }

}

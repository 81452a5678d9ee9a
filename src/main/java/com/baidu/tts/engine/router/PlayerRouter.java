/*
 * Routes synthesized audio to one of two lazily created players, an audio-track player for PCM and
 * a media player for MP3, and fans lifecycle calls out to whichever players exist. Players are
 * created through PlayerFactory the first time getAudioTrackPlayer or getSimpleMediaPlayer asks
 * for them, and every such lookup pushes the current params onto the player. put dispatches on
 * each message's synthesis event and picks the player by the message's audio format. play instead
 * picks a player from the engine mode and codec set beforehand through setEngineMode and
 * setAudioCodec.
 */
package com.baidu.tts.engine.router;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.PlayerParams;
import com.baidu.tts.error.core.ErrorManager;
import com.baidu.tts.model.AudioCodec;
import com.baidu.tts.model.AudioFormat;
import com.baidu.tts.model.ErrorCode;
import com.baidu.tts.model.SynthEvent;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.player.base.BasePlayer;
import com.baidu.tts.player.base.Playable;
import com.baidu.tts.player.base.PlayerCallback;
import com.baidu.tts.player.audiotrack.AudioTrackPlayer;
import com.baidu.tts.player.mediaplayer.SimpleMediaPlayer;

import java.util.Enumeration;
import java.util.Hashtable;

public class PlayerRouter implements Playable {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built router.
     */
    private static volatile PlayerRouter instance = null;

    private enum PlayerType {
        AUDIO_TRACK_PLAYER, SIMPLE_MEDIA_PLAYER;
    }

    /**
     * Holds at most one player per type and is filled only by the two player lookups; until then
     * every fan-out method iterates an empty collection and does nothing.
     */
    private Hashtable<PlayerType, Playable> players = new Hashtable<PlayerType, Playable>();

    private PlayerFactory playerFactory = PlayerFactory.getInstance();

    private PlayerCallback listener;

    private AudioCodec audioCodec;

    /**
     * Starts as default params; setParams replaces it, and each player lookup reapplies whatever
     * it holds at that moment.
     */
    private PlayerParams playerParams = new PlayerParams();

    /**
     * Null until setEngineMode is called, and play treats a null mode the same as any mode other
     * than OFFLINE.
     */
    private SynthesizerType engineMode;

    private PlayerRouter() {
    }

    public static PlayerRouter getInstance() {
        if (instance == null) {
            synchronized (PlayerRouter.class) {
                if (instance == null) {
                    instance = new PlayerRouter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize() {
        // Only missing fields are recreated; players already in the table are kept and
        // reinitialized, not replaced.
        if (playerFactory == null) {
            playerFactory = PlayerFactory.getInstance();
        }
        if (players == null) {
            players = new Hashtable<PlayerType, Playable>();
        }
        for (Playable playable : players.values()) {
            playable.initialize();
        }
    }

    /**
     * As for the players, create is initialize here and prepare is start.
     */
    @Override
    public void create() {
        initialize();
    }

    @Override
    public void prepare() {
        start();
    }

    @Override
    public void start() {
        for (Playable playable : players.values()) {
            playable.start();
        }
    }

    @Override
    public boolean isPaused() {
        // Returns true as soon as any one player reports paused, so the router reads as paused
        // even while another player is playing.
        for (Playable playable : players.values()) {
            if (playable.isPaused()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isIdle() {
        // Always reports not idle, whatever state the players are in.
        return false;
    }

    @Override
    public void pause() {
        for (Playable playable : players.values()) {
            playable.pause();
        }
    }

    @Override
    public void resume() {
        for (Playable playable : players.values()) {
            playable.resume();
        }
    }

    @Override
    public void stop() {
        for (Playable playable : players.values()) {
            playable.stop();
        }
    }

    @Override
    public void destroy() {
        for (Playable playable : players.values()) {
            playable.destroy();
        }
    }

    @Override
    public void release() {
        // Each player is released before the table is cleared, so the next lookup builds a fresh
        // player through the factory.
        for (Playable playable : players.values()) {
            playable.release();
        }
        // The router stays the singleton, with its codec, mode, params and callback.
        players.clear();
    }

    @Override
    public void setCallback(PlayerCallback listener) {
        this.listener = listener;
    }

    @Override
    public <T> void setParams(T params) {
        // Unchecked cast: a params object of another type throws ClassCastException here, before
        // any player is touched.
        playerParams = (PlayerParams) params;
        // The players created so far take the new params.
        Enumeration<PlayerType> enums = players.keys();
        while (enums.hasMoreElements()) {
            PlayerType playerType = enums.nextElement();
            // Each key names the type stored under it by the lookups, so the casts below match
            // what was put in.
            switch (playerType) {
                case AUDIO_TRACK_PLAYER:
                    AudioTrackPlayer.AudioTrackParams targetAudioTrackParams = playerParams.getAudioTrackParams();
                    AudioTrackPlayer audioTrackPlayer = (AudioTrackPlayer) players.get(playerType);
                    audioTrackPlayer.setTrackParams(targetAudioTrackParams);
                    break;
                case SIMPLE_MEDIA_PLAYER:
                    SimpleMediaPlayer.MediaPlayerParams targetSimplePlayerParams = playerParams.getMediaPlayerParams();
                    SimpleMediaPlayer simplePlayer = (SimpleMediaPlayer) players.get(playerType);
                    simplePlayer.setPlayerParams(targetSimplePlayerParams);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void play() {
        Playable playable;
        // offline mode always plays through the audio track; online MP3 goes to the media player.
        // This only readies the likely player: put routes by each message's format, and a player
        // first met there starts from its init state.
        if (engineMode != SynthesizerType.OFFLINE && audioCodec == AudioCodec.MP3) {
            // For example, ONLINE or MIX with MP3, or a null mode with MP3, selects the media
            // player, while ONLINE with OPUS or OFFLINE with MP3 selects the audio track player.
            playable = getSimpleMediaPlayer();
        } else {
            playable = getAudioTrackPlayer();
        }
        if (playable != null) {
            playable.play();
        } else {
            EngineMessage engineMessage = EngineMessage
                    .obtain(ErrorManager.getInstance().getError(ErrorCode.PLAYER_IS_NULL));
            listener.onEnd(engineMessage);
        }
    }

    @Override
    public void put(EngineMessage engineMessage) {
        SynthEvent event = engineMessage.getSynthEvent();
        // Only SYN_DATA reaches a player; every other event returns without touching one, and a
        // null event throws NullPointerException at the switch.
        switch (event) {
            case SYN_START:
                handleSynthStart(engineMessage);
                break;
            case SYN_FINISH:
                handleSynthFinish(engineMessage);
                break;
            case SYN_DATA:
                handleSynthData(engineMessage);
                break;
            case SYN_ERROR:
                handleSynthError(engineMessage);
                break;
            default:
                break;
        }
    }

    private void handleSynthData(EngineMessage engineMessage) {
        AudioFormat format = engineMessage.getAudioFormat();
        if (format != null) {
            // Each data chunk resolves its player again by format and re-attaches the current
            // listener, so a callback set after play still reaches the player.
            Playable playable = getPlayerForFormat(format);
            if (playable != null) {
                playable.setCallback(listener);
                playable.put(engineMessage);
            } else {
                LoggerProxy.d("PlayerRouter", "playertemplate is null");
            }
        } else {
            LoggerProxy.d("PlayerRouter", "AudioDataFormat is null");
        }
    }

    private void handleSynthError(EngineMessage engineMessage) {
    }

    private void handleSynthFinish(EngineMessage message) {

    }

    private void handleSynthStart(EngineMessage engineMessage) {

    }

    /**
     * PCM goes to the audio track player and MP3 to the media player; any other value yields null,
     * which handleSynthData logs.
     */
    public Playable getPlayerForFormat(AudioFormat format) {
        BasePlayer player = null;
        switch (format) {
            case PCM:
                player = getAudioTrackPlayer();
                break;
            case MP3:
                player = getSimpleMediaPlayer();
                break;
            default:
                break;
        }
        return player;
    }

    /**
     * Every lookup reapplies the current track params: the defaults until setParams.
     */
    public AudioTrackPlayer getAudioTrackPlayer() {
        AudioTrackPlayer audioTrackPlayer;
        // The player is created once and cached; later calls return the same instance with the
        // params reapplied.
        Playable player = players.get(PlayerType.AUDIO_TRACK_PLAYER);
        if (player == null) {
            player = playerFactory.createAudioTrackPlayer();
            players.put(PlayerType.AUDIO_TRACK_PLAYER, player);
        }
        audioTrackPlayer = (AudioTrackPlayer) player;
        audioTrackPlayer.setTrackParams(playerParams.getAudioTrackParams());

        return audioTrackPlayer;
    }

    /**
     * Every lookup reapplies the current media player params, as getAudioTrackPlayer does.
     */
    public SimpleMediaPlayer getSimpleMediaPlayer() {
        SimpleMediaPlayer simpleMediaPlayer;
        Playable player = players.get(PlayerType.SIMPLE_MEDIA_PLAYER);
        if (player == null) {
            player = playerFactory.createSimpleMediaPlayer();
            players.put(PlayerType.SIMPLE_MEDIA_PLAYER, player);
        }
        simpleMediaPlayer = (SimpleMediaPlayer) player;
        simpleMediaPlayer.setPlayerParams(playerParams.getMediaPlayerParams());
        return simpleMediaPlayer;
    }

    /**
     * Read only by play to choose a player; put ignores it and routes each message by that
     * message's own format.
     */
    public void setAudioCodec(AudioCodec audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setEngineMode(SynthesizerType engineMode) {
        this.engineMode = engineMode;
    }

}

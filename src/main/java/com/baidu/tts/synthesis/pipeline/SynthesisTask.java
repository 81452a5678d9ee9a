/*
 * Routes each request through one engine and one play queue. prepare registers this task as the
 * engine's listener and puts the speech callback on the queue, and speak or synthesize hand an
 * utterance to the engine. onData then forwards each packet to the listener and, for spoken
 * utterances only, to the queue. The spoken set is the state shared between callers and the
 * engine's callbacks. Lifecycle calls go to the engine first and then to the queue, and destroy
 * stops both before tearing them down.
 */
package com.baidu.tts.synthesis.pipeline;

import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.TextParams;
import com.baidu.tts.data.TtsParams;
import com.baidu.tts.data.Utterance;
import com.baidu.tts.engine.BaseEngineState;
import com.baidu.tts.engine.SynthesisEngine;
import com.baidu.tts.engine.SynthesizeListener;
import com.baidu.tts.engine.mix.MixEngine;
import com.baidu.tts.module.player.queue.PlayQueueManager;
import com.baidu.tts.offline.state.OfflineEngine;
import com.baidu.tts.player.base.PlayerCallback;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Ties one engine to the play queue that plays what it synthesizes: the engine's callbacks go to
 * the listener, and, for what is spoken, its audio packets go to the queue, whose callbacks go to
 * the listener as speech.
 */
public class SynthesisTask implements SynthesizeListener {

    private SynthesisEngine engine;
    private PlayQueueManager playQueueManager;
    private TtsParams params;
    /**
     * Starts as a TtsListener with no overrides, so there is always a listener to call before
     * setTtsListener runs.
     */
    private TtsListener ttsListener = new TtsListener() {
    };
    /**
     * The utterances that speak asked for (and synthesize did not ask for since): only their
     * packets go to the queue. Weak, so that an utterance is let go once it is done with.
     */
    private final Set<TextParams> spoken = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<TextParams, Boolean>()));

    /**
     * Turns the play queue's events into speech events for the listener; resume, pause and stop
     * are not passed on.
     */
    private final PlayerCallback speech = new PlayerCallback() {
        public void onStart(EngineMessage message) {
            ttsListener.onSpeechStart(message);
        }

        public void onResume(EngineMessage message) {
        }

        public void onPause(EngineMessage message) {
        }

        public void onStop(EngineMessage message) {
        }

        public void onEnd(EngineMessage message) {
            // A message with no error ended normally; any error makes the end a speech error
            // instead of a finish.
            if (message.getError() == null) {
                ttsListener.onSpeechFinish(message);
            } else {
                ttsListener.onSpeechError(message);
            }
        }

        public void onProgress(EngineMessage message) {
            ttsListener.onSpeechProgress(message);
        }
    };

    public SynthesisTask(SynthesisEngine engine, PlayQueueManager playQueueManager, TtsParams params) {
        this.engine = engine;
        this.playQueueManager = playQueueManager;
        this.params = params;
    }

    public void setTtsListener(TtsListener ttsListener) {
        this.ttsListener = ttsListener;
    }

    public void prepare() {
        // Registered before create, so no engine callback is missed, including any that create
        // itself makes.
        engine.addListener(this);
        playQueueManager.setCallback(speech);
        engine.create();
    }

    public void speak(Utterance utterance) {
        // Added before synthesizing, so a packet that comes back at once is already recognized as
        // spoken.
        spoken.add(utterance);
        engine.synthesize(utterance);
    }

    public void synthesize(Utterance utterance) {
        // Removing the utterance means that one spoken earlier and now only synthesized no longer
        // reaches the queue.
        spoken.remove(utterance);
        engine.synthesize(utterance);
    }

    public void start() {
        engine.start();
        playQueueManager.start();
    }

    public void resume() {
        engine.resume();
        playQueueManager.resume();
    }

    public void pause() {
        engine.pause();
        playQueueManager.pause();
    }

    public void stop() {
        engine.stop();
        playQueueManager.stop();
    }

    /**
     * Stops first, as the play queue's running state does: an online engine leaves for
     * uninitialized only from its stopped (setup) state.
     */
    public void destroy() {
        stop();
        engine.destroy();
        playQueueManager.destroy();
    }

    /**
     * Custom resources and models are the offline engine's (the engine itself, or the mix engine's
     * offline half): its current state answers, which reports an engine its licence check has
     * refused as uninitialized. Null in online mode.
     */
    BaseEngineState offlineState() {
        OfflineEngine offline = engine instanceof MixEngine ? ((MixEngine) engine).getOfflineEngine()
                : engine instanceof OfflineEngine ? (OfflineEngine) engine : null;
        return offline == null ? null : (BaseEngineState) offline.getEngineState();
    }

    public void onStart(EngineMessage message) {
        ttsListener.onSynthesizeStart(message);
    }

    public void onPause(EngineMessage message) {
    }

    public void onFinish(EngineMessage message) {
        ttsListener.onSynthesizeFinish(message);
    }

    public void onData(EngineMessage message) {
        ttsListener.onSynthesizeData(message);
        // Every packet reaches the listener, but only those whose text params are in spoken are
        // queued for playing, so synthesize-only audio is never played.
        if (spoken.contains(message.getTextParams())) {
            playQueueManager.addSpeech(message);
        }
    }

    public void onError(EngineMessage message) {
        ttsListener.onSynthesizeError(message);
    }

    public void onStop(EngineMessage message) {
    }

}

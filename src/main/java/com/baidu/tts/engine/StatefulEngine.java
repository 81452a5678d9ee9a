/*
 * Forwards each lifecycle step, setParams, the three checks and synthesize to the current
 * EngineState object, and fans synthesis events out to registered listeners. States swap the
 * current state through setEngineState, so the same call behaves differently depending on what ran
 * before. The listener list is shared by all notify methods; destroy drops it, after which
 * notifications deliver nothing until create or addListener rebuilds it.
 */
package com.baidu.tts.engine;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.ConfigParams;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.SynthParams;
import com.baidu.tts.data.TextParams;
import com.baidu.tts.lifecycle.AbstractLifecycle;
import com.baidu.tts.model.SynthEvent;

import java.util.ArrayList;

/**
 * 灵活切换状态（切换状态的动作由状态自己决定）的基类
 */
public abstract class StatefulEngine extends AbstractLifecycle implements SynthesisEngine {
    /**
     * Registered callbacks in insertion order; null after destroy.
     */
    protected ArrayList<SynthesizeListener> listeners = new ArrayList<SynthesizeListener>();
    /**
     * Current state; subclasses must assign it before any lifecycle call, since every delegate
     * dereferences it.
     */
    protected EngineState engineState;

    @Override
    protected void safeCreate() {
        // Rebuilds the list when create follows a destroy, which nulls it.
        if (listeners == null) {
            listeners = new ArrayList<SynthesizeListener>();
        }
        LoggerProxy.d("AEngine", "safeCreate state = " + engineState);
        // Each safe method only forwards to the current state, which may switch engineState as
        // part of the call.
        engineState.create();
    }

    @Override
    protected void safeStart() {
        LoggerProxy.d("AEngine", "safeStart state = " + engineState);
        engineState.start();
    }

    @Override
    protected void safeResume() {
        LoggerProxy.d("AEngine", "safeResume state = " + engineState);
        engineState.resume();
    }

    @Override
    protected void safePause() {
        LoggerProxy.d("AEngine", "safePause state = " + engineState);
        engineState.pause();
    }

    @Override
    protected void safeStop() {
        LoggerProxy.d("AEngine", "safeStop state = " + engineState);
        engineState.stop();
    }

    @Override
    protected void safeDestroy() {
        LoggerProxy.d("AEngine", "safeDestroy state = " + engineState);
        // Listeners are cleared only after the state has torn down, so events raised synchronously
        // during destroy still reach them.
        engineState.destroy();
        listeners = null;
    }

    @Override
    public <T> void setParams(T params) {
        LoggerProxy.d("AEngine", "setEngineParams state = " + engineState);
        engineState.setParams(params);
    }

    /**
     * Called by states to move to the next state; it replaces the reference without running any
     * lifecycle call on either state.
     */
    public void setEngineState(EngineState state) {
        engineState = state;
    }

    public EngineState getEngineState() {
        return engineState;
    }

    @Override
    public void addListener(SynthesizeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<SynthesizeListener>();
        }
        // Duplicate registrations, judged by equals, are ignored so each listener gets each event
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void synthesize(TextParams param) {
        LoggerProxy.d("AEngine", "synthesize state = " + engineState);
        engineState.synthesize(param);
    }

    /**
     * The current state checks; states that have nothing to check accept (BaseEngineState).
     */
    @Override
    public int checkSynthParams(SynthParams synParams) {
        return engineState.checkSynthParams(synParams);
    }

    @Override
    public int validateSynthParams(SynthParams synParams) {
        return engineState.validateSynthParams(synParams);
    }

    @Override
    public int validateConfig(ConfigParams config) {
        return engineState.validateConfig(config);
    }

    /**
     * Each notify method replaces a null message with an empty one, stamps the event type onto it
     * and hands the same object to every non-null listener in order; with no list nothing is
     * delivered.
     */
    public void notifyStart(EngineMessage message) {
        if (message == null) {
            message = new EngineMessage();
        }
        // The caller's message object is modified in place.
        message.setEvent(SynthEvent.SYN_START);
        if (listeners != null) {
            for (SynthesizeListener listener : listeners) {
                // Null entries are skipped; ArrayList lets addListener store null once.
                if (listener != null) {
                    listener.onStart(message);
                }
            }
        }
    }

    public void notifyData(EngineMessage message) {
        if (message == null) {
            message = new EngineMessage();
        }
        message.setEvent(SynthEvent.SYN_DATA);
        if (listeners != null) {
            for (SynthesizeListener listener : listeners) {
                if (listener != null) {
                    listener.onData(message);
                }
            }
        }
    }

    /**
     * Finish, stop, pause and error variants follow the same steps, differing only in event and
     * callback.
     */
    public void notifyFinish(EngineMessage message) {
        if (message == null) {
            message = new EngineMessage();
        }
        message.setEvent(SynthEvent.SYN_FINISH);
        if (listeners != null) {
            for (SynthesizeListener listener : listeners) {
                if (listener != null) {
                    listener.onFinish(message);
                }
            }
        }
    }

    public void notifyStop(EngineMessage message) {
        if (message == null) {
            message = new EngineMessage();
        }
        message.setEvent(SynthEvent.SYN_STOP);
        if (listeners != null) {
            for (SynthesizeListener listener : listeners) {
                if (listener != null) {
                    listener.onStop(message);
                }
            }
        }
    }

    public void notifyPause(EngineMessage message) {
        if (message == null) {
            message = new EngineMessage();
        }
        message.setEvent(SynthEvent.SYN_PAUSE);
        if (listeners != null) {
            for (SynthesizeListener listener : listeners) {
                if (listener != null) {
                    listener.onPause(message);
                }
            }
        }
    }

    public void notifyError(EngineMessage message) {
        if (message == null) {
            message = new EngineMessage();
        }
        message.setEvent(SynthEvent.SYN_ERROR);
        if (listeners != null) {
            for (SynthesizeListener listener : listeners) {
                if (listener != null) {
                    listener.onError(message);
                }
            }
        }
    }
}

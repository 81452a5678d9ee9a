/*
 * Hands out synthesis engines by type through one lazily created shared factory. Each create call
 * maps ONLINE, OFFLINE or MIX to a freshly constructed engine of the matching kind and returns
 * null for any other type.
 */
package com.baidu.tts.engine.factory;

import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.engine.SynthesisEngine;
import com.baidu.tts.engine.mix.MixEngine;
import com.baidu.tts.offline.state.OfflineEngine;
import com.baidu.tts.online.state.OnlineEngine;

public class DefaultSynthesizerFactory implements SynthesizerFactory {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * factory to other threads.
     */
    private static volatile DefaultSynthesizerFactory instance = null;

    private DefaultSynthesizerFactory() {
    }

    public static DefaultSynthesizerFactory getInstance() {
        if (instance == null) {
            synchronized (DefaultSynthesizerFactory.class) {
                if (instance == null) {
                    instance = new DefaultSynthesizerFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public SynthesisEngine create(SynthesizerType synthesizerType) {
        SynthesisEngine synthesisEngine = null;
        // Nothing is cached, so two calls with ONLINE return two separate engines; a null type
        // throws NullPointerException at the switch.
        switch (synthesizerType) {
            case ONLINE:
                synthesisEngine = createOnlineEngine();
                break;
            case OFFLINE:
                synthesisEngine = createOfflineEngine();
                break;
            case MIX:
                synthesisEngine = createMixEngine();
                break;
            default:
                break;
        }
        return synthesisEngine;
    }

    private SynthesisEngine createOnlineEngine() {
        return new OnlineEngine();
    }

    private SynthesisEngine createOfflineEngine() {
        return new OfflineEngine();
    }

    private SynthesisEngine createMixEngine() {
        return new MixEngine();
    }

}

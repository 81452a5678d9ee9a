/*
 * Contract for turning a synthesis type into an engine; DefaultSynthesizerFactory returns null for
 * a type it does not map.
 */
package com.baidu.tts.engine.factory;

import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.engine.SynthesisEngine;

public interface SynthesizerFactory {

    public SynthesisEngine create(SynthesizerType synthesizerType);

}

/*
 * Marks a synthesis engine usable as one state of a stateful engine.
 */
package com.baidu.tts.engine;

public interface EngineState extends SynthesisEngine {

}

package com.baidu.tts.data;

/**
 * Synthesis parameters an engine checks before synthesizing.
 */
public class SynthParams {
}

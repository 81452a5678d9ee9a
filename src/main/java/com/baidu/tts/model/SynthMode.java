/*
 * Tells whether a request only synthesizes or also plays; isSpeak returns false for null because
 * it compares from the SPEAK side.
 */
package com.baidu.tts.model;

public enum SynthMode {
    /**
     * 只合成
     */
    SYNTHESIZE,

    /**
     * 合成+朗读
     */
    SPEAK;

    public static boolean isSpeak(SynthMode synthesizeMode) {
        return SPEAK.equals(synthesizeMode);
    }


}

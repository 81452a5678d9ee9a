/*
 * Stand-in for the Baidu TTS SDK's native offline synthesizer (the JNI class
 * com.baidu.tts.jni.EmbeddedSynthesizerEngine and its library), which can't be had here. It has the
 * calls the offline engine makes, and each fails with -1, as a missing native engine would.
 */
package com.baidu.tts.jni;

public class EmbeddedSynthesizerEngine {

    public static int bdTTSEngineInit(byte[] textModel, byte[] speechModel, long[] handle) {
        return -1;
    }

    public static int bdTTSEngineUninit(long handle) {
        return -1;
    }

    public static int bdTTSDomainDataInit(byte[] dataPath, long handle) {
        return -1;
    }

    public static int bdTTSDomainDataUninit(long handle) {
        return -1;
    }

    public static int bdTTSReInitData(byte[] dataPath, long handle) {
        return -1;
    }

}

/*
 * Callback interface a caller registers through ITts.setTtsListener; every method has an empty
 * default, so an implementation overrides only the events it needs. Each event arrives as an
 * EngineMessage, and which of its fields are filled depends on the event.
 */
package com.baidu.tts.aop.ttslistener;

import com.baidu.tts.data.EngineMessage;

/**
 * Receives what the top level reports to its caller: the synthesis of each utterance (its audio
 * packets in order, index 1 first, negative last) and, for what is spoken, its playback. Each
 * message's getTextParams() is the utterance it concerns; an error's getError() says what failed.
 * The defaults do nothing, so a caller overrides what it needs.
 */
public interface TtsListener {

    /**
     * The online running state sends this once per request, before any text goes to the server.
     */
    default void onSynthesizeStart(EngineMessage message) {
    }

    /**
     * One packet of audio: getAudioData(), getAudioFormat(), getIndex().
     */
    default void onSynthesizeData(EngineMessage message) {
    }

    default void onSynthesizeFinish(EngineMessage message) {
    }

    /**
     * EngineContext.unsupported also calls this with a message built from the error alone, so its
     * getTextParams() is null.
     */
    default void onSynthesizeError(EngineMessage message) {
    }

    default void onSpeechStart(EngineMessage message) {
    }

    /**
     * How far playback has got: getProgress(), in characters of the utterance.
     */
    default void onSpeechProgress(EngineMessage message) {
    }

    default void onSpeechFinish(EngineMessage message) {
    }

    default void onSpeechError(EngineMessage message) {
    }
}

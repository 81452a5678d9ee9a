/*
 * Error codes, each with a short English description that ErrorManager.getError(code) uses as the
 * detail message. FinishedState reports ONLINE_ENGINE_REQUEST_FAILED and EngineContext.unsupported
 * reports TTS_UNSUPPORTED.
 */
package com.baidu.tts.model;

public enum ErrorCode {
    PLAYER_IS_NULL("no player for the audio"),
    OFFLINE_ENGINE_AUTH_FAILED("offline licence check refused"),
    OFFLINE_ENGINE_INIT_FAILED("offline engine init failed"),
    OFFLINE_ENGINE_UNINITIALIZED("offline engine uninitialized"),
    OFFLINE_ENGINE_CANCEL_FAILURE("offline engine cancel failed"),
    ONLINE_ENGINE_UNINITIALIZED("online engine uninitialized"),
    ONLINE_ENGINE_REQUEST_FAILED("online synthesis request failed"),
    ONLINE_ENGINE_CANCEL_FAILURE("online engine cancel failed"),
    TTS_UNSUPPORTED("not supported before prepare()");

    private final String description;

    private ErrorCode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

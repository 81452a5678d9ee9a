/*
 * Immutable error record whose three fields are set once, in the package-private constructor that
 * ErrorManager calls.
 */
package com.baidu.tts.error.core;

import com.baidu.tts.model.ErrorCode;

/**
 * An error as engines and players report it: its code, and the detail of this occurrence.
 */
public class TtsError {

    private final ErrorCode code;
    private final int detailCode;
    private final String detailMessage;

    TtsError(ErrorCode code, int detailCode, String detailMessage) {
        this.code = code;
        this.detailCode = detailCode;
        this.detailMessage = detailMessage;
    }

    public ErrorCode getCode() {
        return code;
    }

    /**
     * For example the native engine's return code.
     */
    public int getDetailCode() {
        // FinishedState puts the HTTP status here, or -1 when no answer came; ErrorManager's short
        // form puts 0.
        return detailCode;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}

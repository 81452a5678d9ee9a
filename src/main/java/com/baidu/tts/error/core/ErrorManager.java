/*
 * The single factory for TtsError, whose constructor only this package can reach.
 */
package com.baidu.tts.error.core;

import com.baidu.tts.model.ErrorCode;

/**
 * Makes the errors engines and players report.
 */
public class ErrorManager {

    private static final ErrorManager instance = new ErrorManager();

    private ErrorManager() {
    }

    public static ErrorManager getInstance() {
        return instance;
    }

    /**
     * An error whose detail is the code's own description.
     */
    public TtsError getError(ErrorCode code) {
        // Uses detail code 0, so getError(TTS_UNSUPPORTED), for example, carries 0 and "not
        // supported before prepare()".
        return getError(code, 0, code.getDescription());
    }

    public TtsError getError(ErrorCode code, int detailCode, String detailMessage) {
        return new TtsError(code, detailCode, detailMessage);
    }
}

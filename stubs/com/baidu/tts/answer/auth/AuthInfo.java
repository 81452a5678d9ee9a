/*
 * Stand-in for the result of the Baidu TTS SDK's offline licence check
 * (com.baidu.tts.answer.auth.AuthInfo), which can't be had here: it is always a refusal.
 */
package com.baidu.tts.answer.auth;

import com.baidu.tts.error.core.TtsError;

public final class AuthInfo {

    private final TtsError offlineTtsError;

    AuthInfo(TtsError offlineTtsError) {
        this.offlineTtsError = offlineTtsError;
    }

    public boolean isSuccess() {
        return false;
    }

    /**
     * Why the licence was refused.
     */
    public TtsError getOfflineTtsError() {
        return offlineTtsError;
    }

}

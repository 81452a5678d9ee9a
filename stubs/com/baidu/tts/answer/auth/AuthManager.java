/*
 * Stand-in for the Baidu TTS SDK's offline licence check (com.baidu.tts.answer.auth.AuthManager),
 * which can't be had here. It refuses every request: no params, key, date or class passes it.
 */
package com.baidu.tts.answer.auth;

import com.baidu.tts.error.core.ErrorManager;
import com.baidu.tts.model.ErrorCode;
import com.baidu.tts.offline.state.OfflineEngine;

public final class AuthManager {

    private static final AuthManager instance = new AuthManager();

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return instance;
    }

    public AuthInfo verify(OfflineEngine.OfflineParams params) {
        return new AuthInfo(ErrorManager.getInstance().getError(ErrorCode.OFFLINE_ENGINE_AUTH_FAILED));
    }

}

/*
 * The starting state. Initialize verifies offline authorization, then inits the native engine with
 * the text and speech model paths, writing the handle into the shared array. On success it
 * dispatches to ready. On either failure it reports through handleResult and stays uninitialized.
 * Synthesize and the domain data and config calls only report an uninitialized error.
 */
package com.baidu.tts.offline.state;

import com.baidu.tts.answer.auth.AuthManager;
import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.data.DomainDataParams;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.ConfigParams;
import com.baidu.tts.data.TextParams;
import com.baidu.tts.model.ErrorCode;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.jni.EmbeddedSynthesizerEngine;
import com.baidu.tts.error.core.ErrorManager;

public class UninitializedState extends OfflineEngineState {

    public UninitializedState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void initialize() {
        super.initialize();
        OfflineEngine.OfflineParams params = getParams();
        // With no params set, defaults are created and handed to the engine. Their model paths are
        // null, which toNullTerminatedBytes turns into empty strings.
        if (params == null) {
            params = new OfflineEngine.OfflineParams();
            engine.setParams(params);
        }

        String textPath = params.getTextModelPath();
        String speechPath = params.getSpeechModelPath();

        // 离线权限校验
        AuthManager authMgr = AuthManager.getInstance();
        AuthInfo authInfo = authMgr.verify(params);
        if (authInfo.isSuccess()) {
            // 鉴权成功，初始化引擎
            int result = EmbeddedSynthesizerEngine.bdTTSEngineInit(toNullTerminatedBytes(textPath),
                    toNullTerminatedBytes(speechPath), getHandles());
            LoggerProxy.d("OfflineUninitialState", "engine init ret = " + result);
            // Only 0 counts as success. Any other code is carried in the error, so a result of -5
            // yields an OFFLINE_ENGINE_INIT_FAILED error built with -5.
            if (result == 0) {
                dispatch(engine.getReadyState());
            } else {
                EngineMessage engineMessage = EngineMessage.obtain(ErrorManager.getInstance().getError(
                        ErrorCode.OFFLINE_ENGINE_INIT_FAILED, result, "bdTTSEngineInit result not 0"));
                engine.handleResult(engineMessage);
            }
        } else {
            // On authorization failure the native init is never attempted, and the error comes
            // from AuthInfo.
            EngineMessage engineMessage = new EngineMessage();
            engineMessage.setError(authInfo.getOfflineTtsError());
            engine.handleResult(engineMessage);
        }
    }

    @Override
    public void synthesize(TextParams params) {
        // The message keeps the caller's text params, so the error can be matched to the request
        // that failed.
        EngineMessage engineMessage = EngineMessage.obtain(params);
        reportUnavailable(engineMessage);
    }

    private void reportUnavailable(EngineMessage engineMessage) {
        engineMessage.setError(ErrorManager.getInstance().getError(ErrorCode.OFFLINE_ENGINE_UNINITIALIZED));
        engine.handleResult(engineMessage);
    }

    /**
     * OfflineEngine误用时一般只返回错误
     */
    @Override
    public int initDomainData(DomainDataParams params) {
        // Returns -1 without touching the native engine, after reporting the uninitialized error.
        reportUnavailable(new EngineMessage());
        return -1;
    }

    @Override
    public int uninitDomainData(DomainDataParams params) {
        reportUnavailable(new EngineMessage());
        return -1;
    }

    @Override
    public int validateConfig(ConfigParams param) {
        reportUnavailable(new EngineMessage());
        return -1;
    }

}

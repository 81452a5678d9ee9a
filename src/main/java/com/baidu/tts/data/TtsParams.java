/*
 * Top-level params that also serve as the mix params. The constructor fills both engine parameter
 * objects, so code reading a TtsParams never meets the null that makes an engine fall back to its
 * defaults.
 */
package com.baidu.tts.data;

import com.baidu.tts.model.AudioCodec;
import com.baidu.tts.offline.state.OfflineEngine;
import com.baidu.tts.online.state.OnlineEngine;

/**
 * All parameters of the top level: those of the online and offline engines, which together are
 * the mix engine's.
 */
public class TtsParams extends EngineParams<TtsParams> {

    public TtsParams() {
        onlineParams = new OnlineEngine.OnlineParams();
        offlineParams = new OfflineEngine.OfflineParams();
    }

    /**
     * Returns this same object, so changes made through either reference are shared.
     */
    public EngineParams getMixParams() {
        return this;
    }

    /**
     * The codec of the audio the online engine asks for.
     */
    public AudioCodec getAudioCodec() {
        return onlineParams.getAudioFormat();
    }

}

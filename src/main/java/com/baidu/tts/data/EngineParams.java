/*
 * Groups the online and offline parameter objects. The fields are package-private so that
 * TtsParams in this package can fill them.
 */
package com.baidu.tts.data;

import com.baidu.tts.offline.state.OfflineEngine;
import com.baidu.tts.online.state.OnlineEngine;

/**
 * Engine parameters; as the mix engine's params it carries those of its online and offline
 * engines. Either left null makes that engine create its defaults.
 */
public class EngineParams<T> {

    OnlineEngine.OnlineParams onlineParams;
    OfflineEngine.OfflineParams offlineParams;

    /**
     * Null unless a subclass in this package set it; TtsParams always does.
     */
    public OnlineEngine.OnlineParams getOnlineParams() {
        return onlineParams;
    }

    public OfflineEngine.OfflineParams getOfflineParams() {
        return offlineParams;
    }

}

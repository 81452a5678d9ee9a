/*
 * Starting state of every engine: initialize makes sure params exist and moves to setup, while a
 * synthesis request is refused with an error.
 */
package com.baidu.tts.online.state;

import com.baidu.tts.data.TextParams;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.error.core.ErrorManager;
import com.baidu.tts.model.ErrorCode;

/**
 * 当Engine被创建时就处于这个状态,能做的操作有1. 从无到有状态时的一些动作 这个状态不仅仅是一种状态还是所有状态开始, 刚开始创建Engine对象的状态
 **/
public class UninitializedState extends OnlineEngineState {
    public UninitializedState(OnlineEngine engine) {
        super(engine);
    }

    /**
     * 初始化参数
     */
    @Override
    public void initialize() {
        super.initialize();
        // Params left from an earlier set are kept. Only a null, for example after
        // SetupState.release, gets a fresh default OnlineParams.
        if (getParams() == null) {
            OnlineEngine.OnlineParams params = new OnlineEngine.OnlineParams();
            // 经由引擎的通用参数入口设置
            engine.setParams((Object) params);
        }
        dispatch(engine.getSetupState());
    }

    @Override
    public void synthesize(TextParams command) {
        // The state does not change here, so synthesis keeps failing with this error until
        // initialize is called.
        EngineMessage message = EngineMessage.obtain(command);
        message.setError(ErrorManager.getInstance().getError(ErrorCode.ONLINE_ENGINE_UNINITIALIZED));
        engine.notifyError(message);
    }

}

/*
 * Ready state: a synthesis request moves the engine to the finished state first and then hands the
 * command back to the engine.
 */
package com.baidu.tts.online.state;

import com.baidu.tts.data.TextParams;

/**
 * 定义语音合成在线SDK的就绪状态
 */
public class ReadyState extends OnlineEngineState {

    public ReadyState(OnlineEngine engine) {
        super(engine);
    }

    @Override
    public void synthesize(TextParams command) {
        dispatch(engine.getFinishedState());
        engine.synthesize(command);
    }

}

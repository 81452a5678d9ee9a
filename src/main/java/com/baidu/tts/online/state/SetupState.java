/*
 * Setup state: setup creates the single-thread worker executor and moves to ready, release clears
 * the params and returns to uninitialized, and a synthesis request runs setup before passing the
 * command on.
 */
package com.baidu.tts.online.state;

import com.baidu.tts.data.TextParams;
import com.baidu.tts.engine.thread.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定义语音合成在线SDK的安装状态
 **/
public class SetupState extends OnlineEngineState {
    public SetupState(OnlineEngine engine) {
        super(engine);
    }

    @Override
    public void setup() {
        super.setup();
        // A new executor is made each time, since shutdownExecutor leaves the old one shut down
        // and unable to take tasks.
        ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("OnlineEnginePoolThread"));
        engine.setExecutor(executor);
        dispatch(engine.getReadyState());
    }

    @Override
    public void release() {
        setParams(null);
        super.release();
        dispatch(engine.getUninitializedState());
    }

    @Override
    public void synthesize(TextParams command) {
        setup();
        engine.synthesize(command);
    }

}

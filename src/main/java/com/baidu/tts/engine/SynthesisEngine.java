/*
 * Contract for a text-to-speech engine with a lifecycle: callers register listeners, pass
 * parameters, check or validate synthesis and configuration parameters, then submit text for
 * synthesis.
 */
package com.baidu.tts.engine;

import com.baidu.tts.data.ConfigParams;
import com.baidu.tts.data.SynthParams;
import com.baidu.tts.data.TextParams;
import com.baidu.tts.lifecycle.Lifecycle;

/**
 * 引擎所需要实现的接口
 */
public interface SynthesisEngine extends Lifecycle {

    /**
     * 合成文本
     * 
     * @param param
     */
    public void synthesize(TextParams param);

    /**
     * 检查合成参数
     * 
     * @param synParams
     */
    public int checkSynthParams(SynthParams synParams);

    /**
     * 校验合成参数
     * 
     * @param synParams
     */
    public int validateSynthParams(SynthParams synParams);

    /**
     * 校验配置参数
     * 
     * @param config 配置参数集合
     */
    public int validateConfig(ConfigParams config);

    public void addListener(SynthesizeListener listener);

    /**
     * The parameter type is left open; the mix states cast it to EngineParams.
     */
    public <T> void setParams(T params);
}

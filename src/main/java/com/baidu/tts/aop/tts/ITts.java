/*
 * The operations a caller drives text-to-speech with. EngineContext implements them by keeping
 * mode, params and listener itself and forwarding every other call to its current engine. Mode and
 * params belong before prepare, speak and synthesize each take one Utterance, and the three
 * resource calls return the engine's int result.
 */
package com.baidu.tts.aop.tts;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.data.CustomResource;
import com.baidu.tts.data.Model;
import com.baidu.tts.data.TtsParams;
import com.baidu.tts.data.Utterance;
import com.baidu.tts.model.ParamKey;
import com.baidu.tts.model.SynthesizerType;

/**
 * What the top level offers its caller.
 */
public interface ITts {

    void setContext(Context context);

    void setMode(SynthesizerType mode);

    AuthInfo auth(SynthesizerType mode);

    void setParam(ParamKey key, String value);

    void speak(Utterance utterance);

    void synthesize(Utterance utterance);

    void setTtsListener(TtsListener listener);

    TtsListener getTtsListener();

    TtsParams getTtsParams();

    void prepare();

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();

    int loadCustomResource(CustomResource file);

    int freeCustomResource(CustomResource file);

    int loadModel(Model model);

}

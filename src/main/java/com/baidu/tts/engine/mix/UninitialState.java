/*
 * Sets up the mix: it obtains both engines from the factory when absent, supplies default params,
 * creates the engines and wires listeners that merge their events into the mix listeners, then
 * moves to startState. On an online error the rest of the text goes to the offline engine, whose
 * indices and text positions are shifted to continue the online sequence. A one-permit semaphore
 * makes each online start wait until the previous job has ended.
 */
package com.baidu.tts.engine.mix;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.EngineParams;
import com.baidu.tts.data.TextParams;
import com.baidu.tts.engine.factory.DefaultSynthesizerFactory;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.engine.SynthesizeListener;
import com.baidu.tts.offline.state.OfflineEngine;
import com.baidu.tts.online.state.OnlineEngine;

import java.util.concurrent.Semaphore;

public class UninitialState extends MixEngineState {

    /**
     * Text position of the latest online data packet; offline positions are offset by it.
     */
    private int textPosition = 0;
    /**
     * Index of the latest online data packet; offline indices are offset by it.
     */
    private int count = 0;
    /**
     * Taken at each online start, returned when a job finishes, fails on the offline side, or
     * stops.
     */
    private Semaphore semaphore = new Semaphore(1);

    public UninitialState(final MixEngine engine) {
        super(engine);
    }

    @Override
    public void create() {
        super.create();
        textPosition = 0;
        count = 0;
        final OnlineEngine onlineEngine = ensureOnlineEngine();
        final OfflineEngine offlineEngine = ensureOfflineEngine();

        EngineParams params = getParams();
        // An empty EngineParams is stored and its parts pushed to the engines, so getParams is
        // non-null afterwards.
        if (params == null) {
            params = new EngineParams();
            mixEngine.setParams(params);
        }

        onlineEngine.create();

        offlineEngine.addListener(new SynthesizeListener() {

            @Override
            public void onStart(EngineMessage message) {
            }

            @Override
            public void onPause(EngineMessage message) {
                mixEngine.notifyPause(message);
            }

            @Override
            public void onFinish(EngineMessage message) {
                // Offline completion ends the mix job: offsets reset, finish is reported and the
                // permit is returned.
                count = 0;
                textPosition = 0;
                mixEngine.notifyFinish(message);
                semaphore.release();
            }

            @Override
            public void onData(EngineMessage message) {
                // 按在线已合成的count偏移索引
                int pos = message.getIndex();
                // Example: with count 5, offline index 2 becomes 7 and index -2 becomes -7,
                // keeping the sign while the magnitude continues the online count.
                if (pos >= 0) {
                    pos = pos + count;
                } else {
                    pos = pos - count;
                }
                message.setIndex(pos);
                // 加上合成文本之前的总长度
                int newTxtPos = message.getTextPosition() + textPosition;
                message.setTextPosition(newTxtPos);
                mixEngine.notifyData(message);
            }

            @Override
            public void onError(EngineMessage message) {
                count = 0;
                textPosition = 0;
                mixEngine.notifyError(message);
                semaphore.release();
            }

            @Override
            public void onStop(EngineMessage message) {
                // Stops are not forwarded to the mix listeners; they only reset offsets and free
                // the permit.
                count = 0;
                textPosition = 0;
                semaphore.release();
            }
        });

        onlineEngine.addListener(new SynthesizeListener() {

            @Override
            public void onStart(EngineMessage message) {
                try {
                    // Blocks while a previous job still holds the permit; draining afterwards
                    // discards extra permits from repeated releases, so the next start waits
                    // again.
                    semaphore.acquire();
                    semaphore.drainPermits();
                    mixEngine.notifyStart(message);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void onPause(EngineMessage message) {
                mixEngine.notifyPause(message);
            }

            @Override
            public void onFinish(EngineMessage message) {
                count = 0;
                textPosition = 0;
                mixEngine.notifyFinish(message);
                semaphore.release();
            }

            @Override
            public void onData(EngineMessage message) {
                // Each packet overwrites both values, so they track the latest progress, which is
                // where a fallback resumes.
                count = message.getIndex(); // 记录第一次合成音频的总长度
                textPosition = message.getTextPosition();

                mixEngine.notifyData(message);
            }

            @Override
            public void onError(EngineMessage message) {
                LoggerProxy.d("MixUninitialState", "mix engine onError error = " + message.getError().getDetailMessage());
                // No permit is released here; the job continues offline and the offline listener
                // releases it.
                TextParams innerParam = message.getTextParams();

                String text = innerParam.getText();
                LoggerProxy.d("MixUninitialState",
                        "text=" + text + "--mTextSynthesizeStartPosition=" + textPosition + "--mCount=" + count);
                // Drops text already synthesised online; substring needs textPosition no greater
                // than the text length.
                text = text.substring(textPosition);

                innerParam.setText(text);

                OfflineEngine offlineEngine = getOfflineEngine();
                LoggerProxy.d("MixUninitialState", "from online to offline offlineengine=" + offlineEngine);
                offlineEngine.synthesize(innerParam);
            }

            @Override
            public void onStop(EngineMessage message) {
                count = 0;
                textPosition = 0;
                semaphore.release();
            }
        });
        // Created once its listener is in place, so that a refusal of its licence check reaches the mix listeners.
        offlineEngine.create();

        // uninitial --> start
        setEngineState(mixEngine.getStartState());
    }

    /**
     * Before create there is nothing to stop or destroy.
     */
    @Override
    public void stop() { // 什么也不干
    }

    @Override
    public void destroy() {
    }

    @Override
    public <T> void setParams(T params) {
        // Engines must exist before super.setParams, which pushes parameter parts into both of
        // them.
        ensureOnlineEngine();
        ensureOfflineEngine();
        super.setParams(params);
    }

    private OnlineEngine ensureOnlineEngine() {
        OnlineEngine onlineEngine = getOnlineEngine();
        if (onlineEngine == null) {
            onlineEngine = (OnlineEngine) DefaultSynthesizerFactory.getInstance().create(SynthesizerType.ONLINE);
            mixEngine.setOnlineEngine(onlineEngine);
        }
        return onlineEngine;
    }

    private OfflineEngine ensureOfflineEngine() {
        OfflineEngine offlineEngine = getOfflineEngine();
        if (offlineEngine == null) {
            offlineEngine = (OfflineEngine) DefaultSynthesizerFactory.getInstance().create(SynthesizerType.OFFLINE);
            mixEngine.setOfflineEngine(offlineEngine);
        }
        return offlineEngine;
    }
}

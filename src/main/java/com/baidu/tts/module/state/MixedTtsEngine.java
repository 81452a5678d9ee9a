/*
 * Engine state used before synthesis is set up. Speaking, synthesizing and resource or model
 * loading are refused through the context, and prepare builds the pipeline. prepare fills in
 * default params and the online mode when the context lacks them, then gets the synthesis engine
 * for that mode from the factory. It builds a play queue manager and a Synthesizer around a
 * SynthesisTask, prepares the synthesizer and hands the context to the proxy engine. From then on,
 * calls reach the synthesizer through the proxy until the proxy's destroy switches back here.
 */
package com.baidu.tts.module.state;

import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.control.router.EngineRouter;
import com.baidu.tts.data.CustomResource;
import com.baidu.tts.data.Model;
import com.baidu.tts.data.PlayerParams;
import com.baidu.tts.data.TtsParams;
import com.baidu.tts.data.Utterance;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.module.player.queue.PlayQueueManager;
import com.baidu.tts.engine.SynthesisEngine;
import com.baidu.tts.engine.factory.DefaultSynthesizerFactory;
import com.baidu.tts.engine.mix.MixEngine;
import com.baidu.tts.offline.state.OfflineEngine;
import com.baidu.tts.online.state.OnlineEngine;
import com.baidu.tts.synthesis.pipeline.SynthesisTask;
import com.baidu.tts.synthesis.pipeline.Synthesizer;

/**
 * 合成引擎
 * <p/>
 */
public class MixedTtsEngine extends AbstractTtsEngine {

    public MixedTtsEngine(EngineContext engineContext) {
        super(engineContext);
    }

    @Override
    public void speak(Utterance utterance) {
        // Refused here; speaking works only after prepare has made the proxy engine current.
        engineContext.unsupported();
    }

    @Override
    public void synthesize(Utterance utterance) {
        engineContext.unsupported();
    }

    @Override
    public int loadCustomResource(CustomResource file) {
        engineContext.unsupported();
        // After reporting unsupported, the int-returning calls give -1.
        return -1;
    }

    @Override
    public int freeCustomResource(CustomResource file) {
        engineContext.unsupported();
        return -1;
    }

    @Override
    public int loadModel(Model model) {
        engineContext.unsupported();
        return -1;
    }

    @Override
    public void prepare() {
        super.prepare();

        EngineRouter engineRouter = EngineRouter.getInstance();
        // The engine router is initialized on every prepare, before params and mode are read.
        engineRouter.initialize();

        TtsParams params = getTtsParams();
        // Missing params are replaced with defaults and stored, so later reads from the context
        // see this same object.
        if (params == null) {
            params = new TtsParams();
            engineContext.setTtsParams(params);
        }

        SynthesizerType mode = engineContext.getMode();
        // With no mode set, online is used and written back; for example, a first prepare with
        // nothing configured builds an online engine.
        if (mode == null) {
            mode = SynthesizerType.ONLINE;
            engineContext.setMode(mode);
        }

        switch (mode) {
            case ONLINE:
                startOnline(params, mode);
                break;
            case OFFLINE:
                startOffline(params, mode);
                break;
            case MIX:
                startMix(params, mode);
                break;
            // Any other mode leaves the synthesizer and current engine unchanged, so the context
            // stays on this engine.
            default:
                break;
        }
    }

    private void startOnline(TtsParams params, SynthesizerType mode) {
        DefaultSynthesizerFactory engineFactory = DefaultSynthesizerFactory.getInstance();
        // The cast assumes the factory returns an online engine for the online type.
        OnlineEngine onlineEngine =
                (OnlineEngine) engineFactory.create(SynthesizerType.ONLINE);
        // Only the online section of the params goes to this engine; the offline and mix paths
        // pass their own sections.
        onlineEngine.setParams(params.getOnlineParams());
        startWithEngine(onlineEngine, params, mode);
    }

    private void startOffline(TtsParams params, SynthesizerType mode) {
        DefaultSynthesizerFactory engineFactory = DefaultSynthesizerFactory.getInstance();
        OfflineEngine offlineEngine =
                (OfflineEngine) engineFactory.create(SynthesizerType.OFFLINE);
        offlineEngine.setParams(params.getOfflineParams());
        startWithEngine(offlineEngine, params, mode);
    }

    private void startMix(TtsParams params, SynthesizerType mode) {
        DefaultSynthesizerFactory engineFactory = DefaultSynthesizerFactory.getInstance();
        MixEngine mixEngine = (MixEngine) engineFactory.create(SynthesizerType.MIX);
        mixEngine.setParams(params.getMixParams());
        startWithEngine(mixEngine, params, mode);
    }

    private void startWithEngine(SynthesisEngine engine, TtsParams params, SynthesizerType mode) {
        // Each prepare builds a new manager. The mode and the player params are set before init
        // because init passes the mode to the router and plays.
        PlayQueueManager playQueueManager = new PlayQueueManager();
        playQueueManager.setMode(mode);
        playQueueManager.setParams(new PlayerParams());
        playQueueManager.init(params.getAudioCodec());

        startSynthesizer(engine, playQueueManager, params);
    }

    private void startSynthesizer(SynthesisEngine engine, PlayQueueManager playQueueManager, TtsParams params) {
        // A new synthesizer replaces any one stored on the context by an earlier prepare.
        Synthesizer synthesizer = new Synthesizer();
        engineContext.setSynthesizer(synthesizer);
        synthesizer.setTask(new SynthesisTask(engine, playQueueManager, params));
        TtsListener listener = getTtsListener();
        // With no listener set yet, one set later through the proxy engine still reaches the
        // synthesizer.
        if (listener != null) {
            synthesizer.setTtsListener(listener);
        }
        synthesizer.prepare();
        // The proxy engine takes over only after the synthesizer is prepared.
        setCurrentEngine(engineContext.getProxyEngine());
    }
}

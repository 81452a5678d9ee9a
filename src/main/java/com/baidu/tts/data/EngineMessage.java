/*
 * Value object passed from engines to listeners. It is built by one of three factories (for a
 * request, an error or an utterance) and then filled through setters. The two create methods copy
 * only the request's identity and place: id, type, text, utterance, index and text position.
 * Audio, format, package type, progress, error and event therefore start empty in the copy.
 */
package com.baidu.tts.data;

import com.baidu.tts.error.core.TtsError;
import com.baidu.tts.model.AudioFormat;
import com.baidu.tts.model.SynthEvent;

/**
 * What engines hand to their listeners and the play queue: the event, the request it belongs to,
 * an audio packet with its place in the text, or an error.
 */
public class EngineMessage {

    /**
     * Null until setEvent is called; the online running state never sets it, and
     * EngineContext.unsupported sets SYN_ERROR.
     */
    private SynthEvent event;
    private int id;
    private int synthesizerType;
    private TextParams textParams;
    private Utterance utterance;
    private TtsError error;

    private byte[] audioData;
    private AudioFormat audioFormat;
    /**
     * 1 for an utterance's first packet, negative for its last.
     */
    private int packageType;
    /**
     * For online audio this is the same signed number as packageType: with three packets 1, 2 and
     * -3, and a single packet is -1.
     */
    private int index;
    /**
     * Characters of the text covered so far. The online engine sets it equal to textPosition, for
     * example 6 and then 13 for the pieces "Hello." and " World!".
     */
    private int progress;
    private int textPosition;

    /**
     * The engines build their per-request messages here; event and audio fields stay unset until
     * the caller fills them.
     */
    public static EngineMessage obtain(TextParams textParams) {
        EngineMessage message = new EngineMessage();
        message.textParams = textParams;
        return message;
    }

    /**
     * Error-only message: textParams, utterance and event are all null, as in
     * EngineContext.unsupported.
     */
    public static EngineMessage obtain(TtsError error) {
        EngineMessage message = new EngineMessage();
        message.error = error;
        return message;
    }

    public static EngineMessage fromUtterance(Utterance utterance) {
        EngineMessage message = new EngineMessage();
        message.utterance = utterance;
        return message;
    }

    /**
     * A message about the same request, without audio, for a pause seen while playing it.
     */
    public EngineMessage createPauseMessage() {
        EngineMessage message = copyRequest();
        message.event = SynthEvent.SYN_PAUSE;
        return message;
    }

    /**
     * A message about the same request, without audio; the player sets the progress.
     */
    public EngineMessage createProgressMessage() {
        return copyRequest();
    }

    private EngineMessage copyRequest() {
        EngineMessage message = new EngineMessage();
        message.id = id;
        message.synthesizerType = synthesizerType;
        message.textParams = textParams;
        message.utterance = utterance;
        message.index = index;
        message.textPosition = textPosition;
        return message;
    }

    public SynthEvent getSynthEvent() {
        return event;
    }

    public void setEvent(SynthEvent event) {
        this.event = event;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSynthesizerType(int synthesizerType) {
        this.synthesizerType = synthesizerType;
    }

    public TextParams getTextParams() {
        return textParams;
    }

    public Utterance getUtterance() {
        return utterance;
    }

    public TtsError getError() {
        return error;
    }

    public void setError(TtsError error) {
        this.error = error;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public AudioFormat getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(AudioFormat audioFormat) {
        this.audioFormat = audioFormat;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTextPosition() {
        return textPosition;
    }

    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }

}

/*
 * Feeds synthesized PCM messages into the AudioTrack and reports start, progress, pause and end
 * through the player's callback. Each put gives the message's byte count to an AudioBuffer, which
 * splits it into chunks. Every chunk is written in a loop that waits while paused and quits on
 * stop, interrupt or a write error. A package type of 1 or -1 opens an utterance and resets the
 * buffer and progress; any negative type closes it with a final progress and an end event. Stop
 * changes the state before stopping the track, so the loop sees it.
 */
package com.baidu.tts.player.audiotrack;

import android.media.AudioTrack;

import com.baidu.tts.audio.buffer.AudioBuffer;
import com.baidu.tts.audio.buffer.AudioChunk;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.lifecycle.AbstractLifecycle;
import com.baidu.tts.player.audiotrack.AudioTrackPlayer.AudioTrackParams;

public class PlayingState extends AudioTrackState {

    private static final String TAG = "ATPPlayState";

    private AudioBuffer audioBuffer = new AudioBuffer();

    /**
     * Highest progress reported in the current utterance; reset on its first package so progress
     * never goes backward within it.
     */
    private int maxProgress;

    public PlayingState(AudioTrackPlayer player) {
        super(player);
    }

    @Override
    public void put(EngineMessage message) {
        LoggerProxy.d(TAG, "enter put");
        int packageType = 0;
        int dataLength = 0;
        int totalLength = 0;

        if (message != null) {
            packageType = message.getPackageType();
            // A -1 package is both first and last, so it begins here and ends below.
            if (packageType == 1 || packageType == -1) {
                beginPut(message);
            }

            byte[] data = message.getAudioData();

            if (data != null) {
                audioBuffer.append(data.length);
            }
            while (audioBuffer.hasNext()) {
                AudioChunk audio = audioBuffer.nextChunk();
                dataLength = audio.getLength();
                AudioTrack track = getTrack();

                int chunkOffset = audio.getOffset();
                int offset = 0;
                // write may take fewer bytes than asked, so offset advances by what was written
                // until the chunk is done or the track is stopped.
                while (offset < dataLength && track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                    int available = dataLength - offset;
                    try {
                        player.waitIfPaused(new AbstractLifecycle.PauseListener() {
                            @Override
                            public void onPause() {
                                LoggerProxy.d(TAG, "onPause");
                                player.notifyPause(message.createPauseMessage());
                            }
                        });
                    } catch (InterruptedException e) {
                        LoggerProxy.d(TAG, "recursivewrite interruptedexception");
                        stop();
                        this.player.handleInterrupt();
                        return;
                    }
                    LoggerProxy.d(TAG, "before isStopped()");
                    // A stop or interrupt during the wait returns without writing and without the
                    // end event.
                    if (player.isStopped() || Thread.currentThread().isInterrupted()) {
                        LoggerProxy.d(TAG, "before write stopped");
                        return;
                    }

                    LoggerProxy.d(TAG, "before write");
                    int writtenBytes = track.write(data, chunkOffset + offset, available);
                    LoggerProxy.d(TAG, "writtenbytes=" + writtenBytes + "--offset="
                            + offset + "--dataLength=" + dataLength);
                    // A negative result is an AudioTrack error code; the rest of the chunk is
                    // skipped and progress is still reported.
                    if (writtenBytes < 0) {
                        break;
                    }
                    offset += writtenBytes;
                }

                if (audio.hasProgress()) {
                    totalLength = message.getProgress();
                    float percent = audio.getPercent();
                    // E.g. a total of 200 and a chunk percent of 0.25 give 50; a later smaller
                    // value is held at the maximum.
                    int currentProgress = Math.round(totalLength * percent);
                    int progress = updateMaxProgress(currentProgress);

                    LoggerProxy.d(TAG, "percent=" + percent + "--currentProgress="
                            + currentProgress + "--progress=" + progress);

                    EngineMessage progressMessage = message.createProgressMessage();
                    progressMessage.setProgress(progress);
                    player.notifyProgress(progressMessage);
                }
            }

            // The last package reports the full total as progress before the end event.
            if (packageType < 0) {
                totalLength = message.getProgress();
                EngineMessage progressMessage = message.createProgressMessage();
                progressMessage.setProgress(totalLength);
                player.notifyProgress(progressMessage);
                endPut(message);
            }
        } else {
            LoggerProxy.d(TAG, "put responseBag=null");
        }

        LoggerProxy.d(TAG, "end put");
    }

    /**
     * E.g. a rate of 16000 with an interval of 20 gives 16000 * 2 / 20 = 1600 bytes per chunk.
     */
    private int computeBufferSize() {
        AudioTrackParams params = getPlayerParams();
        // 缓存长度 = 采样率 * 字节数（每个short型数据2byte） / params.getInterval()

        return params.getSampleRate() * 2 / params.getInterval();
    }

    private void beginPut(EngineMessage message) {
        int bufferSize = computeBufferSize();

        audioBuffer.setBufferSize(bufferSize);
        // Reset after sizing, so a new utterance starts chunking from empty.
        audioBuffer.reset();
        maxProgress = 0;

        player.notifyStart(message);

    }

    private void endPut(EngineMessage message) {
        audioBuffer.finish();
        player.notifyEnd(message);
    }

    private int updateMaxProgress(int latestProgress) {
        if (latestProgress > maxProgress) {
            maxProgress = latestProgress;
        }

        return maxProgress;
    }

    @Override
    public void pause() {
        AudioTrack audioTrack = getTrack();
        // The track pauses but keeps its queued data, so resume continues where it stopped.
        audioTrack.pause();
        setState(player.getPausedState());

        super.pause();

    }

    @Override
    public void stop() {

        // Set first so a write loop on another thread sees isStopped and returns.
        setState(player.getStoppedState());
        stopTrack();

        super.stop();
    }

}

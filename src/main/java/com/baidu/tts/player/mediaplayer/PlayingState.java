/*
 * Plays each message's compressed audio through an Android MediaPlayer, one clip at a time. A put
 * first waits for the single semaphore permit and installs error, completion and prepared
 * listeners bound to its message. It then writes the bytes to a temp .mp3 file, points the
 * MediaPlayer at it, waits while paused and prepares it. The prepared listener starts playback and
 * a timer that reports progress. Completion or failure returns the permit for the next put, and a
 * negative package type marks the utterance's last clip, which ends it.
 */
package com.baidu.tts.player.mediaplayer;

import android.media.MediaPlayer;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.error.core.ErrorManager;
import com.baidu.tts.lifecycle.AbstractLifecycle;
import com.baidu.tts.model.ErrorCode;
import com.baidu.tts.player.mediaplayer.SimpleMediaPlayer.MediaPlayerParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class PlayingState extends MediaPlayerState {

    private static final String TAG = "SMPPlayState";

    /**
     * The current clip's file; deleted when the next clip is written or the last clip completes.
     */
    private File tempFile;
    /**
     * Reports progress every interval while a clip plays; replaced on each prepare.
     */
    private Timer progressTimer;
    /**
     * Highest clip percentage seen by the timer task, reset on each prepare.
     */
    private int lastProgress;

    /**
     * One permit: put takes it, and onCompletion, a failed put or clip, or stop returns it, so the
     * next put waits until the previous clip ends or fails.
     */
    private Semaphore semaphore = new Semaphore(1);

    public PlayingState(SimpleMediaPlayer player) {
        super(player);
    }

    @Override
    public void put(final EngineMessage message) {

        try {
            // Runs on the thread that feeds messages; an interrupt while waiting is passed to the
            // player and the clip is not played.
            semaphore.acquire();
        } catch (InterruptedException e) {
            player.handleInterrupt();
            return;
        }

        final MediaPlayer mediaPlayer = getMediaPlayer();

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            // Handled here, so the platform does not go on to onCompletion: the clip ends once, with the error.
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LoggerProxy.d(TAG, "setOnErrorListener mp = " + mp + "--what = "
                        + what + "--extra = " + extra);
                // fail returns the permit and reports the error as the end of this message.
                fail(message, new IOException("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });


        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                int type = message.getPackageType();
                // Only the utterance's last clip ends it, stopping the timer and deleting the
                // file; earlier clips just free the permit for the next put.
                if (type < 0) {
                    if (progressTimer != null) {
                        progressTimer.cancel();
                        progressTimer.purge();
                    }


                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }

                    player.notifyEnd(message);
                }

                semaphore.release();
            }
        });

        byte[] data = message.getAudioData();
        int type = message.getPackageType();
        if (data != null) {
            // The byte total starts again with each utterance. The progress task divides by it.
            int byteTotal = type == 1 || type == -1 ? 0 : getByteTotal();
            byteTotal += data.length;
            player.setByteTotal(byteTotal);
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mp) {
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer.purge();
                }

                progressTimer = new Timer();
                lastProgress = 0;
                // First run after 100 ms, then every interval from the params.
                progressTimer.schedule(new TimerTask() {

                    public void run() {

                        MediaPlayer mPlayer = getMediaPlayer();
                        // Looks 200 ms ahead; e.g. at 1800 ms of a 4000 ms clip, progress is 2000
                        // * 100 / 4000 = 50.
                        int delayPosition = mPlayer.getCurrentPosition() + 200;
                        int duration = mPlayer.getDuration();
                        int progress = delayPosition * 100 / duration;
                        if (progress > lastProgress) {
                            lastProgress = progress;
                        } else if (lastProgress < 100) {
                            // If the position has not advanced, one above the last value is
                            // reported, without storing it.
                            progress = lastProgress + 1;
                        }

                        int percent = progress > 100 ? 100 : progress;
                        // Maps the clip percent onto the utterance's bytes. E.g. a 4000-byte clip
                        // at 50% with a byte total of 10000 leaves 2000 bytes, so the position is
                        // 8000 and a total of 100 reports 80.
                        int restBytes = message.getAudioData().length * (100 - percent) / 100;
                        int totalLength = message.getProgress();
                        int totalBytes = getByteTotal();
                        int bytesPos = totalBytes - restBytes;
                        int currentProgress = totalLength * bytesPos / totalBytes;
                        EngineMessage progressMessage = new EngineMessage();
                        progressMessage.setProgress(currentProgress);
                        player.notifyProgress(progressMessage);
                    }
                }, 100, getPlayerParams().getInterval());

                MediaPlayer mPlayer = getMediaPlayer();
                // Playback starts only after prepare succeeds, from this prepared callback.
                mPlayer.start();
            }

        });

        // The previous clip has ended (its permit came back), so its temp file goes.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        FileOutputStream fos = null;
        try {
            // A new temp file per clip; deleteOnExit covers files left when the process ends.
            tempFile = File.createTempFile("tts", ".mp3");
            tempFile.deleteOnExit();
            fos = new FileOutputStream(tempFile);
            fos.write(data);
        } catch (IOException e) {
            // A failed write returns before the MediaPlayer is touched, with the permit already
            // back.
            fail(message, e);
            return;
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Start is reported for the utterance's first clip, before the clip is loaded.
        if (type == 1 || type == -1) {
            player.notifyStart(message);
        }

        // reset clears the previous clip so that setDataSource is allowed again.
        mediaPlayer.reset();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(tempFile);
            // Closing the stream right after is allowed once setDataSource returns.
            mediaPlayer.setDataSource(fis.getFD());
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            fail(message, e);
            return;
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        MediaPlayerParams playerParams = getPlayerParams();
        mediaPlayer.setAudioStreamType(playerParams.getAudioStreamType());

        try {
            // A pause issued before prepare holds the clip here, and the listener reports the
            // pause for this message.
            player.waitIfPaused(new AbstractLifecycle.PauseListener() {

                public void onPause() {
                    LoggerProxy.d(TAG, "onPause");
                    player.notifyPause(message.createPauseMessage());
                }
            });
        } catch (InterruptedException e) {
            // stop returns the permit this put holds before the interrupt is passed to the player.
            stop();
            player.handleInterrupt();
            return;
        }

        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException | IOException e) {
            // A failed prepare never starts or completes, so fail frees the permit.
            fail(message, e);
        }
    }

    /**
     * A clip the MediaPlayer could not take: the permit goes back, so the next put does not wait,
     * and the message ends with the error.
     */
    private void fail(EngineMessage message, Exception e) {
        semaphore.release();
        EngineMessage endMessage = message.createProgressMessage();
        endMessage.setError(ErrorManager.getInstance().getError(ErrorCode.PLAYER_IS_NULL, 0, e.toString()));
        player.notifyEnd(endMessage);
    }

    @Override
    public void pause() {
        final MediaPlayer mediaPlayer = getMediaPlayer();
        // Pausing keeps the position, so PausedState.resume can start the MediaPlayer again from
        // it.
        mediaPlayer.pause();
        setState(player.getPausedState());
        super.pause();
    }

    @Override
    public void stop() {
        // Set first so that later calls go to the stopped state while the MediaPlayer is torn
        // down.
        setState(player.getStoppedState());
        super.prepareStop();
        final MediaPlayer mediaPlayer = getMediaPlayer();
        mediaPlayer.stop();
        // The timer is cancelled but kept; the next prepare cancels and replaces it.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // A stopped clip never completes, so its permit comes back here.
        semaphore.drainPermits();
        // With the drain just before, exactly one permit remains. If no put held it, the drain
        // takes 1 and release restores 1, rather than leaving 2 that would let two puts through.
        semaphore.release();
        super.stop();
    }

}

/*
 * Online running state that turns each request into a series of HTTP form posts on a background
 * executor. It reports in order through the engine's notify methods: start, one data message per
 * piece, then finish, or an error that ends the request. Pause and stop are noticed only between
 * pieces, through polling and the thread's interrupt flag.
 */
package com.baidu.tts.online.state;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.TextParams;
import com.baidu.tts.error.core.ErrorManager;
import com.baidu.tts.model.AudioFormat;
import com.baidu.tts.model.ErrorCode;
import com.baidu.tts.model.ServerUrl;
import com.baidu.tts.model.Timeout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The running state, which the ready state hands each request to; pause and stop leave it.
 * <p/>
 * On the engine's executor, the text goes to the TTS server a sentence or clause at a time; each
 * answer (16 kHz 16-bit mono PCM) is one data packet: index and packageType 1, 2, ... with the
 * last one negative, textPosition and progress the length of text spoken so far.
 */
public class FinishedState extends OnlineEngineState {

    /**
     * A zero-width lookbehind, so splitting keeps each mark at the end of the piece before it:
     * "Hi。OK" becomes "Hi。" and "OK".
     */
    private static final String MARKS = "(?<=[，。！？；,.!?;\\n])";
    /**
     * A piece counts as speakable if it holds any letter or digit, in any script.
     */
    private static final Pattern SPEAKABLE = Pattern.compile("[\\p{L}\\p{N}]");

    public FinishedState(OnlineEngine engine) {
        super(engine);
    }

    @Override
    public void pause() {
        super.pause();
        dispatch(engine.getPausedState());
    }

    @Override
    public void reset() {
        dispatch(engine.getSetupState());
        shutdownExecutor();
        super.reset();
    }

    @Override
    public void synthesize(final TextParams command) {
        // The params object is fetched here on the calling thread and handed to the task.
        final OnlineEngine.OnlineParams params = getParams();
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                speak(command, params);
            }
        });
    }

    private void speak(TextParams command, OnlineEngine.OnlineParams params) {
        // Sent before any network call, so a listener gets a start even when the first fetch
        // fails.
        engine.notifyStart(EngineMessage.obtain(command));
        List<String> parts = split(command.getText());
        int position = 0;
        // i starts at 1 so the first packet is numbered 1.
        for (int i = 1; i <= parts.size(); i++) {
            // Pause and stop are seen only here, between pieces; on a stop the request ends with
            // no finish message.
            if (!goOn(command)) {
                return;
            }
            byte[] audio = fetch(command, parts.get(i - 1), params);
            if (audio == null) {
                // fetch has already reported the error, and no finish follows.
                return;
            }
            position += parts.get(i - 1).length();
            // The last piece gets its number negated: three pieces are numbered 1, 2 and -3, and a
            // one-piece text is numbered -1.
            int number = i == parts.size() ? -i : i;
            EngineMessage message = EngineMessage.obtain(command);
            message.setAudioData(audio);
            message.setAudioFormat(AudioFormat.PCM);
            message.setIndex(number);
            message.setPackageType(number);
            message.setTextPosition(position);
            message.setProgress(position);
            engine.notifyData(message);
        }
        // A stop that arrives during the last fetch suppresses the finish message.
        if (goOn(command)) {
            engine.notifyFinish(EngineMessage.obtain(command));
        }
    }

    /**
     * Cuts after each mark; a piece with nothing to speak (marks, spaces) joins the next one, or
     * the last one at the end.
     */
    private static List<String> split(String text) {
        List<String> parts = new ArrayList<String>();
        String pending = "";
        // A null text is treated as empty. String.split drops trailing empty strings, so a text
        // that ends in a mark yields no empty last piece.
        for (String piece : (text == null ? "" : text).split(MARKS)) {
            pending += piece;
            if (SPEAKABLE.matcher(piece).find()) {
                parts.add(pending);
                pending = "";
            }
        }
        // When nothing is speakable, as with "", "..." or null, one piece still results (the whole
        // text), so one request is made.
        if (parts.isEmpty()) {
            parts.add(pending);
        } else {
            // Trailing unspeakable pieces are joined to the last one: "Hi!!" splits into "Hi!" and
            // "!" and ends as the single piece "Hi!!".
            parts.set(parts.size() - 1, parts.get(parts.size() - 1) + pending);
        }
        return parts;
    }

    /**
     * Holds while the engine is paused (a poll, so that stop, which holds the engine's lock while
     * it waits for this thread, is not kept waiting); false once stop has interrupted the thread.
     */
    private boolean goOn(TextParams command) {
        try {
            // The pause notice is sent once per pause, before the 20 ms polling starts.
            if (engine.isPaused()) {
                engine.notifyPause(EngineMessage.obtain(command));
                while (engine.isPaused()) {
                    Thread.sleep(20);
                }
            }
            // Also returns false if the thread was interrupted while not paused.
            return !Thread.currentThread().isInterrupted();
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * The server's audio for the text, with Timeout.DEFAULT's time and tries; null once the
     * failure has gone to notifyError (an answer other than 200 is not asked again).
     */
    private byte[] fetch(TextParams command, String text, OnlineEngine.OnlineParams params) {
        int status = -1;
        String failure = null;
        // An IOException before any response leaves status at -1, so the request is tried again,
        // up to Timeout.DEFAULT's retry count.
        for (int i = 0; i < Timeout.DEFAULT.getMaxRetries() && status == -1; i++) {
            try {
                HttpURLConnection connection =
                        (HttpURLConnection) new URL(ServerUrl.TTS_SERVER.getUrl()).openConnection();
                connection.setConnectTimeout(Timeout.DEFAULT.getTimeoutMsInt());
                connection.setReadTimeout(Timeout.DEFAULT.getTimeoutMsInt());
                connection.setDoOutput(true);
                connection.getOutputStream().write(form(text, params).getBytes("UTF-8"));
                status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    return readAll(connection.getInputStream());
                }
                // The error body is decoded as UTF-8 and kept as the detail message.
                failure = new String(readAll(connection.getErrorStream()), "UTF-8");
            } catch (IOException e) {
                failure = String.valueOf(e);
            }
        }
        EngineMessage message = EngineMessage.obtain(command);
        // The detail code is the last HTTP status, or -1 when every try failed before an answer
        // came.
        message.setError(ErrorManager.getInstance().getError(ErrorCode.ONLINE_ENGINE_REQUEST_FAILED, status, failure));
        engine.notifyError(message);
        return null;
    }

    private static String form(String text, OnlineEngine.OnlineParams params) throws IOException {
        String[][] fields = {{"text", text}, {"token", params.getToken()}, {"appId", params.getAppId()},
                {"codec", params.getAudioFormatName()}, {"rate", params.getAudioRateName()},
                {"gender", params.getGenderName()}, {"speed", params.getSpeed()}, {"volume", params.getVolume()},
                {"pitch", params.getPitch()}, {"language", params.getLanguage()}, {"domain", params.getDomain()},
                {"encoding", params.getEncoding()}, {"format", params.getFormat()}};
        StringBuilder form = new StringBuilder();
        for (String[] field : fields) {
            // Null params are left out of the form entirely rather than sent empty.
            if (field[1] != null) {
                // Builds "text=...&token=..." and so on, with each value URL-encoded as UTF-8.
                form.append(form.length() == 0 ? "" : "&").append(field[0]).append('=')
                        .append(URLEncoder.encode(field[1], "UTF-8"));
            }
        }
        return form.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Stops at the end of the stream, where read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Closes the stream it was given.
        in.close();
        return out.toByteArray();
    }
}

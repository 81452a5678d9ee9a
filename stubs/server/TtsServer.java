/*
 * Part of the server stand-in (see AppServer): the TTS server, http://tts-server.example/text2audio (issue 13).
 * It speaks the form field "text" with Debian's espeak-ng (Mandarin voice cmn: "gender" 1 male, else a female
 * variant; "speed", "volume", "pitch" 0-9, 5 when left out) and answers the audio as the raw body, whatever
 * codec was asked for: 16 kHz 16-bit mono little-endian PCM (AudioFormat.PCM at SampleRate.HZ16K, what
 * AudioTrackPlayer plays). A text with nothing to speak, or a bad field, gets an error answer (500, the envelope).
 */
package server;

import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class TtsServer {

	static void register() {
		AppServer.on("text2audio", in -> {
			String text = in.containsKey("text") ? in.get("text") : "";
			Process espeak = new ProcessBuilder("espeak-ng", "--stdout", "--stdin", "-b", "1",
					"-v", "1".equals(in.get("gender")) ? "cmn" : "cmn+f3", "-s", "" + (100 + 15 * level(in, "speed")),
					"-a", "" + (10 + 18 * level(in, "volume")), "-p", "" + 10 * level(in, "pitch"))
					.redirectError(new File("/dev/null")).start();
			OutputStream out = espeak.getOutputStream();
			out.write(text.getBytes(StandardCharsets.UTF_8));
			out.close();
			byte[] wav = AppServer.readAll(espeak.getInputStream());
			if (espeak.waitFor() != 0 || wav.length <= 44)
				throw new IllegalArgumentException("espeak-ng can't speak: " + text);
			// The WAV header is 44 bytes; its sample rate (22050) is taken down to 16000.
			int rate = ByteBuffer.wrap(wav, 24, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			ShortBuffer samples = ByteBuffer.wrap(wav, 44, wav.length - 44).slice().order(ByteOrder.LITTLE_ENDIAN)
					.asShortBuffer();
			ByteBuffer pcm = ByteBuffer.allocate((int) (samples.limit() * 16000L / rate) * 2).order(ByteOrder.LITTLE_ENDIAN);
			boolean sound = false;
			while (pcm.hasRemaining()) {
				short sample = samples.get((int) (pcm.position() / 2 * (long) rate / 16000));
				sound |= sample != 0;
				pcm.putShort(sample);
			}
			if (!sound)
				throw new IllegalArgumentException("nothing to speak in: " + text);
			return pcm.array();
		});
	}

	/** A level 0-9 from the form, 5 when left out. */
	private static int level(Map<String, String> in, String name) {
		int level = in.containsKey(name) ? Integer.parseInt(in.get(name)) : 5;
		if (level < 0 || level > 9)
			throw new IllegalArgumentException(name + " is not 0-9: " + level);
		return level;
	}
}

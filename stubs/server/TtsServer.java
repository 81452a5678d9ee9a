/* Part of the server stand-in (see AppServer): the TTS server, http://tts-server.example/text2audio (issue 13). */
package server;

class TtsServer {

	static void register() {
	}
}

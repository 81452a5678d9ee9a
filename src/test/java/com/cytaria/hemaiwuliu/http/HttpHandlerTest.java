/*
 * Drives HttpHandler by handing raw response bodies straight to onSuccess and reading the Messages
 * its caller Handler receives. Ask and Answer give HttpHandler a request whose response class is
 * Answer. A body that parses reaches the caller as what 1 with the Answer as obj. One that does
 * not reaches it as what -1, together with the service-error toast.
 */
package com.cytaria.hemaiwuliu.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.Screens;
import com.cytaria.hemaiwuliu.dao.BaseRequest;
import com.cytaria.hemaiwuliu.dao.BaseResponse;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {

	public static class Answer extends BaseResponse {
		public String name;
	}

	static class Ask extends BaseRequest<Answer> {
		@Override
		public Class<Answer> getResponseClass() {
			return Answer.class;
		}

		@Override
		protected List<NameValuePair> setParams() {
			return new ArrayList<NameValuePair>();
		}
	}

	private final List<Message> got = new ArrayList<Message>();
	private final Handler caller = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copies the message, because the looper recycles the original once handleMessage
			// returns, which would clear what and obj.
			got.add(Message.obtain(msg));
		}
	};
	/**
	 * The 7 is the code the first test expects to find on the parsed Answer through getHandeCode.
	 */
	private final HttpHandler<Answer> handler = new HttpHandler<Answer>(RuntimeEnvironment.getApplication(), caller,
			new Ask(), 7);

	@Test
	public void aParsedResponseReachesTheCallerTaggedWithItsCode() {
		// The leading newline shows that whitespace before the JSON still parses.
		handler.onSuccess("\n{\"name\":\"禾脉\"}");
		// Runs the message HttpHandler posted to caller, which is bound to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.get(0).what);
		Answer answer = (Answer) got.get(0).obj;
		assertEquals("禾脉", answer.name);
		assertEquals(7, answer.getHandeCode());
	}

	@Test
	public void aResponseThatDoesNotParseIsAnErrorWithAToast() throws Exception {
		// From a worker thread the error path returns, and its toast shows on the main thread.
		Thread worker = new Thread(() -> handler.onSuccess("<html>502</html>"));
		worker.setDaemon(true);
		worker.start();
		worker.join(5000);
		// Proves onSuccess returned on the worker thread instead of blocking past the five-second
		// join.
		assertFalse(worker.isAlive());
		Screens.until(() -> !got.isEmpty() && ShadowToast.getTextOfLatestToast() != null);
		assertEquals(-1, got.get(0).what);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.httperror_service_error),
				ShadowToast.getTextOfLatestToast());

		// So it does from the main thread, which has a looper of its own.
		ShadowToast.reset();
		// An empty body also fails to parse and takes the same error path.
		handler.onSuccess("");
		Screens.until(() -> got.size() == 2 && ShadowToast.getTextOfLatestToast() != null);
		assertEquals(-1, got.get(1).what);
	}
}

/*
 * Stand-in for the online payment provider (its app SDK and its record of payments), which can't
 * be had here: it takes no money. Every payment answers unpaid, unless a test's own call to
 * answerPaid() has made the next one answer paid. A paid answer is a trade number, which the
 * provider keeps with the order and the amount, so that the server can check it (paid).
 */
package pay;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Payment {
	private static boolean paidNext;
	private static final Map<String, String> trades = new HashMap<String, String>();

	private Payment() {
	}

	/** For tests only: the next payment answers paid. */
	public static synchronized void answerPaid() {
		paidNext = true;
	}

	/** Pays amount for the order: the trade number when paid, null when unpaid. */
	public static synchronized String pay(String oid, String amount) {
		if (!paidNext)
			return null;
		paidNext = false;
		String trade = UUID.randomUUID().toString();
		trades.put(trade, oid + " " + amount);
		return trade;
	}

	/** Whether the trade paid amount for the order. */
	public static synchronized boolean paid(String trade, String oid, String amount) {
		return trade != null && (oid + " " + amount).equals(trades.get(trade));
	}
}

/* Part of the server stand-in (see AppServer): vehicles, taking and grabbing orders, order history, withdrawals, location (issue 10). */
package server;

class Drivers {

	static void register() {
	}
}

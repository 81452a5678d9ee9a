/* Part of the server stand-in (see AppServer): the address books (issue 8). */
package server;

class Addresses {

	static void register() {
	}
}

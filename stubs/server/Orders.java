/* Part of the server stand-in (see AppServer): placing, searching, listing, detail and payment of orders, and outlets (issues 8 and 9). */
package server;

class Orders {

	static void register() {
	}
}

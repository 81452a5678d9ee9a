/* Part of the server stand-in (see AppServer): user info, sign-in, head photos, order notices, complaints (issue 11). */
package server;

class Info {

	static void register() {
	}
}

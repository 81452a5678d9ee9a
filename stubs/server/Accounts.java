/* Part of the server stand-in (see AppServer): users: log in, register, SMS codes, forgotten password, change phone and password (issue 7). */
package server;

class Accounts {

	static void register() {
	}
}

/*
 * Handle object carrying a reference back to the SessionChecks client that created it.
 */
package app.account.update;

import app.quote.model.Handle;

class ClientHandle implements Handle {

	final SessionChecks client;
	
	ClientHandle(SessionChecks client) {
		this.client = client;
	}

}

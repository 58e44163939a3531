/*
 * Receives a command string; EvsalinView.vCloseView sends "close" to the one held in
 * closeListener.
 */
package com.evsalin.sdk.lib.and;

interface CommandListener {
	void onCommand(String command);
}

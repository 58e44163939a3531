/*
 * Activity that replaces the default back behaviour with a confirmation dialog titled with the
 * app's name.
 */
package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A game screen of the client. Back asks whether to leave: Exit ends the app, Dismiss keeps it.
 */
public class ClientGame extends Activity {

	@Override
	public void onBackPressed() {
		// A new dialog is built on each back press, and super is never called, so back alone never
		// finishes the activity; only the button listeners act.
		AlertDialog.Builder exit = new AlertDialog.Builder(this);
		exit.setTitle(EvsalinUtil.getApplicationName(this));
		exit.setMessage("Exit the game?");
		exit.setPositiveButton("Exit", new ExitClickListener(this));
		exit.setNegativeButton("Dismiss", new DismissClickListener(this));
		exit.show();
	}
}

package com.evsalin.sdk.lib.and;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * Only closes the dialog; the game keeps running.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	final ClientGame game;
	
	DismissClickListener(ClientGame clientGame) {
		this.game = clientGame;
	}
}

package com.evsalin.sdk.lib.and;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * Ends the whole app process, not only this dialog or activity.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		android.os.Process.killProcess(android.os.Process.myPid());

		game.finish();
	}
	final ClientGame game;
	
	ExitClickListener(ClientGame clientGame) {
		this.game = clientGame;
	}
}

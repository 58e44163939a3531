/*
 * Lists the player calls a control bar makes: playback, seeking in milliseconds, buffering state
 * and the pause, seek-back and seek-forward capability queries.
 */
package com.evsalin.sdk.lib.and;

/**
 * The player a video control bar drives.
 */
interface MediaControl {
	void start();

	void pause();

	int getDuration();

	int getCurrentPosition();

	void seekTo(int ms);

	boolean isPlaying();

	boolean showinterstitial();

	void hide();

	int getBufferPercentage();

	boolean canPause();

	boolean canSeekBackward();

	boolean canSeekForward();

	boolean isFullscreen();
}

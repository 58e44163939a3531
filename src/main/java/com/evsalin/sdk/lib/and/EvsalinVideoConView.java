/*
 * Built in code as one horizontal row, and each button drives mediaControl through a listener that
 * holds this view. ControlsUpdateHandler gets message 1 from refreshControls and message 2
 * whenever playback starts. updateProgress maps the position onto the 0 to 1000 seek bar and
 * returns it. scheduleHide shows the bar and queues hideTask on the handler unless autoHide is
 * off.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The control bar of a video: rewind, play, pause, forward, a seek bar in thousandths of the
 * duration and the played time. It hides itself a while after each use.
 */
public class EvsalinVideoConView extends LinearLayout {
	MediaControl mediaControl;
	ControlsUpdateHandler handler = new ControlsUpdateHandler(this);
	SeekBar seekBar;
	TextView timeView;
	boolean userSeeking = false;
	/**
	 * EvsalinVideoView.onCompletion clears this, so after the video ends the bar is never queued
	 * to hide.
	 */
	boolean autoHide = true;
	private ImageButton playButton;
	private ImageButton pauseButton;
	/**
	 * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
	 */
	private Runnable hideTask = new Runnable() {
		public void run() {
			setVisibility(View.GONE);
		}
	};

	public EvsalinVideoConView(Context context, MediaControl mediaControl) {
		super(context);
		this.mediaControl = mediaControl;
		setBackgroundColor(Color.parseColor("#9c000000"));
		addButton(android.R.drawable.ic_media_rew, new RewindClickListener(this));
		playButton = addButton(android.R.drawable.ic_media_play, new PlayClickListener(this));
		pauseButton = addButton(android.R.drawable.ic_media_pause, new PauseClickListener(this));
		addButton(android.R.drawable.ic_media_ff, new FastForwardClickListener(this));
		seekBar = new SeekBar(context);
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		timeView = new TextView(context);
		timeView.setTextColor(Color.WHITE);
		addView(timeView);
	}

	private ImageButton addButton(int icon, View.OnClickListener listener) {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(icon);
		button.setOnClickListener(listener);
		addView(button);
		return button;
	}

	void play() {
		mediaControl.start();
		updateControls();
		// The pending message 2 is removed before a new one is sent, so repeated play presses
		// leave only one queued.
		handler.removeMessages(2);
		handler.sendEmptyMessage(2);
	}

	void pause() {
		mediaControl.pause();
		updateControls();
	}

	/** Shows play while paused and pause while playing. */
	void updateControls() {
		// Play and pause are two buttons toggled together, and exactly one of them shows at a
		// time.
		boolean playing = mediaControl.isPlaying();
		playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
		pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
	}

	/** Sets the seek bar and time from the player; returns the position in ms. */
	int updateProgress() {
		int position = mediaControl.getCurrentPosition();
		int duration = mediaControl.getDuration();
		// A duration of 0 or less, as before the player is prepared, leaves the bar where it was
		// and avoids a division by zero.
		if (duration > 0) {
			// 1000L keeps the product a long: 45000 of 180000 ms gives 45000000 / 180000 = 250,
			// and positions past about 2147 seconds don't overflow int.
			seekBar.setProgress((int) (1000L * position / duration));
		}
		timeView.setText(formatTime(position) + " / " + formatTime(duration));
		return position;
	}

	void refreshControls() {
		handler.sendEmptyMessage(1);
	}

	/** Shows the controls and hides them after ms. */
	void scheduleHide(int ms) {
		setVisibility(View.VISIBLE);
		// Any pending hide is cancelled first, so each call restarts the countdown.
		handler.removeCallbacks(hideTask);
		if (autoHide) {
			handler.postDelayed(hideTask, ms);
		}
	}

	/** 75000 ms gives "1:15". */
	String formatTime(int ms) {
		// Integer division drops the milliseconds, and minutes never wrap into hours: 3725000 ms
		// gives "62:05".
		int seconds = ms / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}

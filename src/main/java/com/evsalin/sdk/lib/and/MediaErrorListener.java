/*
 * Logs each MediaPlayer error at error level with its what and extra codes, using this class's
 * name as the tag.
 */
package com.evsalin.sdk.lib.and;

import android.media.MediaPlayer;
import android.util.Log;

class MediaErrorListener implements MediaPlayer.OnErrorListener{
	final StreamingMediaPlayer player;
	
	MediaErrorListener(StreamingMediaPlayer player){
		this.player = player;
	}

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(this.getClass().getName(), "Error in MediaPlayer: (" + what +") with extra ("+extra +")" );
        //Returning false will cause the OnCompletionListener to get called.
        return false;
    }
}

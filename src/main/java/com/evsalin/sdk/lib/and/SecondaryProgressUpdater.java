package com.evsalin.sdk.lib.and;

class SecondaryProgressUpdater implements Runnable{
	final StreamingMediaPlayer player;
	
	SecondaryProgressUpdater(StreamingMediaPlayer player){
		this.player = player;
	}

    @Override
    public void run() {
      
        player.setStatus(player.bytesReadKb + " Kb read");
      
        //Update the secondary progress indicating how much content has been downloaded.
        float loadProgress  = ((float)player.bytesReadKb /player.totalSize);
        player.progressBar.setSecondaryProgress((int)(loadProgress*100));     
      
    }
}

package com.welritro.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class StorageHelper {
	
	public  static  String downloadDir	= "downloads";
	private static 	String rootFolder  	= "MISC";
	
	/*
	 * Get downloads path
	 */
	public static final String getDownloadPath(Context context) {
		return getStoragePath(context, downloadDir);
	}
	
	/*
	 * ensureDirectory - Called to ensure that directory exists
	 */
	private static final String ensureDirectory(File dir) {
		String mPath = "";
		
		try {
			if (dir.exists()) {
				if (dir.isDirectory())
					return dir.getAbsolutePath()+"/";  
				else
					dir.delete();
			}

			dir.mkdirs();
			mPath = dir.getAbsolutePath()+"/";
		} catch (Exception e) {}
		
		return mPath;
	}
	
	/*
	 * Find storage location
	 */
	public static String getStoragePath(Context context, String type)
	{
		String path = "";
		
		try {
			String state = Environment.getExternalStorageState();
			
			if(state.equals(Environment.MEDIA_MOUNTED)) {
				path = ensureDirectory(new File(Environment.getExternalStorageDirectory(), rootFolder+"/"+type));
			} else {
				path = ensureDirectory(new File(context.getCacheDir().getAbsolutePath(), rootFolder+"/"+type));
			}
		} catch (Exception e) {}
		
		return path;
	}
	
	/**
	 * Builds a view intent for the given file, with a MIME type chosen by content type.
	 */
	public static Intent openFileIntent(String fileLoc, String type) {
		Intent intent = new Intent();
		String mimeVal = "";
		
		if(type.equalsIgnoreCase("Music")){
			intent.setAction(Intent.ACTION_VIEW);
			mimeVal = "audio/*";
		}else if(type.equalsIgnoreCase("Video")){
			intent.setAction(Intent.ACTION_VIEW);
			mimeVal = "video/*";
		}else if(type.equalsIgnoreCase("Wallpaper")){
			intent.setAction(Intent.ACTION_VIEW);
			mimeVal = "image/*";
		}else if(type.equalsIgnoreCase("Animation")){
			intent.setAction(Intent.ACTION_VIEW);
			mimeVal = "image/*";
		}else if(type.equalsIgnoreCase("App")){
			intent.setAction(Intent.ACTION_VIEW);
			mimeVal = "application/vnd.android.package-archive";
		}else if(type.equalsIgnoreCase("Game")){
			intent.setAction(Intent.ACTION_VIEW);
			mimeVal = "application/vnd.android.package-archive";
		}
		File file = new File(fileLoc);
		intent.setDataAndType(Uri.fromFile(file), mimeVal);
		return intent;
	}
	
}

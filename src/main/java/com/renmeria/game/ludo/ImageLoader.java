package com.renmeria.game.ludo;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renmeria.game.ludo.gpadmofi.R;

public class ImageLoader {
    /**
     * Empty or non-http URIs show the default user icon; others go through the image library with
     * placeholderId in the request. A null URI throws and is only logged.
     */
    public static void loadImage(String requestURI, ImageView imageView, Context context, int placeholderId){
        try{
            if(requestURI.equalsIgnoreCase("") || !(requestURI.startsWith("http"))){
                imageView.setImageResource(R.drawable.user_default_icon);
            } else
            {
                try{
                    Glide.with(context).load(requestURI).placeholder(placeholderId).dontAnimate().error(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                } catch(Exception e){
                    e.printStackTrace();
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

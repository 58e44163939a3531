package com.renmeria.game.ludo;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.e_2;
import com.renmeria.game.ludo.gpadmofi.R;

public class ImageLoader {
    /**
     * Empty or non-http URIs show the default user icon; others go through the image library with
     * s_id in the request. A null URI throws and is only logged.
     */
    public static void loadImage(String requestURI, ImageView imageView, Context context, int s_id){
        try{
            if(requestURI.equalsIgnoreCase("") || !(requestURI.startsWith("http"))){
                imageView.setImageResource(R.drawable.user_default_icon);
            } else
            {
                try{
                    e_2.b(context).a(requestURI).b(s_id).d().a(s_id).a(com.b.a.d.b.b_2.ALL).a(imageView);
                } catch(Exception e){
                    e.printStackTrace();
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the mobile ads SDK (outside code that cannot be had here), under the names the ad
 * SDK's adapters use: a banner view, a plain blue panel. a(request) asks the ad service for its
 * unit; a tap opens the ad, takes the viewer out of the app and closes it on return; c() destroys it.
 */
public class e_2 extends FrameLayout {
    private String unitId;
    private AdListener listener;

    public e_2(Context context) {
        super(context);
        setBackgroundColor(0xff2a7de1);
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdLeftApplication();
                    listener.onAdClosed();
                }
            }
        });
    }

    public void setAdSize(d_2 size) {
        setLayoutParams(new ViewGroup.LayoutParams(dp(size.width), dp(size.height)));
    }

    int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        c.load(getContext(), unitId, listener);
    }

    public void c() {
        listener = null;
        removeAllViews();
    }
}

/*
 * Loads and shows Google Mobile Ads using the classes under com.google.android.gms.ads.a. loadAd
 * checks by reflection that they exist, sets the support flag, then sends ad type 1 to loadBanner
 * and type 2 to loadInterstitial. The two fields hold the created ad objects that showinterstitial
 * and vEvsalinCleanup read, so those calls act only after a matching load.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.google.android.gms.ads.d_2;

public class CustomAdaptergoogledfp extends CustomAdapterImpl {

    private com.google.android.gms.ads.a.f interstitialAd;
    com.google.android.gms.ads.a.e bannerAd;

    public CustomAdaptergoogledfp(Context context) {
        super(context);
    }

    private void loadBanner(Context context, EvsalinAd ad) {

        // Casts mContext to Activity and ignores the context argument, so a non-Activity context
        // throws ClassCastException here.
        bannerAd = new com.google.android.gms.ads.a.e((Activity) mContext);

        d_2 adSize = new d_2(ad.getunScaledWidth(), ad.getunScaledHeight());
        bannerAd.setAdSizes(adSize);

        // The unit id is the first adapter key; the replace turns escaped slashes such as p\/q
        // into p/q before the id is set.
        String adapterKey = ad.getAdapterKey(0);
        if (adapterKey.contains("\\/")) {
            adapterKey = adapterKey.replace("\\/", "/");
        }

        bannerAd.setAdUnitId(adapterKey);

        bannerAd.setAdListener(new GoogleDfpListener(this));

        com.google.android.gms.ads.a.d adRequest =
                new com.google.android.gms.ads.a.d.a_2().a();
        bannerAd.a(adRequest);
    }

    private void loadInterstitial(Context context, EvsalinAd ad) {
        interstitialAd = new com.google.android.gms.ads.a.f(context);

        String adapterKey = ad.getAdapterKey(0);
        if (adapterKey.contains("\\/")) {
            adapterKey = adapterKey.replace("\\/", "/");
        }

        interstitialAd.a(adapterKey);

        interstitialAd.a(new GoogleDfpVideoListener(this));

        interstitialAd.a(new com.google.android.gms.ads.a.d.a_2().a());
    }

    @Override
    public void loadAd(Handler evsalinHandler, EvsalinView evsalinView, EvsalinAd ad, String adapterKey) {
        super.loadAd(evsalinHandler, evsalinView, ad, adapterKey);

        // Verify that the Google Mobile Ads classes are available
        try {
            Class.forName("com.google.android.gms.ads.a.e");
            Class.forName("com.google.android.gms.ads.AdListener");
            Class.forName("com.google.android.gms.ads.a.d");
            Class.forName("com.google.android.gms.ads.d_2");
        } catch (ClassNotFoundException exception) {
            // Marking the adapter unsupported and returning with code 3 keeps both load methods
            // from touching the missing classes.
            setSupported(false);
            adEventLoadFailed(3);
            return;
        }

        setSupported(true);

        // Type 1 builds a banner and type 2 an interstitial; any other value reports failure code
        // 4 without setting either field.
        if (ad.getAdType() == 1) {

            // Banner
            loadBanner(mContext, ad);
        } else if (ad.getAdType() == 2) {
            loadInterstitial(mContext, ad);
        } else {
            adEventLoadFailed(4);
        }
    }

    @Override
    public void onAdmBackPressed() {
    }

    @Override
    public void onAdmStart() {
    }

    @Override
    public void onAdmStop() {
    }

    @Override
    public boolean showinterstitial() {
        boolean ret = false;

        if (getAd().getAdType() == 2) {
            // True means only that loadInterstitial had created the object; a type 1 banner ad
            // always gets false.
            if (interstitialAd != null) {
                interstitialAd.a();
                ret = true;
            }
        }
        return ret;
    }


    @Override
    public void vEvsalinCleanup() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }

        if (bannerAd != null) {
            bannerAd.a();
        }
    }
}

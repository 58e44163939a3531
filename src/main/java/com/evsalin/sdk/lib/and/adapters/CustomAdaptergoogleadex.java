/*
 * Loads and shows Google Mobile Ads for an Evsalin ad. loadAd first checks by reflection that the
 * ad library classes exist and sets the support flag. It then sends ad type 1 to loadBanner and
 * type 2 to loadInterstitial, and fails any other type. Each load keeps its ad object in a field
 * that showinterstitial and vEvsalinCleanup read, so those calls only do work after a matching
 * load.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;

public class CustomAdaptergoogleadex extends CustomAdapterImpl {

    /**
     * Set only by loadInterstitial and cleared by vEvsalinCleanup; showinterstitial treats a
     * non-null value as something it can call.
     */
    private com.google.android.gms.ads.h interstitialAd;
    e_2 bannerAd;

    public CustomAdaptergoogleadex(Context context) {
        super(context);
    }

    private void loadBanner(Context context, EvsalinAd ad) {
        // Built from mContext cast to Activity, not from the context argument, so the adapter must
        // have been created with an Activity or this throws ClassCastException.
        bannerAd = new e_2((Activity) mContext);

        d_2 adSize = new d_2(ad.getunScaledWidth(), ad.getunScaledHeight());
        bannerAd.setAdSize(adSize);

        // The unit id is the ad's first adapter key with escaped slashes undone, so x\/y becomes
        // x/y.
        String adapterKey = ad.getAdapterKey(0);
        if (adapterKey.contains("\\/")) {
            adapterKey = adapterKey.replace("\\/", "/");
        }

        bannerAd.setAdUnitId(adapterKey);

        bannerAd.setAdListener(new GoogleAdexListener(this));

        c_2 adRequest =
                new c_2.a_2().a();
        bannerAd.a(adRequest);
    }

    private void loadInterstitial(Context context, EvsalinAd ad) {
        interstitialAd = new com.google.android.gms.ads.h(context);

        String adapterKey = ad.getAdapterKey(0);
        if (adapterKey.contains("\\/")) {
            adapterKey = adapterKey.replace("\\/", "/");
        }

        interstitialAd.a(adapterKey);

        interstitialAd.a(new GoogleAdexVideoListener(this));

        interstitialAd.a(new c_2.a_2().a());
    }

    @Override
    public void loadAd(Handler evsalinHandler, EvsalinView evsalinView, EvsalinAd ad, String adapterKey) {
        super.loadAd(evsalinHandler, evsalinView, ad, adapterKey);

        // Verify that the Google Mobile Ads classes are available
        try {
            // Runs before any load, so a missing library ends in setSupported(false) and failure
            // code 3 instead of an error at first use.
            Class.forName("com.google.android.gms.ads.e_2");
            Class.forName("com.google.android.gms.ads.AdListener");
            Class.forName("com.google.android.gms.ads.c_2");
            Class.forName("com.google.android.gms.ads.d_2");
        } catch (ClassNotFoundException exception) {

            setSupported(false);
            adEventLoadFailed(3);
            return;
        }

        setSupported(true);

        if (ad.getAdType() == 1) {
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
            if (interstitialAd != null) {
                // ret reports only that a created interstitial was called, not whether it had
                // finished loading.
                interstitialAd.c();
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
            bannerAd.c();
        }
    }
}

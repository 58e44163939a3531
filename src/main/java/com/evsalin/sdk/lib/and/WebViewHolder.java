/*
 * Holds a fixed reference to one AdWebView; AdWebView creates one as its bridge field.
 */
package com.evsalin.sdk.lib.and;

class WebViewHolder{
    final AdWebView webView;

    WebViewHolder(AdWebView webView){
        this.webView = webView;
    }
}

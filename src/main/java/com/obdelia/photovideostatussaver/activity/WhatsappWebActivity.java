package com.obdelia.photovideostatussaver.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.databinding.ActivityWhatsappWebBinding;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Locale;

public class WhatsappWebActivity extends AppCompatActivity {

    ActivityWhatsappWebBinding thisb;

    private static final String WHATSAPP_WEB_BASE_URL = "web.whatsapp.com";
    /**
     * A surrogate-pair escape that forms a single code point, used as one path segment of the URL.
     */
    private static final String WORLD_ICON = "\uD83C\uDF10";
    private static final String WHATSAPP_WEB_URL = "https://" + WHATSAPP_WEB_BASE_URL + "/" + WORLD_ICON + "/" + Locale.getDefault().getLanguage();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisb = DataBindingUtil.setContentView(this, R.layout.activity_whatsapp_web);



        whatsAppWeb();

        // The ads SDK is initialized after the page load has started, and the banner request below
        // does not wait for initialization to complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("Adssss", initializationStatus.toString());
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        thisb.whatsBannerAd.loadAd(adRequest);

        thisb.imgWhatsBack.setOnClickListener(view -> finish());

    }

    private void whatsAppWeb() {
        thisb.webview.loadUrl(WHATSAPP_WEB_URL);
        thisb.webview.setWebViewClient(new WebViewClient());
        thisb.webview.getSettings().setJavaScriptEnabled(true);
        thisb.webview.getSettings().setUseWideViewPort(true);
        thisb.webview.setWebChromeClient(new WebChromeClient());

        // Replaces the WebView's default agent, so the site sees this Firefox agent string instead
        // of the Android WebView one.
        thisb.webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Win64; x64; rv:46.0) Gecko/20100101 Firefox/68.0");
        thisb.webview.getSettings().setGeolocationEnabled(true);
        thisb.webview.getSettings().setDomStorageEnabled(true);
        thisb.webview.getSettings().setDatabaseEnabled(true);
        thisb.webview.getSettings().setSupportMultipleWindows(true);
        thisb.webview.getSettings().setAppCacheEnabled(true);
        thisb.webview.getSettings().setNeedInitialFocus(true);
        thisb.webview.getSettings().setLoadWithOverviewMode(true);
        thisb.webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Images are fetched from the network, so pictures in the chats show.
        thisb.webview.getSettings().setBlockNetworkImage(false);
        thisb.webview.setInitialScale(100);
    }
}

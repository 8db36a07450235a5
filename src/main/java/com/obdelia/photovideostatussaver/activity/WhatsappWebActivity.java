/*
 * Hosts the WhatsApp web client in a WebView set up as a desktop-style browser, under a back
 * button that closes the screen and above a banner ad. onCreate first configures and loads the
 * page through whatsAppWeb, then initializes the Mobile Ads SDK and loads the banner into the
 * layout's ad view.
 */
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

    ActivityWhatsappWebBinding binding;

    private static final String WHATSAPP_WEB_BASE_URL = "web.whatsapp.com";
    private static final String WORLD_ICON = "\uD83C\uDF10";
    /**
     * Built once, when the class loads, from the default locale's language code; for example, a
     * French default locale makes the path end in "/fr". A locale change afterwards does not
     * change this constant.
     */
    private static final String WHATSAPP_WEB_URL = "https://" + WHATSAPP_WEB_BASE_URL + "/" + WORLD_ICON + "/" + Locale.getDefault().getLanguage();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_whatsapp_web);



        whatsAppWeb();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("Adssss", initializationStatus.toString());
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        binding.whatsBannerAd.loadAd(adRequest);

        binding.imgWhatsBack.setOnClickListener(view -> finish());

    }

    private void whatsAppWeb() {
        binding.webview.loadUrl(WHATSAPP_WEB_URL);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        binding.webview.setWebViewClient(new WebViewClient());
        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.getSettings().setUseWideViewPort(true);
        // WebChromeClient gives the page support for JavaScript dialogs, progress and window
        // requests.
        binding.webview.setWebChromeClient(new WebChromeClient());

        // Reports a desktop Firefox user agent in place of the WebView default, so the site sees a
        // desktop browser.
        binding.webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Win64; x64; rv:46.0) Gecko/20100101 Firefox/68.0");
        binding.webview.getSettings().setGeolocationEnabled(true);
        // DOM storage and database storage let the page keep its session data on the device
        // between loads.
        binding.webview.getSettings().setDomStorageEnabled(true);
        binding.webview.getSettings().setDatabaseEnabled(true);
        binding.webview.getSettings().setSupportMultipleWindows(true);
        binding.webview.getSettings().setAppCacheEnabled(true);
        binding.webview.getSettings().setNeedInitialFocus(true);
        binding.webview.getSettings().setLoadWithOverviewMode(true);
        binding.webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Images are fetched from the network, so pictures in the chats show.
        binding.webview.getSettings().setBlockNetworkImage(false);
        // Starts at 100 percent scale; with wide viewport and overview mode enabled above, the
        // page's own layout width sets the view.
        binding.webview.setInitialScale(100);
    }
}

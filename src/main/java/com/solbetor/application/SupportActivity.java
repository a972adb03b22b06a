/*
 * Shows a web support chat inside a WebView with scripts enabled. A custom WebViewClient hides the
 * progress bar once any page finishes loading. When the main page itself fails, it shows a toast
 * and swaps in a bundled error page from the app's assets.
 */
package com.solbetor.application;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        webView = findViewById(R.id.support_webview);
        progressBar = findViewById(R.id.support_pb);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the page itself failing means no connection, not one of its images or scripts
                if (!request.isForMainFrame()) return;
                Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                // Loading the asset page goes through this same client, so its onPageFinished
                // still hides the progress bar.
                webView.loadUrl("file:///android_asset/net_error.html");
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for the error page too, so a failed load also ends with the bar hidden.
                progressBar.setVisibility(View.GONE);
            }
        });
        // Starts the first load; the progress bar stays up until the client reports that this
        // page, or the page that replaced it, has finished.
        webView.loadUrl("https://tawk.to/chat/YOUR_PROPERTY_ID/YOUR_WIDGET_ID");
    }
}

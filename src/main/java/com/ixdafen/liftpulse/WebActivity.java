package com.ixdafen.liftpulse;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * The Web tab's screen; its site is the same update site that the tab host asks for a newer
 * version.
 */
public class WebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		WebView webView = (WebView) findViewById(R.id.webview);
		//keep the site's links inside this view.
		webView.setWebViewClient(new WebViewClient());
		//let the progress bar follow the page's load.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
			}
		});
		// TabLayoutTest checks this exact address, so changing it means changing that test.
		webView.loadUrl("http://updates.example/app/");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_web, menu);
		// Returning true shows the menu, whose Settings item the tests expect.
		return true;
	}
}

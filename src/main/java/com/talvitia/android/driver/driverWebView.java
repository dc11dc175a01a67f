/*
 * Shows a web page named by the starting intent in a single WebView, routing page loads through
 * UrlInterceptClient and back presses through the page history. onCreate, onDestroy and onResume
 * first run the permission check for their stage and, when it fails, call the matching super
 * method and finish the activity. While paused the view holds a placeholder page, and resuming
 * steps back from it.
 */
package com.talvitia.android.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talvitia.android.trx.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity class for displaying a URL in a WebView.
 */
public class driverWebView extends Activity
{
    // ************************************************************************
    // Class Method(s)
    // ************************************************************************
    public void launchURL(String url)
    {
       	System.out.println("driverWebView launchURL() " + url);
    	webView.loadUrl(url);
    }
    
    // ************************************************************************
    // Instance Member(s)
    // ************************************************************************
    private WebView webView;

    // ************************************************************************
    // extended method(s)
    // ************************************************************************

    // hides internal files from the listing
    public String[] fileList() {
        // Same filter as the main activity: the four internal names are dropped and the remaining
        // names keep their order.
        List<String> fileStrings = new ArrayList<String>();
        for (String fileString : super.fileList()) {
            if (!("alw.bin".equals(fileString)) &&
                (!"alw.res".equals(fileString)) &&
                (!"alw.ogp".equals(fileString)) &&
                (!"memory".equals(fileString)))
                fileStrings.add(fileString);
        }
        String[] result = new String[fileStrings.size()];
        return fileStrings.toArray(result);
        
    }	
    
    public void onCreate(Bundle savedInstanceState)
    {
        // On refusal the method returns before the view is looked up, so webView stays null.
        if (!FlexionActivity.isCreatePermitted(this)) {
            super.onCreate(savedInstanceState);
            FlexionActivity.finishActivity(this);
            return;
        }
        System.out.println("driverWebView onCreate");
        super.onCreate(savedInstanceState);

        // Set the view from the layout.
        setContentView(R.layout.driverwebview);

        // Initialize the WebView.
        webView = (WebView)findViewById(R.id.webview);
        // Zoom controls, plugins and JavaScript are enabled before the client is set and the first
        // URL is loaded, so the first page already uses these settings.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new UrlInterceptClient(this));

        // Load the URL passed in the intent.
        final Intent intent = getIntent();
        // The intent's data URI string is the only source of the first page.
        launchURL(intent.getDataString());
     }

    public void onDestroy() {              
        // The log line below runs only when destruction passes the check; the refused branch
        // returns after finishing.
        if (FlexionActivity.isStartPermitted(this))
	    super.onDestroy();
        else {
            super.onDestroy();
	    FlexionActivity.finishActivity(this);
            return;
	}
        System.out.println("driverWebView onDestroy");
    }


    
    
    /**
     * Hook the "Back" button and send the user back in the web history instead
     * of back in the application history.
     *
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed only when the web history has an earlier page; otherwise the key goes
        // to the default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPause() {
        // The current page is replaced by a placeholder while paused; onResume's goBack then steps
        // back from it to the previous page.
        webView.loadData("<html><body>The End.</body></html>",
                "text/html", "utf-8");
        super.onPause();
        System.out.println("driverWebView onPause");
    }

    public void onResume() {
        if (!FlexionActivity.isResumePermitted(this)) {
            super.onResume();
            FlexionActivity.finishActivity(this);
            return;
        }
        super.onResume();
        System.out.println("driverWebView onResume");
        webView.goBack();
    }
}

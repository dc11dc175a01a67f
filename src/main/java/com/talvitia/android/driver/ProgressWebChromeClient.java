package com.talvitia.android.driver;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient
{
  @Override
  public void onProgressChanged(WebView view, int newProgress)
  {
    super.onProgressChanged(view, newProgress);
    // Only LifecycleWebView instances receive progress updates. Other views get the default
    // handling alone.
    if ((view instanceof LifecycleWebView))
      ((LifecycleWebView)view).updateProgress(newProgress);
  }
}

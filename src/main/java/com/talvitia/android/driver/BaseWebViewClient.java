package com.talvitia.android.driver;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsalor.wrapper3.ErrorCodeException;
import com.solsalor.wrapper3.SdkWrapperContext;

public abstract class BaseWebViewClient extends WebViewClient
{
  protected SdkWrapperContext host;

  protected BaseWebViewClient(SdkWrapperContext paramSdkWrapperContext)
  {
    this.host = paramSdkWrapperContext;
  }

  private void trackUrlEvent(String paramString)
    throws ErrorCodeException
  {
    // When analytics is disabled nothing is sent. The URL is still consumed.
    if (this.host.getAnalytics().isEnabled())
    {
      UrlEvent localUrlEvent = new UrlEvent(paramString);
      this.host.getAdHandler().handle(localUrlEvent);
    }
  }

  /**
   * Hook for subclasses. By default, errors from the custom scheme are dropped.
   */
  protected void handleError(Exception paramException)
  {
  }

  @Override
  public void onLoadResource(WebView paramWebView, String paramString)
  {
  }

  @Override
  public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    // Any load error stores false under key J in the task queue.
    this.host.getTaskQueue().put(Constants.J, false);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    boolean bool = false;
    try
    {
      // Intercept the custom scheme and pass on the part after it
      if (paramString.startsWith("ogp://"))
      {
        trackUrlEvent(paramString.substring(6));
        bool = true;
      }
    }
    catch (ErrorCodeException localErrorCodeException)
    {
      // The result stays false after an error, so the WebView loads the URL itself.
      handleError(localErrorCodeException);
    }
    return bool;
  }
}

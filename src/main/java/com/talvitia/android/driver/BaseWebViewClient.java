package com.talvitia.android.driver;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsalor.wrapper3.ErrorCodeException;
import com.solsalor.wrapper3.Wrapper;

public abstract class BaseWebViewClient extends WebViewClient implements ActionDispatcher
{
  protected Wrapper host;

  protected BaseWebViewClient(Wrapper paramSdkWrapperContext)
  {
    this.host = paramSdkWrapperContext;
  }

  private void trackUrlEvent(String paramString)
    throws ErrorCodeException
  {
    // A tap within 400 ms of the last one is dropped. The URL is still consumed.
    if (this.host.getActionThrottle().tryAcquire())
    {
      this.host.getAdHandler().process(paramString);
    }
  }

  /**
   * Runs on the thread of a DeferredCall, since a command may wait for the server.
   */
  @Override
  public void dispatchAction(String action)
  {
    try
    {
      trackUrlEvent(action);
    }
    catch (ErrorCodeException localErrorCodeException)
    {
      handleError(localErrorCodeException);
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
    // Any load error stores false under key J in the settings.
    this.host.getSettings().putEntry(new StatusEntry(Constants.J, Boolean.FALSE));
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    boolean bool = false;
    // Intercept the custom scheme and pass on the part after it, off the UI thread
    if (paramString.startsWith("ogp://"))
    {
      new Thread(new DeferredCall(this, paramString.substring(6))).start();
      bool = true;
    }
    return bool;
  }
}

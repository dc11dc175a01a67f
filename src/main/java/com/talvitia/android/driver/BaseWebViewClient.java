package com.talvitia.android.driver;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsalor.wrapper3.ErrorCodeException;
import com.solsalor.wrapper3.Wrapper;

public abstract class BaseWebViewClient extends WebViewClient implements ActionDispatcher
{
  protected Wrapper host;

  protected BaseWebViewClient(Wrapper host)
  {
    this.host = host;
  }

  private void runAction(String action)
    throws ErrorCodeException
  {
    // A tap within 400 ms of the last one is dropped. The URL is still consumed.
    if (this.host.getActionThrottle().tryAcquire())
    {
      this.host.getAdHandler().process(action);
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
      runAction(action);
    }
    catch (ErrorCodeException e)
    {
      handleError(e);
    }
  }

  /**
   * Hook for subclasses. By default, errors from the custom scheme are dropped.
   */
  protected void handleError(Exception exception)
  {
  }

  @Override
  public void onLoadResource(WebView view, String url)
  {
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    // Any load error stores false under key J in the settings.
    this.host.getSettings().putEntry(new StatusEntry(Constants.J, Boolean.FALSE));
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    boolean handled = false;
    // Intercept the custom scheme and pass on the part after it, off the UI thread
    if (url.startsWith("ogp://"))
    {
      new Thread(new DeferredCall(this, url.substring(6))).start();
      handled = true;
    }
    return handled;
  }
}

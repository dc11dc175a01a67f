package com.talvitia.android.driver;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class OpenUrlAction extends AbstractQueryHandler
{
  @Override
  public List handle(ActionHandler paramActionHandler)
  {
    return openUrl((UrlData)paramActionHandler);
  }

  public List openUrl(UrlData paramUrlData)
  {
    // A null url is ignored. The result is null either way.
    if (paramUrlData.url != null)
    {
      Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramUrlData.url));
      this.host.getLauncher().startActivity(localIntent);
    }
    return null;
  }
}

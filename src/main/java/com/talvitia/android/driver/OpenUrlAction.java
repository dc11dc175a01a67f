package com.talvitia.android.driver;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class OpenUrlAction extends AbstractQueryHandler
{
  @Override
  public List handle(ActionHandler message)
  {
    return openUrl((UrlData)message);
  }

  public List openUrl(UrlData data)
  {
    // A null url is ignored. The result is null either way.
    if (data.url != null)
    {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.url));
      this.host.getLauncher().startActivity(intent);
    }
    return null;
  }
}

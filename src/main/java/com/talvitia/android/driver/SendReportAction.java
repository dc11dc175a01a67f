package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

import java.util.Collections;
import java.util.List;

public class SendReportAction extends AbstractQueryHandler
{
  @Override
  public List handle(ActionHandler message)
    throws ErrorCodeException
  {
    return send((ReportRequest)message);
  }

  public List send(ReportRequest request)
    throws ErrorCodeException
  {
    DataStore settings = this.host.getSettings();
    // Defaults differ by key: ResourceKey.ZERO for cZ, StatusEntry.FAILURE for dR, and
    // TaggedValue.EMPTY for the rest.
    request.reportId = settings.getIntPairEntry(Constants.cZ, ResourceKey.ZERO).getValue();
    request.title = settings.getStringEntry(Constants.cx, TaggedValue.EMPTY).getText();
    request.message = this.host.getEventType().getAndroidId();
    request.author = settings.getStringEntry(Constants.cQ, TaggedValue.EMPTY).getText();
    request.urgent = settings.getBooleanEntry(Constants.dR, StatusEntry.FAILURE).getValue();
    // There is no direct path or fallback here. Any ErrorCodeException from submit reaches the
    // caller.
    this.host.getMenuHandler().open(request);
    return Collections.emptyList();
  }
}

package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

import java.util.Collections;
import java.util.List;

public class SendReportAction extends AbstractQueryHandler
{
  @Override
  public List handle(ActionHandler paramActionHandler)
    throws ErrorCodeException
  {
    return send((ReportRequest)paramActionHandler);
  }

  public List send(ReportRequest paramReportRequest)
    throws ErrorCodeException
  {
    DataStore localDataStore = this.host.getSettings();
    // Defaults differ by key: ResourceKey.ZERO for cZ, StatusEntry.FAILURE for dR, and
    // TaggedValue.EMPTY for the rest.
    paramReportRequest.reportId = localDataStore.getIntPairEntry(Constants.cZ, ResourceKey.ZERO).getValue();
    paramReportRequest.title = localDataStore.getStringEntry(Constants.cx, TaggedValue.EMPTY).getText();
    paramReportRequest.message = this.host.getEventType().getAndroidId();
    paramReportRequest.author = localDataStore.getStringEntry(Constants.cQ, TaggedValue.EMPTY).getText();
    paramReportRequest.urgent = localDataStore.getBooleanEntry(Constants.dR, StatusEntry.FAILURE).getValue();
    // There is no direct path or fallback here. Any ErrorCodeException from submit reaches the
    // caller.
    this.host.getMenuHandler().open(paramReportRequest);
    return Collections.emptyList();
  }
}

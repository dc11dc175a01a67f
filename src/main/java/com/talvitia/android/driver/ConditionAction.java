package com.talvitia.android.driver;

import java.util.List;

public class ConditionAction extends AbstractQueryHandler
{
  @Override
  public List handle(ActionHandler paramActionHandler)
  {
    // Any other handler type throws ClassCastException here.
    return handleCondition((ConditionRequest)paramActionHandler);
  }

  public List handleCondition(ConditionRequest paramConditionRequest)
  {
    if (this.host.getSessionController().getCurrent() != null)
    {
    }
    return null;
  }
}

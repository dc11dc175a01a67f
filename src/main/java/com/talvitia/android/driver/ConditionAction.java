package com.talvitia.android.driver;

import java.util.List;

public class ConditionAction extends AbstractQueryHandler
{
  @Override
  public List handle(ActionHandler message)
  {
    // Any other handler type throws ClassCastException here.
    return handleCondition((ConditionRequest)message);
  }

  public List handleCondition(ConditionRequest request)
  {
    if (this.host.getSessionController().getCurrent() != null)
    {
    }
    return null;
  }
}

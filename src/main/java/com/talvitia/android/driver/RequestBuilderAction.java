package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;
import com.solsalor.wrapper3.TestModeFlag;

import java.util.Collections;
import java.util.List;

public class RequestBuilderAction extends AbstractQueryHandler
{
  @Override
  public List handle(ActionHandler message)
    throws ErrorCodeException
  {
    return sendRequest((DeviceInfoRequest)message);
  }

  /**
   * Uses the stored cQ value when it is non-empty. Otherwise it uses the model reported by the
   * KeyValueStore.
   */
  String getStringOrFallback(DataStore settings, KeyValueStore deviceInfo)
  {
    String model = settings.getStringEntry(Constants.cQ, TaggedValue.EMPTY).getText();
    if (model.length() <= 0)
      model = deviceInfo.getModel();
    return model;
  }

  public List sendRequest(DeviceInfoRequest request)
    throws ErrorCodeException
  {
    KeyValueStore deviceInfo = this.host.getEventType();
    DataStore settings = this.host.getSettings();
    request.clearedPrimary = "";
    request.clearedSecondary = "";
    // Each unset key falls back to the default of TaggedValue.EMPTY instead of null.
    request.cEValue = settings.getStringEntry(Constants.cE, TaggedValue.EMPTY).getText();
    request.cGValue = settings.getStringEntry(Constants.cG, TaggedValue.EMPTY).getText();
    request.cHValue = settings.getStringEntry(Constants.cH, TaggedValue.EMPTY).getText();
    request.sdkVersion = deviceInfo.getSdkVersion();
    request.cFValue = settings.getStringEntry(Constants.cF, TaggedValue.EMPTY).getText();
    request.androidId = deviceInfo.getAndroidId();
    request.model = getStringOrFallback(settings, deviceInfo);
    request.serial = deviceInfo.getDeviceId();
    request.cyValue = settings.getStringEntry(Constants.cy, TaggedValue.EMPTY).getText();
    request.czValue = settings.getStringEntry(Constants.cz, TaggedValue.EMPTY).getText();
    request.cAValue = settings.getStringEntry(Constants.cA, TaggedValue.EMPTY).getText();
    request.cCValue = settings.getStringEntry(Constants.cC, TaggedValue.EMPTY).getText();
    request.cBValue = settings.getStringEntry(Constants.cB, TaggedValue.EMPTY).getText();
    request.cDValue = settings.getStringEntry(Constants.cD, TaggedValue.EMPTY).getText();
    request.cVValue = settings.getStringEntry(Constants.cV, TaggedValue.EMPTY).getText();
    request.cSValue = settings.getStringEntry(Constants.cS, TaggedValue.EMPTY).getText();
    request.cTValue = settings.getStringEntry(Constants.cT, TaggedValue.EMPTY).getText();
    NetworkType connection = deviceInfo.getConnection();
    // Outside test mode and off a mobile connection, the request goes straight to open (POST). In
    // test mode or on mobile, close (GET) is tried first.
    if ((!TestModeFlag.isTestMode()) && (NetworkType.MOBILE != connection))
    {
      this.host.getMenuHandler().open(request);
    }
    else
    {
      try
      {
        this.host.getMenuHandler().close(request);
      }
      catch (ErrorCodeException exception)
      {
        // Only this error code falls back to the regular submission
        if (!ErrorCodeException.ERROR_CODE_FIRST.equals(exception.getCode()))
          throw exception;
        // The retry reuses the same request object, with all fields already filled in.
        this.host.getMenuHandler().open(request);
      }
    }
    // Returns an empty list rather than null.
    return Collections.emptyList();
  }
}

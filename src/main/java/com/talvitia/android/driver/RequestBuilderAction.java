package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;
import com.solsalor.wrapper3.TestModeFlag;

import java.util.Collections;
import java.util.List;

public class RequestBuilderAction extends AbstractQueryHandler
{
  @Override
  public List handle(ActionHandler paramActionHandler)
    throws ErrorCodeException
  {
    return sendRequest((DeviceInfoRequest)paramActionHandler);
  }

  /**
   * Uses the stored cQ value when it is non-empty. Otherwise it uses the model reported by the
   * KeyValueStore.
   */
  String getStringOrFallback(DataStore paramDataStore, KeyValueStore paramKeyValueStore)
  {
    String str = paramDataStore.getStringEntry(Constants.cQ, TaggedValue.EMPTY).getText();
    if (str.length() <= 0)
      str = paramKeyValueStore.getModel();
    return str;
  }

  public List sendRequest(DeviceInfoRequest paramDeviceInfoRequest)
    throws ErrorCodeException
  {
    KeyValueStore localKeyValueStore = this.host.getEventType();
    DataStore localDataStore = this.host.getSettings();
    paramDeviceInfoRequest.clearedPrimary = "";
    paramDeviceInfoRequest.clearedSecondary = "";
    // Each unset key falls back to the default of TaggedValue.EMPTY instead of null.
    paramDeviceInfoRequest.cEValue = localDataStore.getStringEntry(Constants.cE, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.cGValue = localDataStore.getStringEntry(Constants.cG, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.cHValue = localDataStore.getStringEntry(Constants.cH, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.sdkVersion = localKeyValueStore.getSdkVersion();
    paramDeviceInfoRequest.cFValue = localDataStore.getStringEntry(Constants.cF, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.androidId = localKeyValueStore.getAndroidId();
    paramDeviceInfoRequest.model = getStringOrFallback(localDataStore, localKeyValueStore);
    paramDeviceInfoRequest.serial = localKeyValueStore.getDeviceId();
    paramDeviceInfoRequest.cyValue = localDataStore.getStringEntry(Constants.cy, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.czValue = localDataStore.getStringEntry(Constants.cz, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.cAValue = localDataStore.getStringEntry(Constants.cA, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.cCValue = localDataStore.getStringEntry(Constants.cC, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.cBValue = localDataStore.getStringEntry(Constants.cB, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.cDValue = localDataStore.getStringEntry(Constants.cD, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.cVValue = localDataStore.getStringEntry(Constants.cV, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.cSValue = localDataStore.getStringEntry(Constants.cS, TaggedValue.EMPTY).getText();
    paramDeviceInfoRequest.cTValue = localDataStore.getStringEntry(Constants.cT, TaggedValue.EMPTY).getText();
    NetworkType localNetworkType = localKeyValueStore.getConnection();
    // Outside test mode and off a mobile connection, the request goes straight to submit. In test
    // mode or on mobile, submitDirect is tried first.
    if ((!TestModeFlag.isTestMode()) && (NetworkType.MOBILE != localNetworkType))
    {
      this.host.getMenuHandler().open(paramDeviceInfoRequest);
    }
    else
    {
      try
      {
        this.host.getMenuHandler().close(paramDeviceInfoRequest);
      }
      catch (ErrorCodeException localErrorCodeException)
      {
        // Only this error code falls back to the regular submission
        if (!ErrorCodeException.ERROR_CODE_FIRST.equals(localErrorCodeException.getCode()))
          throw localErrorCodeException;
        // The retry reuses the same request object, with all fields already filled in.
        this.host.getMenuHandler().open(paramDeviceInfoRequest);
      }
    }
    // Returns an empty list rather than null.
    return Collections.emptyList();
  }
}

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
    String str = paramDataStore.get(Constants.cQ, TaggedValue.EMPTY).getValue();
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
    paramDeviceInfoRequest.cEValue = localDataStore.get(Constants.cE, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.cGValue = localDataStore.get(Constants.cG, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.cHValue = localDataStore.get(Constants.cH, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.sdkVersion = localKeyValueStore.getSdkVersion();
    paramDeviceInfoRequest.cFValue = localDataStore.get(Constants.cF, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.androidId = localKeyValueStore.getAndroidId();
    paramDeviceInfoRequest.model = getStringOrFallback(localDataStore, localKeyValueStore);
    paramDeviceInfoRequest.serial = localKeyValueStore.getSerial();
    paramDeviceInfoRequest.cyValue = localDataStore.get(Constants.cy, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.czValue = localDataStore.get(Constants.cz, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.cAValue = localDataStore.get(Constants.cA, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.cCValue = localDataStore.get(Constants.cC, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.cBValue = localDataStore.get(Constants.cB, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.cDValue = localDataStore.get(Constants.cD, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.cVValue = localDataStore.get(Constants.cV, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.cSValue = localDataStore.get(Constants.cS, TaggedValue.EMPTY).getValue();
    paramDeviceInfoRequest.cTValue = localDataStore.get(Constants.cT, TaggedValue.EMPTY).getValue();
    NetworkType localNetworkType = localKeyValueStore.getConnection();
    // Outside test mode and off a mobile connection, the request goes straight to submit. In test
    // mode or on mobile, submitDirect is tried first.
    if ((!TestModeFlag.isTestMode()) && (NetworkType.MOBILE != localNetworkType))
    {
      this.host.getMenuHandler().submit(paramDeviceInfoRequest);
    }
    else
    {
      try
      {
        this.host.getMenuHandler().submitDirect(paramDeviceInfoRequest);
      }
      catch (ErrorCodeException localErrorCodeException)
      {
        // Only this error code falls back to the regular submission
        if (!ErrorCodeException.ERROR_CODE_FIRST.equals(localErrorCodeException.getCode()))
          throw localErrorCodeException;
        // The retry reuses the same request object, with all fields already filled in.
        this.host.getMenuHandler().submit(paramDeviceInfoRequest);
      }
    }
    // Returns an empty list rather than null.
    return Collections.emptyList();
  }
}

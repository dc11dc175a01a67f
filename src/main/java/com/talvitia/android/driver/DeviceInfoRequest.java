package com.talvitia.android.driver;

import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's details and the stored ids that RequestBuilderAction fills in for the server. By
 * POST every field goes as UTF text in this order, null as empty; by GET as query parameters.
 */
public class DeviceInfoRequest extends AbstractAction implements MapConvertible {

    public String clearedPrimary;
    public String clearedSecondary;
    public String cEValue;
    public String cGValue;
    public String cHValue;
    public String sdkVersion;
    public String cFValue;
    public String androidId;
    public String model;
    public String serial;
    public String cyValue;
    public String czValue;
    public String cAValue;
    public String cCValue;
    public String cBValue;
    public String cDValue;
    public String cVValue;
    public String cSValue;
    public String cTValue;

    public DeviceInfoRequest() {
    }

    /**
     * From a page link: the fields are filled in before the request is sent.
     */
    public DeviceInfoRequest(Map map) {
    }

    @Override
    public Integer getCode() {
        return Constants.DEVICE_INFO_REQUEST;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        clearedPrimary = in.readUTF();
        clearedSecondary = in.readUTF();
        cEValue = in.readUTF();
        cGValue = in.readUTF();
        cHValue = in.readUTF();
        sdkVersion = in.readUTF();
        cFValue = in.readUTF();
        androidId = in.readUTF();
        model = in.readUTF();
        serial = in.readUTF();
        cyValue = in.readUTF();
        czValue = in.readUTF();
        cAValue = in.readUTF();
        cCValue = in.readUTF();
        cBValue = in.readUTF();
        cDValue = in.readUTF();
        cVValue = in.readUTF();
        cSValue = in.readUTF();
        cTValue = in.readUTF();
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeUTF(StringUtil.coerceToEmptyIfNull(clearedPrimary));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(clearedSecondary));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cEValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cGValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cHValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(sdkVersion));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cFValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(androidId));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(model));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(serial));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cyValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(czValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cAValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cCValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cBValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cDValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cVValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cSValue));
        out.writeUTF(StringUtil.coerceToEmptyIfNull(cTValue));
    }

    @Override
    public Map toMap() {
        Map map = new HashMap();
        map.put("clearedPrimary", clearedPrimary);
        map.put("clearedSecondary", clearedSecondary);
        map.put("cEValue", cEValue);
        map.put("cGValue", cGValue);
        map.put("cHValue", cHValue);
        map.put("sdkVersion", sdkVersion);
        map.put("cFValue", cFValue);
        map.put("androidId", androidId);
        map.put("model", model);
        map.put("serial", serial);
        map.put("cyValue", cyValue);
        map.put("czValue", czValue);
        map.put("cAValue", cAValue);
        map.put("cCValue", cCValue);
        map.put("cBValue", cBValue);
        map.put("cDValue", cDValue);
        map.put("cVValue", cVValue);
        map.put("cSValue", cSValue);
        map.put("cTValue", cTValue);
        return map;
    }

    @Override
    public void fromMap(Map map) {
        clearedPrimary = (String) map.get("clearedPrimary");
        clearedSecondary = (String) map.get("clearedSecondary");
        cEValue = (String) map.get("cEValue");
        cGValue = (String) map.get("cGValue");
        cHValue = (String) map.get("cHValue");
        sdkVersion = (String) map.get("sdkVersion");
        cFValue = (String) map.get("cFValue");
        androidId = (String) map.get("androidId");
        model = (String) map.get("model");
        serial = (String) map.get("serial");
        cyValue = (String) map.get("cyValue");
        czValue = (String) map.get("czValue");
        cAValue = (String) map.get("cAValue");
        cCValue = (String) map.get("cCValue");
        cBValue = (String) map.get("cBValue");
        cDValue = (String) map.get("cDValue");
        cVValue = (String) map.get("cVValue");
        cSValue = (String) map.get("cSValue");
        cTValue = (String) map.get("cTValue");
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}

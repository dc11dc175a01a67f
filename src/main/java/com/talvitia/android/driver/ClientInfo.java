/*
 * Carries the client's identifiers and context as public string fields and converts them to and
 * from a binary stream and a key-value map. readFrom and writeTo use one fixed field order, while
 * fromMap and toMap use the string key constants. All four methods gate two groups of fields on
 * the owner's category. msisdn is handled only when that category is not at least V3_2_0, and the
 * three Google Play fields only when it is at least V3_1_0, so the reading side and the writing
 * side must see the same owner category.
 */
package com.talvitia.android.driver;

import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ClientInfo extends AbstractAction implements MapConvertible {

	public String consumerId;
	public String imei;
	public String imsi;
	public String alias;
	public String terminalId;
	public String serial;
	public String mcc;
	public String manufacturerId;
	public String operator;
	public String sessionId;
	public String origin;
	public String promo;
	public String originCid;
	public String partner;
	public String country;

	public String language;
	public String cmsId;
	public String msisdn;
	public String googlePlayStartId;
	public String googlePlaySignature;
	public String googlePlayData;

    /**
     * Map keys shared by fromMap and toMap; each one spells its field's name.
     */
    public static final String CONSUMER_ID = "consumerId";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String ALIAS = "alias";
    public static final String TERMINAL_ID = "terminalId";
    public static final String SERIAL = "serial";
    public static final String MCC = "mcc";
    public static final String MANUFACTURER_ID = "manufacturerId";
    public static final String OPERATOR = "operator";
    public static final String SESSION_ID = "sessionId";
    public static final String ORIGIN = "origin";
    public static final String PROMO = "promo";
    public static final String ORIGIN_CID = "originCid";
    public static final String PARTNER = "partner";
    public static final String COUNTRY = "country";
    public static final String LANGUAGE = "language";
    public static final String CMS_ID = "cmsId";
    public static final String MSISDN = "msisdn";
    public static final String GOOGLE_PLAY_START_ID = "googlePlayStartId";
    public static final String GOOGLE_PLAY_SIGNATURE = "googlePlaySignature";
    public static final String GOOGLE_PLAY_DATA = "googlePlayData";

    /**
     * Normalizes a map value. A String array gives its first element, a String gives itself, and
     * anything else gives an empty string, including null for a missing key, so fromMap never
     * stores null. An empty array throws ArrayIndexOutOfBoundsException.
     */
    private String firstString(Object obj) {
        return obj instanceof String[] ? ((String[]) obj)[0] :
                obj instanceof String ? (String) obj : "";
    }

    @Override
	public final Integer getCode() {
		return Constants.CONSUMER_DATA_CODE;
	}

    @Override
    public void readFrom(DataInputStream stream) throws IOException {
        // Reads in exactly the order writeTo writes; any mismatch shifts every later field.
        // Example: with an owner for which isAtLeast(V3_1_0) is true and isAtLeast(V3_2_0) is
        // false, 17 + 1 + 3 = 21 strings are read. Gated fields that are skipped keep their
        // earlier values.
        consumerId = stream.readUTF();
        imei = stream.readUTF();
        imsi = stream.readUTF();
        alias = stream.readUTF();
        terminalId = stream.readUTF();
        serial = stream.readUTF();
        mcc = stream.readUTF();
        manufacturerId = stream.readUTF();
        operator = stream.readUTF();
        sessionId = stream.readUTF();
        origin = stream.readUTF();
        promo = stream.readUTF();
        originCid = stream.readUTF();
        partner = stream.readUTF();
        country = stream.readUTF();
        language = stream.readUTF();
        cmsId = stream.readUTF();
        if (!getOwner().getCategory().isAtLeast(Version.V3_2_0)) {
            msisdn = stream.readUTF();
        }
        if (getOwner().getCategory().isAtLeast(Version.V3_1_0)) {
            googlePlayStartId = stream.readUTF();
            googlePlaySignature = stream.readUTF();
            googlePlayData = stream.readUTF();
        }
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        // writeUTF throws NullPointerException for null, and only consumerId, mcc and msisdn are
        // turned into empty strings here, so every other written field must be set. Objects filled
        // by readFrom or fromMap meet this.
        stream.writeUTF(StringUtil.coerceToEmptyIfNull(consumerId));
        stream.writeUTF(imei);
        stream.writeUTF(imsi);
        stream.writeUTF(alias);
        stream.writeUTF(terminalId);
        stream.writeUTF(serial);
        stream.writeUTF(StringUtil.coerceToEmptyIfNull(mcc));
        stream.writeUTF(manufacturerId);
        stream.writeUTF(operator);
        stream.writeUTF(sessionId);
        stream.writeUTF(origin);
        stream.writeUTF(promo);
        stream.writeUTF(originCid);
        stream.writeUTF(partner);
        stream.writeUTF(country);
        stream.writeUTF(language);
        stream.writeUTF(cmsId);
        if (!getOwner().getCategory().isAtLeast(Version.V3_2_0)) {
            stream.writeUTF(StringUtil.coerceToEmptyIfNull(msisdn));
        }
        if (getOwner().getCategory().isAtLeast(Version.V3_1_0)) {
            stream.writeUTF(googlePlayStartId);
            stream.writeUTF(googlePlaySignature);
            //write additional field for googlePlayData
            stream.writeUTF(googlePlayData);
        }

    }

	@Override
	public Version getCategory() {
		// This object's own category; the field gating in this class reads the owner's category
		// instead.
		return Version.V3_0_0;
	}

    @Override
    public void fromMap(Map map) {
        // Keys absent from the map still overwrite their fields, with empty strings.
        consumerId = firstString(map.get(CONSUMER_ID));
        imei = firstString(map.get(IMEI));
        imsi = firstString(map.get(IMSI));
        alias = firstString(map.get(ALIAS));
        terminalId = firstString(map.get(TERMINAL_ID));
        serial = firstString(map.get(SERIAL));
        mcc = firstString(map.get(MCC));
        manufacturerId = firstString(map.get(MANUFACTURER_ID));
        operator = firstString(map.get(OPERATOR));
        sessionId = firstString(map.get(SESSION_ID));
        origin = firstString(map.get(ORIGIN));
        promo = firstString(map.get(PROMO));
        originCid = firstString(map.get(ORIGIN_CID));
        partner = firstString(map.get(PARTNER));
        country = firstString(map.get(COUNTRY));
        language = firstString(map.get(LANGUAGE));
        cmsId = firstString(map.get(CMS_ID));
        if (!getOwner().getCategory().isAtLeast(Version.V3_2_0)) {
            msisdn = firstString(map.get(MSISDN));
        }
        if (getOwner().getCategory().isAtLeast(Version.V3_1_0)) {
            googlePlayStartId = firstString(map.get(GOOGLE_PLAY_START_ID));
            googlePlaySignature = firstString(map.get(GOOGLE_PLAY_SIGNATURE));
            googlePlayData = firstString(map.get(GOOGLE_PLAY_DATA));
        }
    }

    @Override
    public Map toMap() {
        // Values are the fields as they stand, so unset fields map to null, which HashMap accepts.
        // fromMap reads these plain String values back through its String case.
        Map<String, String> map = new HashMap<String, String>();
        map.put(CONSUMER_ID, consumerId);
        map.put(IMEI, imei);
        map.put(IMSI, imsi);
        map.put(ALIAS, alias);
        map.put(TERMINAL_ID, terminalId);
        map.put(SERIAL, serial);
        map.put(MCC, mcc);
        map.put(MANUFACTURER_ID, manufacturerId);
        map.put(OPERATOR, operator);
        map.put(SESSION_ID, sessionId);
        map.put(ORIGIN, origin);
        map.put(PROMO, promo);
        map.put(ORIGIN_CID, originCid);
        map.put(PARTNER, partner);
        map.put(COUNTRY, country);
        map.put(LANGUAGE, language);
        map.put(CMS_ID, cmsId);
        if (!getOwner().getCategory().isAtLeast(Version.V3_2_0)) {
            map.put(MSISDN, msisdn);
        }
        if (getOwner().getCategory().isAtLeast(Version.V3_1_0)) {
            map.put(GOOGLE_PLAY_START_ID, googlePlayStartId);
            map.put(GOOGLE_PLAY_SIGNATURE, googlePlaySignature);
            map.put(GOOGLE_PLAY_DATA, googlePlayData);
        }
        return map;
    }


}

/*
 * Carries one URL string as an action, written with writeUTF and read back with readUTF, or taken
 * from a map's "url" entry.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class UrlData extends AbstractAction {
    public String url;

    public UrlData() {
    }

    /**
     * The id argument is not stored; only the URL is kept.
     */
    public UrlData(Integer id, String url) {
        this.url = url;
    }

    public UrlData(Map map) {
        this.url = (String) map.get("url");
    }

    @Override
    public final Integer getCode() {
        return Constants.URL_DATA_TYPE;
    }

    @Override
    public void readFrom(DataInputStream stream) throws IOException {
        this.url = stream.readUTF();
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        // writeUTF uses a two-byte length prefix, so a URL longer than 65535 encoded bytes throws
        // UTFDataFormatException, and a null URL throws NullPointerException.
        stream.writeUTF(this.url);
    }

    @Override
    public Version getCategory() {
        return Version.V3_3_0;
    }
}

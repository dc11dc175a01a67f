package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A purchase by premium SMS: the number to send to and the text the message starts with.
 */
public class DestinationPrefix extends AbstractAction {

    public String dest;
    public String prefix;

    public DestinationPrefix() {
    }

    public DestinationPrefix(String dest, String prefix) {
        this.dest = dest;
        this.prefix = prefix;
    }

    /**
     * From a page link's parameters "dest" and "prefix".
     */
    public DestinationPrefix(Map map) {
        this((String) map.get("dest"), (String) map.get("prefix"));
    }

    @Override
    public Integer getCode() {
        return Constants.DESTINATION_PREFIX;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        dest = in.readUTF();
        prefix = in.readUTF();
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeUTF(dest);
        out.writeUTF(prefix);
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}

/*
 * Holds one action record made of an id, four strings and a timestamp, and serializes it field by
 * field through data streams; readFrom must consume the fields in exactly the order writeTo emits
 * them.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Action carrying an id, four strings and a timestamp.
 * 
 */
public class ActionInfo extends AbstractAction {
    public int id;
    public String title;
    public String author;
    public String path;
    public String label;
    public long timestamp;
     
    public ActionInfo() {
    }
    
    public ActionInfo(int id, String title, String author, String path, String label,
                      long timestamp) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.path = path;
        this.label = label;
        this.timestamp = timestamp;
    }

    @Override
    public Integer getCode() {
        return Constants.ACTION_INFO;
    }   
    
    @Override
    public void readFrom(DataInputStream is) throws IOException {
        this.id = is.readInt();
        this.title = is.readUTF();
        this.author = is.readUTF();
        this.path = is.readUTF();
        this.label = is.readUTF();
        this.timestamp = is.readLong();
    }

    /**
     * The layout is a 4-byte int, four modified-UTF strings each with a 2-byte length prefix, then
     * an 8-byte long; with all strings empty that is 4 + 4*2 + 8 = 20 bytes.
     */
    @Override
    public void writeTo(DataOutputStream os) throws IOException {
        os.writeInt(this.id);
        // writeUTF throws on a null string and on one whose encoding exceeds 65535 bytes, so all
        // four strings must be set before writing.
        os.writeUTF(this.title);
        os.writeUTF(this.author);
        os.writeUTF(this.path);
        os.writeUTF(this.label);
        os.writeLong(this.timestamp);
    }
    
    @Override
    public Version getCategory() {
        return Version.V3_2_0;
    }
}

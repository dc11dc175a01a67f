/*
 * Holds a web view's id, URL, timeout and cacheable flag, and serializes them in a fixed binary
 * order that readFrom reads back. clone gives a field-by-field copy.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Contains the needed information for a new {@code WebView}.
 */
public class WebViewConfig implements BinarySerializable, Cloneable {
    private Integer id;
    private String url;
    private Integer timeout;
    private boolean cacheable;


    /**
     * Leaves id, url and timeout null for readFrom to fill in; writeTo before that fails when it
     * unboxes the null id.
     */
    public WebViewConfig() {
        super();
    }


    public WebViewConfig(Integer id, String page, int seconds) {
        this(id, page, seconds, false);
    }


    public WebViewConfig(Integer id, String page, int seconds, boolean cacheable) {
        // Only the page is checked for null; the id may still be null.
        if (page == null) {
            throw new IllegalArgumentException();
        }

        this.id = id;
        this.url = page;
        this.timeout = seconds;
        this.cacheable = cacheable;
    }


    @Override
    public Integer getCode() {
        return id;
    }


    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // This order must match writeTo: int id, UTF url, int timeout, boolean cacheable.
        id = in.readInt();
        url = in.readUTF();
        timeout = in.readInt();
        cacheable = in.readBoolean();
    }


    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(id);
        // writeUTF writes modified UTF-8 behind a two-byte length, so a URL longer than 65535
        // encoded bytes throws UTFDataFormatException.
        out.writeUTF(url);
        out.writeInt(timeout);
        out.writeBoolean(cacheable);
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }


    public String getUrl() {
        return url;
    }


    public Integer getTimeout() {
        return timeout;
    }


    @Override
    public Object clone() {
        try {
            // Object.clone copies fields one by one; the Integer and String fields are immutable,
            // so the copy can share them.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // shouldn't happen since we are Cloneable
            throw new IllegalStateException(e);
        }
    }


    public boolean isCacheable() {
        return cacheable;
    }
}

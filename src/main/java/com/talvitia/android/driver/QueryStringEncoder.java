package com.talvitia.android.driver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes a map as a URL query: key=value pairs joined by '&', both sides URL-encoded in UTF-8.
 * A null value is written as empty.
 */
public final class QueryStringEncoder {

    private QueryStringEncoder() {
    }

    public static String encode(Map map) {
        StringBuilder query = new StringBuilder();
        try {
            for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                if (query.length() > 0) {
                    query.append('&');
                }
                Object value = entry.getValue();
                query.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}

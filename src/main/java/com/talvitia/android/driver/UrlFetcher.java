package com.talvitia.android.driver;

import com.solsalor.util.StreamUtil;
import com.solsalor.wrapper3.WrapperContextImpl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches what a URL of a page names: its text, or the wrapper messages the server answers it
 * with.
 */
public class UrlFetcher {

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        return connection;
    }

    /** The page's text, or null when it cannot be had. */
    public String fetch(String url) {
        try {
            HttpURLConnection connection = open(url);
            try {
                return new String(StreamUtil.readBytes(connection.getInputStream()), "UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds the messages of the server's answer to the list; -1 when there is none. */
    public int resolve(String url, List messages) {
        try {
            HttpURLConnection connection = open(url);
            try {
                InputStream in = connection.getInputStream();
                List answer = WrapperContextImpl.getInstance().getMenuHandler().parseList(in);
                messages.addAll(answer);
                return answer.size();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return -1;
        }
    }
}

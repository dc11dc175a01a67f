/*
 * Sends ActionHandler requests to a server over HTTP and dispatches what comes back. sendRequest
 * sets a LATEST FixedCategoryProvider as the message owner, adds the network type, then either
 * POSTs the bytes from serializeRequest to the POST_URL_KEY address or GETs a URL from
 * buildGetUrl. The reply body is turned into messages by parseList, and each is handed to the
 * ResultParser that TypeRegistryImpl holds for its code. HTTP and stream failures reach the caller
 * as ErrorCodeException.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;
import com.solsalor.wrapper3.Wrapper;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerConnector implements WrapperConnection {

    /**
     * Shared registry used both to map a reply's type id to a class and a message code to its
     * ResultParser.
     */
    private static final ActionRegistry messageFactory = TypeRegistryImpl.getInstance();
    private static final int DEFAULT_TIMEOUT_SECONDS = 60;

    private final Wrapper wrapper;

    public ServerConnector(Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    private void sendRequest(ActionHandler message, int timeoutSeconds, boolean showLoadingScreen, boolean usePost) throws ErrorCodeException {
        if (showLoadingScreen) wrapper.getNotifier().show();
        CategoryProvider categoryProvider = new FixedCategoryProvider(Version.LATEST);
        message.setOwner(categoryProvider);
        attachContext(message);
        HttpURLConnection connection = null;
        List responseMessageList;
        try {
            String requestUrl;
            if (usePost) {
                requestUrl = wrapper.getSettings().getString(Constants.POST_URL_KEY).getText();
            } else {
                requestUrl = buildGetUrl(message);
            }
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty(CLIENT_VERSION_HEADER, categoryProvider.getCategory().toVersionString());
            // With redirects off, a redirect reply is not HTTP_OK and ends in ERROR_CODE_FIRST.
            connection.setInstanceFollowRedirects(false);
            // With 60, as open uses, both timeouts become 60000 ms; zero or less leaves the
            // connection's own timeouts in place.
            if (timeoutSeconds>0) {
                int timeoutMillisec = timeoutSeconds*1000;
                connection.setConnectTimeout(timeoutMillisec);
                connection.setReadTimeout(timeoutMillisec);
            }
            byte[] data=null;
            if (usePost) {
                // Content-Length is taken from this buffer, so the whole body is built before the
                // stream is opened.
                data = serializeRequest(message);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setRequestProperty("Content-Length", String.valueOf(data.length));
                connection.setRequestProperty("Connection", "close");
                OutputStream stream = connection.getOutputStream();
                stream.write(data);
                stream.flush();
            } else {
                connection.setRequestMethod("GET");
            }
            // Any code but 200 is thrown as a plain Exception, which the catch below turns into
            // ERROR_CODE_FIRST.
            if (connection.getResponseCode()!=HttpURLConnection.HTTP_OK) {
                throw new Exception("Communication error! HTTP response code: "+connection.getResponseCode());
            }
            InputStream stream = connection.getInputStream();
            responseMessageList = parseList(stream);
        } catch (SocketTimeoutException e) {
            // A connect or read timeout maps to ERROR_CODE_SECOND; this clause comes before the
            // general one, which would otherwise take it.
            throw new ErrorCodeException(ErrorCodeException.ERROR_CODE_SECOND);
        } catch (Exception e) {
            throw new ErrorCodeException(ErrorCodeException.ERROR_CODE_FIRST);
        } finally {
            // Runs in every outcome, so the connection is closed and a shown notifier hidden
            // before replies are dispatched or an error is thrown.
            if (connection != null) connection.disconnect();
            if (showLoadingScreen) wrapper.getNotifier().hide();
        }
        // Parsers run with the wrapper as host and an empty map.
        for (Object result : responseMessageList) {
            ResultParser factory = messageFactory.getFactory(((ActionHandler) result).getCode());
            ((AbstractQueryHandler) factory).setHost(wrapper);
            factory.resolve(Collections.EMPTY_MAP, (ActionHandler) result);
        }

    }

    private void attachContext(ActionHandler message) {
        // Only messages that implement NetworkTypeHolder get the current connection type; others
        // pass unchanged.
        if (message instanceof NetworkTypeHolder) {
            NetworkTypeHolder holder = (NetworkTypeHolder) message;
            holder.setNetworkType(wrapper.getEventType().getConnection());
        }
    }

    private String buildGetUrl(ActionHandler message) {
        // GET requests need the message as a map; any other message type throws
        // IllegalStateException.
        if (!(message instanceof MapConvertible)) throw new IllegalStateException();
        String query = QueryStringEncoder.encode(((MapConvertible) message).toMap());
        String baseUrl = wrapper.getSettings().getString(Constants.GET_URL_KEY).getText();
        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl);
        // A base URL with no '?' gets one, and one that already has a query gets '&', then the
        // action id and the encoded map follow.
        builder.append(baseUrl.contains("?") ? "&" : "?");
        builder.append(MapConvertible.ACTION_ID).append("=").append(message.getCode()).append("&").append(query);
        return builder.toString();
    }

    private byte[] serializeRequest(ActionHandler message) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(content);
        // Body layout: one byte of value 1, the message code as a four-byte int, then the
        // message's own writeTo output.
        stream.write(1);
        stream.writeInt(message.getCode());
        message.writeTo(stream);
        stream.flush();
        return content.toByteArray();
    }

    @Override
    public List parseList(InputStream stream) throws IOException {
        DataInputStream input = new DataInputStream(stream);
        // Reply layout: a message count, then for each message its type id followed by its body; a
        // count of zero or less gives an empty list.
        int messageCount = input.readInt();
        if (messageCount>0) {
            List listToProceed = new ArrayList();
            for (int i=0; i<messageCount;i++) {
                try {
                    Integer messageTypeId = input.readInt();
                    Class<?> messageClass = messageFactory.getClassById(messageTypeId);
                    // An unknown code leaves its fields unread, so nothing after it can be read.
                    if (messageClass == null) {
                        throw new ClassNotFoundException("No message for code " + messageTypeId);
                    }
                    ActionHandler message = (ActionHandler) messageClass.newInstance();
                    message.setOwner(new FixedCategoryProvider(Version.LATEST));
                    message.readFrom(input);
                    listToProceed.add(message);
                } catch (ClassNotFoundException e) {
                    // Failing to build any one message drops those already read and returns an
                    // empty list.
                    return new ArrayList(0);
                } catch (IllegalAccessException e) {
                    return new ArrayList(0);
                } catch (InstantiationException e) {
                    return new ArrayList(0);
                }
            }
            return listToProceed;
        }
        return new ArrayList(0);
    }

    // public api methods

    @Override
    public void open(ActionHandler message) throws ErrorCodeException {
        // open, send and setEnabled all POST; open always shows the notifier and uses 60-second
        // timeouts.
        sendRequest(message, DEFAULT_TIMEOUT_SECONDS, true, true);
    }

    @Override
    public void send(ActionHandler message, int timeoutSeconds, boolean showLoadingScreen) throws ErrorCodeException {
        sendRequest(message, timeoutSeconds, showLoadingScreen, true);
    }

    @Override
    public void setListener(ActionHandler message, ResultListener listener) {
        // setListener and handle pass the message to a BackgroundTask built on this connector;
        // handle gives it no listener.
        BackgroundTask task = new BackgroundTask(this, listener);
        task.execute(new ActionHandler[]{message});
    }

    @Override
    public void setEnabled(ActionHandler message, boolean showLoadingScreen) throws ErrorCodeException {
        sendRequest(message, DEFAULT_TIMEOUT_SECONDS, showLoadingScreen, true);
    }

    @Override
    public void close(ActionHandler message) throws ErrorCodeException {
        // close is the only public method that uses GET, so its message must be MapConvertible.
        sendRequest(message, DEFAULT_TIMEOUT_SECONDS, true, false);
    }

    @Override
    public void handle(ActionHandler message) {
        BackgroundTask task = new BackgroundTask(this, null);
        task.execute(new ActionHandler[]{message});
    }
}

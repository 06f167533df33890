/*
 * Holds the settings of one REST request (method, request properties, connection name, request URI
 * and retry limit) and performs it when send, sendReceive or sendRequest is called. Those three
 * differ only in how they hand back the bytes that execute returns. execute resolves the end point
 * through getConnectionEndPoint, opens and writes the request through getHttpURLConnection, and
 * records the status, reason phrase, content type and headers in fields that the response getters
 * read. Those fields are reset on each attempt, so they describe only the latest one. The
 * HttpConnection methods share the request properties but are separate from the send path.
 */
package oracle.maf.impl.dc.ws.rest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import oracle.maf.api.dc.ws.rest.RestServiceAdapter;

import org.microemu.cldc.http.Connection;

/**
 * A RestServiceAdapter over java.net. The end point of a connection name comes from the
 * connections.properties resource of the thread's context class loader, and each send call
 * requests end point + request URI.
 */
public class RestServiceAdapterImpl implements RestServiceAdapter {
    /**
     * Looked up on every getConnectionEndPoint call; nothing is cached here, so a changed resource
     * is seen on the next request.
     */
    private static final String CONNECTIONS_RESOURCE = "connections.properties";
    private static final String ENCODING_UTF8 = "UTF-8";

    /**
     * Copied onto each connection in getHttpURLConnection and getHttpConnection.
     * getRequestProperties hands out this very map, so a caller's changes to it apply to later
     * requests.
     */
    private final Map<String, String> _requestProperties = new HashMap<String, String>();
    private String _requestMethod = REQUEST_TYPE_GET;
    /**
     * Counts the extra attempts allowed after an IOException: a limit of 2 allows up to three
     * attempts, and a limit of 0 or less allows just one.
     */
    private int _retryLimit;
    private String _connectionName;
    private String _requestURI;
    private boolean _generateAnalyticsEvents;

    /** What the most recent request answered. Header names are matched without regard to case. */
    private int _responseStatus;
    private String _responseMessage;
    private String _responseContentType;
    /**
     * Replaced by a fresh map at the start of each attempt, so a map taken from getResponseHeaders
     * earlier keeps the headers of the answer it came from.
     */
    private Map<String, String> _responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    @Override
    public void addRequestProperty(String key, String value) {
        _requestProperties.put(key, value);
    }

    @Override
    public void clearRequestProperties() {
        _requestProperties.clear();
    }

    @Override
    public void removeRequestProperty(String key) {
        _requestProperties.remove(key);
    }

    @Override
    public Map<String, String> getRequestProperties() {
        return _requestProperties;
    }

    @Override
    public String getResponseHeader(String key) {
        return _responseHeaders.get(key);
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return _responseHeaders;
    }

    @Override
    public void setRequestMethod(String requesttype) {
        // Compared with REQUEST_TYPE_GET in execute to decide whether the payload is sent; any
        // other method string is passed to setRequestMethod unchanged.
        _requestMethod = requesttype;
    }

    @Override
    public String getRequestMethod() {
        return _requestMethod;
    }

    @Override
    public int getRetryLimit() {
        return _retryLimit;
    }

    @Override
    public void setRetryLimit(int retryLimit) {
        _retryLimit = retryLimit;
    }

    @Override
    public String getConnectionName() {
        return _connectionName;
    }

    @Override
    public void setConnectionName(String connectionName) {
        _connectionName = connectionName;
    }

    @Override
    public String send(String payload) throws IOException {
        // The body is decoded as UTF-8 whatever charset the response's content type names.
        return new String(execute(payload), ENCODING_UTF8);
    }

    @Override
    public byte[] sendReceive(String payload) throws IOException {
        return execute(payload);
    }

    @Override
    public InputStream sendRequest(String payload) throws IOException {
        // The whole body is read before this returns, so the stream works from memory and needs no
        // open connection.
        return new ByteArrayInputStream(execute(payload));
    }

    /**
     * Requests end point + request URI and returns the body. An IOException on the way is tried
     * again up to the retry limit; an answer with a status of 400 or more is not tried again and
     * surfaces as an IOException once its status has been recorded.
     */
    private byte[] execute(String payload) throws IOException {
        // A null request URI adds nothing, so the end point alone is requested; end point E with
        // URI /items gives E/items.
        String url = getConnectionEndPoint(_connectionName) + (_requestURI == null ? "" : _requestURI);
        // A GET never sends a body, and an empty payload is treated as none, so setDoOutput is not
        // switched on for either.
        String body = payload == null || payload.isEmpty() || REQUEST_TYPE_GET.equals(_requestMethod) ? null : payload;
        // Only the catch below loops; a return, or the throw after the try, ends the loop.
        for (int attempt = 0; ; attempt++) {
            // Cleared first so that a failed attempt does not leave the previous answer's values
            // visible to the getters.
            _responseStatus = 0;
            _responseMessage = null;
            _responseContentType = null;
            _responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            HttpURLConnection connection = null;
            try {
                connection = getHttpURLConnection(url, _requestMethod, body);
                _responseStatus = connection.getResponseCode();
                _responseMessage = connection.getResponseMessage();
                _responseContentType = connection.getContentType();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    // the status line comes under a null key
                    if (header.getKey() != null) {
                        // Repeated headers are joined with ", ", so two Set-Cookie values a and b
                        // come back as "a, b".
                        _responseHeaders.put(header.getKey(), String.join(", ", header.getValue()));
                    }
                }
                // Only an answer below 400 has its body read; for 400 and above the code falls
                // past the try to the throw below.
                if (_responseStatus < 400) {
                    try (InputStream in = connection.getInputStream()) {
                        return in.readAllBytes();
                    }
                }
            } catch (IOException ioe) {
                // With a limit of 1, attempt 0 fails and continues, and attempt 1 fails and
                // rethrows its own exception; exceptions from earlier attempts are dropped.
                if (attempt >= _retryLimit) {
                    throw ioe;
                }
                continue;
            } finally {
                // Runs on return, on continue and on rethrow alike, so each attempt's connection
                // is released before the next one opens.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Sits outside the try, so this IOException is neither caught nor retried, while the
            // status, message and headers stay recorded for the getters.
            throw new IOException("HTTP " + _responseStatus + " " + _responseMessage + " from " + url);
        }
    }

    /**
     * Opens the connection with the request properties of this adapter and writes the payload
     * (a String as UTF-8, or a byte[]) when there is one.
     */
    @Override
    public HttpURLConnection getHttpURLConnection(String urlString, String requestMethod,
                                                  Object requestPayload) throws IOException {
        // openConnection does not connect yet; the request goes out when the payload stream is
        // opened or the response code is asked for.
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        connection.setRequestMethod(requestMethod);
        // Properties are set before any output is opened, since HttpURLConnection refuses them
        // once connected.
        for (Map.Entry<String, String> property : _requestProperties.entrySet()) {
            connection.setRequestProperty(property.getKey(), property.getValue());
        }
        if (requestPayload != null) {
            // Needed before getOutputStream, which otherwise throws.
            connection.setDoOutput(true);
            // Closing the stream only ends the request body; the connection stays open for the
            // caller to read the response.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(toBytes(requestPayload));
            }
        }
        return connection;
    }

    /**
     * The same as getHttpURLConnection, through the microedition HttpConnection.
     */
    @Override
    public HttpConnection getHttpConnection(String urlString, String requestMethod,
                                            Object requestPayload) throws IOException {
        HttpConnection connection =
            (HttpConnection) new Connection().openConnection(urlString, Connector.READ_WRITE, false);
        connection.setRequestMethod(requestMethod);
        for (Map.Entry<String, String> property : _requestProperties.entrySet()) {
            connection.setRequestProperty(property.getKey(), property.getValue());
        }
        // This path has no setDoOutput step; the payload is written straight to openOutputStream.
        if (requestPayload != null) {
            try (OutputStream out = connection.openOutputStream()) {
                out.write(toBytes(requestPayload));
            }
        }
        return connection;
    }

    /**
     * A byte[] payload is written unchanged. Anything else goes through toString and is encoded as
     * UTF-8, so the number 42 is sent as the two bytes of "42".
     */
    private static byte[] toBytes(Object payload) throws IOException {
        if (payload instanceof byte[]) {
            return (byte[]) payload;
        }
        return payload.toString().getBytes(ENCODING_UTF8);
    }

    @Override
    public OutputStream getOutputStream(HttpConnection httpConnection) throws IOException {
        return httpConnection.openOutputStream();
    }

    @Override
    public InputStream getInputStream(HttpConnection httpConnection) throws IOException {
        return httpConnection.openInputStream();
    }

    /**
     * A failure to close is dropped, as the signature leaves no way to report it.
     */
    @Override
    public void close(HttpConnection httpConnection) {
        try {
            httpConnection.close();
        } catch (IOException ioe) {
            // nothing left to do with a connection that will not close
        }
    }

    /**
     * Returns the URL that connections.properties gives for the name, or null when the name or the
     * file is missing.
     */
    @Override
    public String getConnectionEndPoint(String connectionName) {
        // A null name returns null without opening the resource.
        if (connectionName == null) {
            return null;
        }
        Properties connections = new Properties();
        // try-with-resources closes the stream on every exit, including the early return below; it
        // skips the close when the stream is null.
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(CONNECTIONS_RESOURCE)) {
            if (in == null) {
                return null;
            }
            connections.load(in);
        } catch (IOException ioe) {
            return null;
        }
        // A name that is not in the file also gives null, as Properties.getProperty does for an
        // absent key.
        return connections.getProperty(connectionName);
    }

    @Override
    public int getResponseStatus() {
        return _responseStatus;
    }

    /**
     * Returns the standard reason phrase of the status code, or null for a code it does not know.
     */
    @Override
    public String getHttpStatusMessage(int statusCode) {
        // Only the codes listed here are known; any other, such as 418 or 429, falls to the
        // default and gives null.
        switch (statusCode) {
        case 100: return "Continue";
        case 101: return "Switching Protocols";
        case 200: return "OK";
        case 201: return "Created";
        case 202: return "Accepted";
        case 203: return "Non-Authoritative Information";
        case 204: return "No Content";
        case 205: return "Reset Content";
        case 206: return "Partial Content";
        case 300: return "Multiple Choices";
        case 301: return "Moved Permanently";
        case 302: return "Found";
        case 303: return "See Other";
        case 304: return "Not Modified";
        case 305: return "Use Proxy";
        case 307: return "Temporary Redirect";
        case 308: return "Permanent Redirect";
        case 400: return "Bad Request";
        case 401: return "Unauthorized";
        case 402: return "Payment Required";
        case 403: return "Forbidden";
        case 404: return "Not Found";
        case 405: return "Method Not Allowed";
        case 406: return "Not Acceptable";
        case 407: return "Proxy Authentication Required";
        case 408: return "Request Timeout";
        case 409: return "Conflict";
        case 410: return "Gone";
        case 411: return "Length Required";
        case 412: return "Precondition Failed";
        case 413: return "Content Too Large";
        case 414: return "URI Too Long";
        case 415: return "Unsupported Media Type";
        case 416: return "Range Not Satisfiable";
        case 417: return "Expectation Failed";
        case 421: return "Misdirected Request";
        case 422: return "Unprocessable Content";
        case 426: return "Upgrade Required";
        case 500: return "Internal Server Error";
        case 501: return "Not Implemented";
        case 502: return "Bad Gateway";
        case 503: return "Service Unavailable";
        case 504: return "Gateway Timeout";
        case 505: return "HTTP Version Not Supported";
        default: return null;
        }
    }

    @Override
    public String getResponseMessage() {
        return _responseMessage;
    }

    @Override
    public String getResponseContentType() {
        return _responseContentType;
    }

    @Override
    public void setRequestURI(String requestURI) {
        _requestURI = requestURI;
    }

    @Override
    public String getRequestURI() {
        return _requestURI;
    }

    @Override
    public void setGenerateAnalyticsEvents(boolean generate_events) {
        _generateAnalyticsEvents = generate_events;
    }

    @Override
    public boolean isGenerateAnalyticsEvents() {
        return _generateAnalyticsEvents;
    }
}

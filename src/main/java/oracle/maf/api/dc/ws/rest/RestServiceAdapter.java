/*
 * Declares a REST client adapter. Callers set request properties, method, URI or connection name,
 * then send a payload. Response status, headers and message come from no-argument getters, so they
 * read state held by the adapter, not a send result.
 */
package oracle.maf.api.dc.ws.rest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.microedition.io.HttpConnection;

public interface RestServiceAdapter {
    /**
     * Expected values for setRequestMethod, spelled as HTTP method names.
     */
    public static final String REQUEST_TYPE_GET = "GET";
    public static final String REQUEST_TYPE_POST = "POST";
    public static final String REQUEST_TYPE_PUT = "PUT";
    public static final String REQUEST_TYPE_DELETE = "DELETE";

    void addRequestProperty(String key, String value);

    void clearRequestProperties();

    void removeRequestProperty(String key);

    Map<String, String> getRequestProperties();

    String getResponseHeader(String key);

    Map<String, String> getResponseHeaders();

    void setRequestMethod(String requesttype);

    String getRequestMethod();

    int getRetryLimit();

    void setRetryLimit(int retryLimit);

    String getConnectionName();

    void setConnectionName(String connectionName);

    /**
     * These send variants take the same String payload and return the response as text, raw bytes
     * or a stream.
     */
    String send(String payload) throws IOException;

    byte[] sendReceive(String payload) throws IOException;

    InputStream sendRequest(String payload) throws IOException;

    /**
     * Connection builders cover both the Java ME HttpConnection and java.net HttpURLConnection
     * types; the payload is an untyped Object.
     */
    HttpConnection getHttpConnection(String urlString, 
                               String requestMethod, 
                               Object requestPayload) throws IOException;

    HttpURLConnection getHttpURLConnection(String urlString, 
                               String requestMethod, 
                               Object requestPayload) throws IOException;

    /**
     * The stream and close helpers accept only HttpConnection, not HttpURLConnection.
     */
    OutputStream getOutputStream(HttpConnection httpConnection) throws IOException;

    InputStream getInputStream(HttpConnection httpConnection) throws IOException;

    void close(HttpConnection httpConnection);

    String getConnectionEndPoint(String connectionName);

    int getResponseStatus();

    String getHttpStatusMessage(int statusCode);
    
    String getResponseMessage();

    String getResponseContentType();

    void setRequestURI(String requestURI);

    String getRequestURI();

    /**
     * This class will record (or not) AdfmfEvents when doing 
     * sendReceive style calls
     *
     */
    void setGenerateAnalyticsEvents(boolean generate_events);

    boolean isGenerateAnalyticsEvents();
   
}

/*
 * Wraps Apache HttpClient to send POST and GET requests that return the whole response body as
 * bytes, and a download call that hands the response stream to an OnFileDownload callback. All
 * three methods follow the same steps: refuse when GlobalConfig.unsetValue is -1, set a proxy when
 * it is 3 or 4, apply the GlobalConfig timeouts and buffer size, and add each map entry as a
 * header. They then follow 301 and 302 responses by calling themselves on the first Location
 * header. Each call builds its own client and shuts it down before returning.
 */
package com.torberio.fontsdk.http;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.torberio.fontsdk.GlobalConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpRequestService {

    /**
     * Used only on releases before HONEYCOMB_MR2, where the proxy host and port are read through
     * android.net.Proxy for this context.
     */
    private Context context;

    public HttpRequestService(Context context) {
        this.context = context;
    }

    /**
     * On a 200 or 206 response this receives the body stream, its length (-1 when unknown), its
     * Content-Encoding header and a null redirect. On a 301 or 302 it receives a null stream,
     * length -1, null encoding and the target URL. The stream can only be read during the call,
     * because download shuts the client down as soon as onResponse returns.
     */
    public interface OnFileDownload {
        abstract public void onResponse(InputStream content,
                long contentLength, Header contentEncoding, String redirect_url);
    }

    /**
     * Sends requestData as the raw body, or no body when it is null, and returns the full body of
     * a 200 response. Other statuses return null, except a redirect, whose result comes from a
     * nested post with the same headers and body. Example: a 302 pointing to URL B makes the
     * result whatever post(B, ...) returns.
     */
    public byte[] post(String url, HashMap<String, String> properties,
            byte[] requestData) throws HttpException {
        byte[] retdata = null;
        // A value of -1 blocks the request before any client exists, so the finally block has
        // nothing to release.
        if (GlobalConfig.unsetValue == -1) {
            throw new HttpException("Http NoAvailable");
        }
        DefaultHttpClient client = null;
        HttpResponse response = null;
        try {
            HttpPost request = new HttpPost(url);
            HttpParams params = new BasicHttpParams();
            // A proxy route is set only for values 3 and 4; for any other value the client
            // connects directly.
            if ((GlobalConfig.unsetValue == 3)
                    || (GlobalConfig.unsetValue == 4)) {
                String host = null;
                int port;
                // From HONEYCOMB_MR2 on, the proxy comes from system properties; older releases
                // ask android.net.Proxy. A missing or non-numeric http.proxyPort falls back to 80.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    host = System.getProperties().getProperty("http.proxyHost");
                    try {
                        port = Integer.parseInt(System.getProperties().getProperty(
                                "http.proxyPort"));
                    } catch (NumberFormatException e) {
                        port = 80;
                    }
                } else {
                    host = Proxy.getHost(context);
                    port = Proxy.getPort(context);
                }
                // A null host, meaning no proxy is configured, leaves the route unset, so the
                // request goes out directly even in proxy mode.
                if (host != null) {
                    HttpHost proxy = new HttpHost(host, port);
                    params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                }
            }
            // connectTimeout limits connection setup and readTimeout limits each wait for data; an
            // expired read reaches the catch below as SocketTimeoutException.
            HttpConnectionParams.setConnectionTimeout(params,
                    GlobalConfig.connectTimeout);
            HttpConnectionParams.setSoTimeout(params,
                    GlobalConfig.readTimeout);
            HttpConnectionParams.setSocketBufferSize(params,
                    GlobalConfig.bufferSize);
            // Automatic redirects are off, so the status check below sees 301 and 302 itself and
            // repeats the request, keeping the method POST and sending the body again.
            HttpClientParams.setRedirecting(params, false);
            client = new DefaultHttpClient(params);
            // Each map entry becomes one request header; a null or empty map adds none.
            if (null != properties && properties.size() > 0) {
                Iterator<String> iters = properties.keySet().iterator();
                while (iters.hasNext()) {
                    String key = iters.next();
                    String value = properties.get(key);
                    request.addHeader(key, value);
                }
            }
            if (null != requestData) {
                ByteArrayEntity reqEntity = new ByteArrayEntity(requestData);
                request.setEntity(reqEntity);
            }
            HttpContext httpContext = new BasicHttpContext();
            response = client.execute(request, httpContext);
            if (response == null) {
                return null;
            }
            // The body is read fully into memory here, before the finally block shuts the
            // connection manager down.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    retdata = EntityUtils.toByteArray(entity);
                }
            } else {
                if ((response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY)
                        || (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY)) {
                    String redirect_url = response.getHeaders("location")[0]
                            .getValue();
                    // The nested call creates and shuts down its own client, while this one stays
                    // open until it returns; each further hop adds one level of recursion.
                    retdata =post(redirect_url, properties, requestData);
                }
            }
        } catch (SocketTimeoutException ste) {
            throw new HttpException(ste.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpException(e.getMessage());
        } finally {
            // Runs on success, on the early null return and on every exception, so each client
            // created here is released.
            if (null != client)
                client.getConnectionManager().shutdown();
        }
        return retdata;
    }

    /**
     * Same flow as post, but it sends a GET with no body: it returns the body of a 200 response,
     * null for other statuses, and the result of a nested get for a 301 or 302.
     */
    public byte[] get(String url, HashMap<String, String> properties)
            throws HttpException {
        byte[] retdata = null;
        if (GlobalConfig.unsetValue == -1) {
            throw new HttpException("Http NoAvailable");
        }
        DefaultHttpClient client = null;
        HttpResponse response = null;
        try {
            HttpParams params = new BasicHttpParams();
            if ((GlobalConfig.unsetValue == 3)
                    || (GlobalConfig.unsetValue == 4)) {
                String host = null;
                int port;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    host = System.getProperties().getProperty("http.proxyHost");
                    // An unreadable proxy port falls back to 80 here.
                    try {
                        port = Integer.parseInt(System.getProperties()
                                .getProperty("http.proxyPort"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        port = 80;
                    }
                } else {
                    host = Proxy.getHost(context);
                    port = Proxy.getPort(context);
                }
                if (host != null) {
                    HttpHost proxy = new HttpHost(host, port);
                    params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                }
            }
            HttpConnectionParams.setConnectionTimeout(params,
                    GlobalConfig.connectTimeout);
            HttpConnectionParams.setSoTimeout(params,
                    GlobalConfig.readTimeout);
            HttpConnectionParams.setSocketBufferSize(params,
                    GlobalConfig.bufferSize);
            HttpClientParams.setRedirecting(params, false);
            client = new DefaultHttpClient(params);
            HttpGet request = new HttpGet(url);
            if (null != properties && properties.size() > 0) {
                Iterator<String> iters = properties.keySet().iterator();
                while (iters.hasNext()) {
                    String key = iters.next();
                    String value = properties.get(key);
                    request.addHeader(key, value);
                }
            }
            HttpContext httpContext = new BasicHttpContext();
            response = client.execute(request, httpContext);
            if (response == null) {
                return null;
            }
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    retdata = EntityUtils.toByteArray(entity);
                }
            } else {
                if ((response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY)
                        || (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY)) {
                    String redirect_url = response.getHeaders("location")[0]
                            .getValue();
                    // The redirect reuses the same headers; if the chain ends on a status other
                    // than 200 or a redirect, null comes back up through every level.
                    retdata = get(redirect_url, properties);
                }
            }
        } catch (SocketTimeoutException ste) {
            throw new HttpException(ste.getMessage());
        } catch (IOException e) {
            throw new HttpException(e.getMessage());
        } finally {
            if (null != client)
                client.getConnectionManager().shutdown();
        }
        return retdata;
    }

    /**
     * Sends a GET when isGet is true, otherwise a POST without a body. Unlike post and get it also
     * accepts 206 Partial Content, and it returns nothing, so results reach the caller only
     * through the callback.
     */
    public void download(String url, HashMap<String, String> properties,
            OnFileDownload download, boolean isGet) throws HttpException {
        if (GlobalConfig.unsetValue == -1) {
            throw new HttpException("Http NoAvailable");
        }
        DefaultHttpClient client = null;
        try {
            HttpParams params = new BasicHttpParams();
            if ((GlobalConfig.unsetValue == 3)
                    || (GlobalConfig.unsetValue == 4)) {
                String host = null;
                int port;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    host = System.getProperties().getProperty("http.proxyHost");
                    try {
                        port = Integer.parseInt(System.getProperties().getProperty(
                                "http.proxyPort"));
                    } catch (NumberFormatException e) {
                        port = 80;
                    }
                } else {
                    host = Proxy.getHost(context);
                    port = Proxy.getPort(context);
                }
                if (host != null) {
                    HttpHost proxy = new HttpHost(host, port);
                    params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                }
            }
            HttpConnectionParams.setConnectionTimeout(params,
                    GlobalConfig.connectTimeout);
            HttpConnectionParams.setSoTimeout(params,
                    GlobalConfig.readTimeout);
            HttpConnectionParams.setSocketBufferSize(params,
                    GlobalConfig.bufferSize);
            HttpClientParams.setRedirecting(params, false);
            client = new DefaultHttpClient(params);
            HttpContext httpContext = new BasicHttpContext();
            HttpResponse response = null;
            // The two branches differ only in request type; the POST built here never carries an
            // entity.
            if (isGet) {
                HttpGet request = new HttpGet(url);
                if (null != properties && properties.size() > 0) {
                    Iterator<String> iters = properties.keySet().iterator();
                    while (iters.hasNext()) {
                        String key = iters.next();
                        String value = properties.get(key);
                        request.addHeader(key, value);
                    }
                }
                response = client.execute(request, httpContext);
            } else {
                HttpPost request = new HttpPost(url);
                if (null != properties && properties.size() > 0) {
                    Iterator<String> iters = properties.keySet().iterator();
                    while (iters.hasNext()) {
                        String key = iters.next();
                        String value = properties.get(key);
                        request.addHeader(key, value);
                    }
                }
                response = client.execute(request, httpContext);
            }
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
                    || response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
                final HttpEntity entity = response.getEntity();
                // onResponse must read the stream before it returns, because the finally block
                // below shuts down the connection manager and closes the connection behind the
                // stream.
                download.onResponse(entity.getContent(),
                        entity.getContentLength(),
                        entity.getContentEncoding(), null);
            } else {
                // Statuses other than 200, 206, 301 and 302 end the call normally without invoking
                // the callback at all.
                if ((response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY)
                        || (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY)) {
                    String redirect_url = response.getHeaders("location")[0]
                            .getValue();
                    // The callback is told about each hop before the nested download runs.
                    // Example: a 302 to B and then a 200 give two calls, first (null, -1, null, B)
                    // and then the stream from B.
                    download.onResponse(null, -1, null, redirect_url);
                    download(redirect_url, properties, download, isGet);
                }
            }
        } catch (SocketTimeoutException ste) {
            throw new HttpException(ste.getMessage());
        } catch (IOException e) {
            throw new HttpException(e.getMessage());
        } catch (Exception e) {
            throw new HttpException(e.getMessage());
        } finally {
            if (null != client)
                client.getConnectionManager().shutdown();
        }
    }}

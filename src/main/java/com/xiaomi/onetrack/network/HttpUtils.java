/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as a string, or null
 * when the exchange fails. postBytes writes a raw byte body with identifying headers taken from
 * ConfigManager, AppContext and NetworkUtils. post and get pass a string map to request, which
 * turns it into a URL-encoded query with buildQuery and puts that query either in the URL or in
 * the body, depending on the method name. When signing is requested, buildQuery appends a pair
 * whose value is buildSignature's hash over the sorted map. isUrlReachable stands apart: it probes
 * a URL, follows redirects itself up to MAX_REDIRECTS hops, and reports the outcome as a boolean.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class HttpUtils {
    private static String TAG = StringDecryptor.decode(new byte[0], 233);
    public static final String QUERY_SEPARATOR = StringDecoder.decode(new byte[0], 85);
    /**
     * Limits the redirect hops isUrlReachable follows itself; if the response after the third hop
     * is still a redirect, the method gives up and returns true.
     */
    private static final int MAX_REDIRECTS = 3;
    public static final String REQUEST_KEY = StringDecryptor.decode(new byte[0], 73);
    public static final String REQUEST_VALUE = StringDecryptor.decode(new byte[0], 139);
    public static final String RESPONSE_KEY = StringDecoder.decode(new byte[0], 101);
    public static final String RESPONSE_VALUE = StringDecoder.decode(new byte[0], 104);
    private static final String HEADER_NAME = StringDecoder.decode(new byte[0], 147);
    private static final String HEADER_VALUE = StringDecoder.decode(new byte[0], 203);
    private static final String PARAM_NAME = StringDecoder.decode(new byte[0], 1);
    private static final String PARAM_VALUE = StringDecoder.decode(new byte[0], 184);
    private static final String ENTRY_NAME = StringDecoder.decode(new byte[0], 137);
    private static final String ENTRY_VALUE = StringDecoder.decode(new byte[0], 218);
    /**
     * Timeouts in milliseconds, 10 s to connect and 15 s to read, applied to every connection
     * opened in this class.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    private HttpUtils() {
    }

    /**
     * Sends body unchanged in a single write and returns the response text. Any IOException,
     * including the one HttpURLConnection raises from getInputStream for an error status, is
     * logged and turned into null, so callers must check for null rather than rely on the declared
     * exception.
     */
    public static String postBytes(String url, byte[] body) throws IOException {
        Logger2.d(TAG, StringDecryptor.decode(new byte[0], 53) + url + StringDecoder.decode(new byte[0], 157) + body.length);
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecryptor.decode(new byte[0], 78));
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 246), StringDecryptor.decode(new byte[0], 63));
            // The second element of ConfigManager's id array is sent as a header and logged, so
            // getIds must return at least two elements.
            String keyId = ConfigManager.getInstance().getIds()[1];
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 112), keyId);
            // These header values are computed on every call: wall-clock time in milliseconds, the
            // current network type and the app info string.
            connection.setRequestProperty(StringDecryptor.decode(new byte[0], 105), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(StringDecryptor.decode(new byte[0], 155), NetworkUtils.getNetType(AppContext.getContext()).toString());
            connection.setRequestProperty(StringDecryptor.decode(new byte[0], 193), AppContext.getAppInfo());
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 214), StringDecryptor.decode(new byte[0], 65));
            Logger2.d(TAG, StringDecoder.decode(new byte[0], 27) + keyId);
            outputStream = connection.getOutputStream();
            outputStream.write(body, 0, body.length);
            outputStream.flush();
            // Asking for the status code completes the request, so the body must already be fully
            // written and flushed at this point.
            int responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();
            byte[] readFully = IoUtils.readFully(inputStream);
            Logger2.d(TAG, String.format(StringDecryptor.decode(new byte[0], 95), url, Integer.valueOf(responseCode)));
            return new String(readFully, StringDecoder.decode(new byte[0], 223));
        } catch (IOException e) {
            Logger2.e(TAG, String.format(StringDecryptor.decode(new byte[0], 111), url, e.getMessage()));
            return null;
        } finally {
            // Cleanup runs on success and on failure alike, closing the streams before the
            // connection that owns them.
            IoUtils.close(inputStream);
            IoUtils.close(outputStream);
            IoUtils.close(connection);
        }
    }

    /**
     * Signs by default; the three-argument overload lets a caller send the map unsigned.
     */
    public static String post(String url, Map<String, String> map) throws IOException {
        return post(url, map, true);
    }

    public static String post(String url, Map<String, String> map, boolean sign) throws IOException {
        return request(StringDecryptor.decode(new byte[0], 242), url, map, sign);
    }

    /**
     * An empty URL counts as reachable. Otherwise any final status outside the 3xx and 5xx classes
     * counts as reachable, so 200 and 404 both give true and 503 gives false. Errors give false,
     * except a ProtocolException whose message contains one fixed text, which gives true.
     */
    public static boolean isUrlReachable(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger2.d(TAG, StringDecryptor.decode(new byte[0], 247));
            return true;
        }
        HttpURLConnection httpURLConnection = null;
        int redirectCount = 0;
        int responseCode = 0;
        String currentUrl = url;
        try {
            // Follows redirects by hand, giving up after MAX_REDIRECTS hops
            while (true) {
                // Trace with four 301 replies in a row: passes one to four send requests while the
                // count goes 0, 1, 2, 3, and the fifth pass sees 3 and returns true.
                if (redirectCount >= MAX_REDIRECTS) {
                    Logger2.d(TAG, StringDecryptor.decode(new byte[0], 79));
                    return true;
                }
                // A 3xx from the previous pass means the next target is read from one of that
                // response's header fields, and the old connection is closed before it is
                // replaced. If the header is absent, the null URL makes the URL constructor fail,
                // and the general catch returns false.
                if (responseCode / 100 == 3) {
                    redirectCount++;
                    currentUrl = httpURLConnection.getHeaderField(StringDecryptor.decode(new byte[0], 75));
                    IoUtils.close(httpURLConnection);
                    Logger2.d(TAG, StringDecryptor.decode(new byte[0], 128) + currentUrl);
                }
                httpURLConnection = (HttpURLConnection) new URL(currentUrl).openConnection();
                // Automatic redirects are turned off so that each hop comes back here and is
                // counted.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[0], 192));
                httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                responseCode = httpURLConnection.getResponseCode();
                Logger2.d(TAG, StringDecoder.decode(new byte[0], 220) + currentUrl + StringDecryptor.decode(new byte[0], 245) + responseCode);
                // Classifies by status class using integer division, so 404 maps to 4 and 503 maps
                // to 5.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException protocolException) {
            if (!TextUtils.isEmpty(protocolException.getMessage()) && protocolException.getMessage().contains(StringDecryptor.decode(new byte[0], 162))) {
                Logger2.d(TAG, StringDecoder.decode(new byte[0], 225));
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.e(TAG, StringDecryptor.decode(new byte[0], 187) + e.getMessage());
            return false;
        } finally {
            // Closes whichever connection is current, including one left open by a return inside
            // the loop; errors from closing are swallowed so they cannot change the result.
            try {
                IoUtils.close(httpURLConnection);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * With no map, nothing is sent as a query and signing is off.
     */
    public static String get(String url) throws IOException {
        return get(url, null, false);
    }

    /**
     * Passing a map turns signing on by default.
     */
    public static String get(String url, Map<String, String> map) throws IOException {
        return get(url, map, true);
    }

    public static String get(String url, Map<String, String> map, boolean sign) throws IOException {
        return request(StringDecryptor.decode(new byte[0], 115), url, map, sign);
    }

    /**
     * One method name appends the query to the URL after a separator, another only sets a request
     * method, and a third sends the query as the request body. Every exception, not only
     * IOException, is logged and yields null.
     */
    private static String request(String method, String url, Map<String, String> map, boolean sign) {
        String fullUrl = url;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            // With a null map buildQuery is skipped, so no signature is sent even when sign is
            // true.
            String buildQuery = map == null ? null : buildQuery(map, sign);
            if (StringDecoder.decode(new byte[0], 163).equals(method) && buildQuery != null) {
                fullUrl = url + StringDecoder.decode(new byte[0], 99) + buildQuery;
            }
            httpURLConnection = (HttpURLConnection) new URL(fullUrl).openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            if (StringDecryptor.decode(new byte[0], 254).equals(method)) {
                httpURLConnection.setRequestMethod(StringDecryptor.decode(new byte[0], 16));
            } else if (StringDecoder.decode(new byte[0], 86).equals(method) && buildQuery != null) {
                httpURLConnection.setRequestMethod(StringDecryptor.decode(new byte[0], 254));
                httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[0], 197), StringDecoder.decode(new byte[0], 137));
                httpURLConnection.setDoOutput(true);
                // Output must be enabled before getOutputStream is called; the query is encoded
                // with a named charset and written in one call.
                byte[] bytes = buildQuery.getBytes(StringDecoder.decode(new byte[0], 155));
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            }
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] readFully = IoUtils.readFully(inputStream);
            Logger2.d(TAG, String.format(StringDecryptor.decode(new byte[0], 219), url, Integer.valueOf(responseCode)));
            return new String(readFully, StringDecryptor.decode(new byte[0], 248));
        } catch (Exception e) {
            Logger2.e(TAG, StringDecoder.decode(new byte[0], 153), e);
            return null;
        } finally {
            IoUtils.close(inputStream);
            IoUtils.close(outputStream);
            IoUtils.close(httpURLConnection);
        }
    }

    /**
     * Joins URL-encoded key/value pairs with a separator, skipping null or empty keys and
     * substituting a fixed text for null values. Pair order follows the map's own iteration order,
     * while the signature sorts its keys, so query order does not affect the signature. If an
     * encoding name is rejected, the error is logged and the partly built string is returned.
     */
    private static String buildQuery(Map<String, String> map, boolean sign) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> next : map.entrySet()) {
                if (!TextUtils.isEmpty(next.getKey())) {
                    if (sb.length() > 0) {
                        sb.append(StringDecryptor.decode(new byte[0], 46));
                    }
                    sb.append(URLEncoder.encode(next.getKey(), StringDecryptor.decode(new byte[0], 72)));
                    sb.append(StringDecoder.decode(new byte[0], 48));
                    sb.append(URLEncoder.encode(next.getValue() == null ? StringDecoder.decode(new byte[0], 68) : next.getValue(), StringDecryptor.decode(new byte[0], 98)));
                }
            }
            // The signature pair goes last, preceded by a separator only when other pairs exist,
            // so a map whose keys are all empty yields only the signature pair.
            if (sign) {
                String buildSignature = buildSignature(map);
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decode(new byte[0], 167));
                }
                sb.append(URLEncoder.encode(StringDecryptor.decode(new byte[0], 39), StringDecoder.decode(new byte[0], 50)));
                sb.append(StringDecoder.decode(new byte[0], 246));
                sb.append(URLEncoder.encode(buildSignature, StringDecryptor.decode(new byte[0], 99)));
            }
        } catch (UnsupportedEncodingException unused) {
            Logger2.e(TAG, StringDecryptor.decode(new byte[0], 59));
        }
        return sb.toString();
    }

    /**
     * Sorts keys in natural String order and concatenates each non-empty key directly followed by
     * its raw value, then appends a fixed suffix and returns HashUtils' hex digest of the result.
     * Sorting makes equal maps sign alike whatever their iteration order. For {b=2, a=1} the
     * hashed text is a1b2 plus the suffix, and a null map hashes the suffix alone.
     */
    public static String buildSignature(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            ArrayList keys = new ArrayList(map.keySet());
            Collections.sort(keys);
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key);
                    // A null value is appended as the four characters null, unlike buildQuery,
                    // which substitutes its own text.
                    sb.append(map.get(key));
                }
            }
        }
        sb.append(StringDecryptor.decode(new byte[0], 177));
        return HashUtils.digestStringHex(sb.toString());
    }
}

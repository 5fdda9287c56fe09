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
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    private HttpUtils() {
    }

    public static String postBytes(String str, byte[] bArr) throws IOException {
        Logger2.d(TAG, StringDecryptor.decode(new byte[0], 53) + str + StringDecoder.decode(new byte[0], 157) + bArr.length);
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) new URL(str).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecryptor.decode(new byte[0], 78));
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 246), StringDecryptor.decode(new byte[0], 63));
            String str2 = ConfigManager.getInstance().getIds()[1];
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 112), str2);
            connection.setRequestProperty(StringDecryptor.decode(new byte[0], 105), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(StringDecryptor.decode(new byte[0], 155), NetworkUtils.getNetType(AppContext.getContext()).toString());
            connection.setRequestProperty(StringDecryptor.decode(new byte[0], 193), AppContext.getAppInfo());
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 214), StringDecryptor.decode(new byte[0], 65));
            Logger2.d(TAG, StringDecoder.decode(new byte[0], 27) + str2);
            outputStream = connection.getOutputStream();
            outputStream.write(bArr, 0, bArr.length);
            outputStream.flush();
            int responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();
            byte[] readFully = IoUtils.readFully(inputStream);
            Logger2.d(TAG, String.format(StringDecryptor.decode(new byte[0], 95), str, Integer.valueOf(responseCode)));
            return new String(readFully, StringDecoder.decode(new byte[0], 223));
        } catch (IOException e) {
            Logger2.e(TAG, String.format(StringDecryptor.decode(new byte[0], 111), str, e.getMessage()));
            return null;
        } finally {
            IoUtils.close(inputStream);
            IoUtils.close(outputStream);
            IoUtils.close(connection);
        }
    }

    public static String post(String str, Map<String, String> map) throws IOException {
        return post(str, map, true);
    }

    public static String post(String str, Map<String, String> map, boolean z) throws IOException {
        return request(StringDecryptor.decode(new byte[0], 242), str, map, z);
    }

    public static boolean isUrlReachable(String str) {
        if (TextUtils.isEmpty(str)) {
            Logger2.d(TAG, StringDecryptor.decode(new byte[0], 247));
            return true;
        }
        HttpURLConnection httpURLConnection = null;
        int redirectCount = 0;
        int responseCode = 0;
        String str2 = str;
        try {
            // Follows redirects by hand, giving up after MAX_REDIRECTS hops
            while (true) {
                if (redirectCount >= MAX_REDIRECTS) {
                    Logger2.d(TAG, StringDecryptor.decode(new byte[0], 79));
                    return true;
                }
                if (responseCode / 100 == 3) {
                    redirectCount++;
                    str2 = httpURLConnection.getHeaderField(StringDecryptor.decode(new byte[0], 75));
                    IoUtils.close(httpURLConnection);
                    Logger2.d(TAG, StringDecryptor.decode(new byte[0], 128) + str2);
                }
                httpURLConnection = (HttpURLConnection) new URL(str2).openConnection();
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[0], 192));
                httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                responseCode = httpURLConnection.getResponseCode();
                Logger2.d(TAG, StringDecoder.decode(new byte[0], 220) + str2 + StringDecryptor.decode(new byte[0], 245) + responseCode);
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
            try {
                IoUtils.close(httpURLConnection);
            } catch (Exception ignored) {
            }
        }
    }

    public static String get(String str) throws IOException {
        return get(str, null, false);
    }

    public static String get(String str, Map<String, String> map) throws IOException {
        return get(str, map, true);
    }

    public static String get(String str, Map<String, String> map, boolean z) throws IOException {
        return request(StringDecryptor.decode(new byte[0], 115), str, map, z);
    }

    private static String request(String str, String str2, Map<String, String> map, boolean z) {
        String str3 = str2;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            String buildQuery = map == null ? null : buildQuery(map, z);
            if (StringDecoder.decode(new byte[0], 163).equals(str) && buildQuery != null) {
                str3 = str2 + StringDecoder.decode(new byte[0], 99) + buildQuery;
            }
            httpURLConnection = (HttpURLConnection) new URL(str3).openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            if (StringDecryptor.decode(new byte[0], 254).equals(str)) {
                httpURLConnection.setRequestMethod(StringDecryptor.decode(new byte[0], 16));
            } else if (StringDecoder.decode(new byte[0], 86).equals(str) && buildQuery != null) {
                httpURLConnection.setRequestMethod(StringDecryptor.decode(new byte[0], 254));
                httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[0], 197), StringDecoder.decode(new byte[0], 137));
                httpURLConnection.setDoOutput(true);
                byte[] bytes = buildQuery.getBytes(StringDecoder.decode(new byte[0], 155));
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            }
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] readFully = IoUtils.readFully(inputStream);
            Logger2.d(TAG, String.format(StringDecryptor.decode(new byte[0], 219), str2, Integer.valueOf(responseCode)));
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

    private static String buildQuery(Map<String, String> map, boolean z) {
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
            if (z) {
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

    public static String buildSignature(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            ArrayList arrayList = new ArrayList(map.keySet());
            Collections.sort(arrayList);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (!TextUtils.isEmpty(str)) {
                    sb.append(str);
                    sb.append(map.get(str));
                }
            }
        }
        sb.append(StringDecryptor.decode(new byte[0], 177));
        return HashUtils.digestStringHex(sb.toString());
    }
}

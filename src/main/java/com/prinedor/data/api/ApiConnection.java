/*
 * Builds signed request URLs and sends them through OkHttpUtils, returning the response body as
 * text. Entry points that take a parameter map first call generateRequestUrl, which adds common
 * fields, sorts keys case-insensitively, URL-encodes each pair onto the base URL and appends an
 * MD5 hash of the values plus a fixed key. Entry points that take a URL send it unchanged. Both
 * GET and POST carry every parameter in the URL alone. A null or unsuccessful response is logged
 * and thrown as NetworkException.
 */
package com.prinedor.data.api;

import android.text.TextUtils;

import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.exception.NetworkException;
import com.prinedor.manager.AppManager;
import com.prinedor.util.CommonUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneUtils;
import com.prinedor.util.SPUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Response;

public class ApiConnection {

    enum Method {GET, POST}

    /**
     * Logs at error level, tagged with the last '&'-separated segment that starts with "service=";
     * the tag stays empty when the URL is empty or has no such segment.
     */
    private void printResponseLog(String url, String responseMessage, int responseCode, String responseBody) {

        String endString = "";
        if (!TextUtils.isEmpty(url)) {
            String[] items = url.split("&");
            for (String item : items) {
                if (item.startsWith("service=")) {
                    endString = item;
                }
            }
        }

        String logMessage = "\n[" + endString + "] \n" + url + "\n" + "response[message]" + responseMessage + "\n"
                + "response[code]" + responseCode + "\n" + "response[body]" + responseBody;

        LogUtil.e(logMessage);
    }

    /**
     * The caller's map must be non-null and mutable, because the common parameters are put into it
     * in place.
     */
    public String requestDataForPost(Map<String, String> params) throws Exception {
        String fullUrl = generateRequestUrl(params);
        LogUtil.e("url=====>" + fullUrl);
        return requestData(fullUrl, params, Method.POST);
    }

    public String requestDataForPost(String url) throws Exception {
        return requestData(url, null, Method.POST);
    }

    public String requestData(Map<String, String> params) throws Exception {
        String fullUrl = generateRequestUrl(params);
        LogUtil.e("url=====>" + fullUrl);
        return requestData(fullUrl, params, Method.GET);
    }

    public String requestData(String url) throws Exception {
        return requestData(url, null, Method.GET);
    }

    /**
     * params is accepted but never read, since both request paths send only the URL; a null method
     * returns an empty string.
     */
    public String requestData(String fullUrl, Map<String, String> params, Method method) throws Exception {
        String response = "";
        if (method == Method.GET) {
            response = requestDataByGet(fullUrl);
        } else if (method == Method.POST) {
            response = requestDataByPost(fullUrl);
        }
        return response;
    }

    /**
     * A null response throws NetworkException with code -1. A non-2xx response logs an empty body
     * and throws with the HTTP message and code. Otherwise the body is returned.
     */
    private String requestDataByPost(String fullUrl) throws Exception {
        Response response = OkHttpUtils.post()
                .url(fullUrl)
                .build()
                .execute();

        if (response == null) {
            printResponseLog(fullUrl, null, -1, null);
            throw new NetworkException("response is null!", -1);
        } else if (!response.isSuccessful()) {
            printResponseLog(fullUrl, response.message(), response.code(), "");
            throw new NetworkException(response.message(), response.code());
        } else {
            // string() consumes the body, so it is read once here, and the same text is both
            // logged and returned.
            String body = response.body().string();

            printResponseLog(fullUrl, response.message(), response.code(), body);

            return body;
        }
    }

    /**
     * Same outcome handling as requestDataByPost, but issues a GET.
     */
    private String requestDataByGet(String fullUrl) throws Exception {
        Response response = OkHttpUtils.get()
                .url(fullUrl)
                .build()
                .execute();
        if (response == null) {
            printResponseLog(fullUrl, null, -1, null);
            throw new NetworkException("response is null!", -1);
        } else if (!response.isSuccessful()) {
            printResponseLog(fullUrl, response.message(), response.code(), "");
            throw new NetworkException(response.message(), response.code());
        } else {
            String body = response.body().string();

            printResponseLog(fullUrl, response.message(), response.code(), body);

            return body;
        }
    }

    /**
     * Example: with user keys "b"="2" and "A"="1", case-insensitive sorting puts A before appid
     * before b. The signed string therefore starts "1", then the appid value, then "2", and so on,
     * ending with the fixed key. The URL ends with hash=<md5 of that string>.
     */
    public String generateRequestUrl(Map<String, String> params) {
        params = addCommonParam(params);

        // addCommonParam always adds entries, so the map is never empty here and sortMapByKey's
        // null return cannot occur.
        params = sortMapByKey(params);

        Set<String> sets = params.keySet();

        StringBuilder builder = new StringBuilder();

        StringBuilder stringBuilder = new StringBuilder();
        String apiUrl = SPUtils.getStringValue(SPUtils.API_URL);
        // Parameters are appended directly after this base, so a stored URL must already end with
        // '?' or '&', as the default does.
        stringBuilder.append(TextUtils.isEmpty(apiUrl) ? "http://api.service.example:8808/client/phone.htm?" : apiUrl);

        for (String key : sets) {
            String value = params.get(key);
            // A null value becomes an empty string in both the signature and the query.
            if (value == null) value = "";
            // Only raw, unencoded values enter the signature; keys do not, and order comes from
            // the sorted map.
            builder.append(value);
            stringBuilder.append(encodeString(key))
                    .append("=")
                    .append(encodeString(value))
                    .append("&");
        }

        // 签名：按键排序后的参数值拼接密钥，再取 MD5
        builder.append("YOUR_SIGN_KEY");

        // Every pair already ends with '&', so hash is appended as the final parameter. getBytes
        // uses the platform default charset.
        stringBuilder.append("hash").append("=").append(CommonUtils.toMd5(builder.toString().getBytes()));

        return stringBuilder.toString();
    }

    /**
     * Null and empty values are returned unchanged. If encoding throws, the raw value is used;
     * UTF-8 is required on every Java platform.
     */
    private String encodeString(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null rather than an empty map for null or empty input. Keys that differ only by case
     * compare equal, so they collapse into one entry.
     */
    private Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = new TreeMap<String, String>(new ParamComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    class ParamComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            return o1.compareToIgnoreCase(o2);
        }
    }

    /**
     * Overwrites any caller keys with the same names. nettype falls back to "1" if reading the
     * network state throws. timespan changes every millisecond, so repeated calls produce
     * different URLs and hashes.
     */
    private Map<String, String> addCommonParam(Map<String, String> params) {

        try {
            String netWorkStateStr = "" + NetWorkUtils.getNetworkState();
            params.put("nettype", netWorkStateStr);
        } catch (Exception e) {
            params.put("nettype", "" + 1);
        }

        params.put("appid", AppManager.API_ID + "");
        params.put("usercode", PhoneUtils.generateUserCode());
        params.put("uid", SPUtils.getStringValue("uid"));
        params.put("timespan", System.currentTimeMillis() + "");
        params.put("spinfocode", "00000600831");
        params.put("version", "40");

        return params;
    }
}

/*
 * HTTP helpers for JSON and form requests. They build query parameters holding a device id, a flag
 * and a signature derived from both. They also POST JSON text or raw, optionally gzipped, bytes
 * and read responses from GET requests. Some methods use Apache DefaultHttpClient and others
 * HttpURLConnection. Each call makes its own client or connection, and the class shares no state.
 */
package com.renbetor.apps.xlibrary.network;

import android.content.Context;
import android.util.Log;

import com.renbetor.apps.xlibrary.misc.X;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JsonClient {

    /**
     * The result starts with "&", so it is meant to be added to an existing query string; it
     * differs from doGetParams only in the v value.
     */
    public static String doGetParamsEx(String flag, Context context) {
        String imei = X.Helper.getIMEI(context);
        String params = "";
        params += "&d=" + imei;
        params += "&s="
                + getSign(imei, flag);
        params += "&t=" + flag;
        params += "&v=1.0.0";
        return params;
    }

    public static String doGetParams(String flag, Context context) {
        String imei = X.Helper.getIMEI(context);
        String params = "";
        params += "&d=" + imei;
        params += "&s="
                + getSign(imei, flag);
        params += "&t=" + flag;
        params += "&v=1.0";
        return params;
    }

    public static String getSign(String deviceId, String flag) {
        // k1 comes from X.EncryptHelper.Code on a fixed string, and the signature hashes deviceId,
        // k1 and flag in that order, so changing the order changes s.
        String k1 = X.EncryptHelper.Code("sotfBZPMTKFRE@EGMoo]RP<<L<LL", false);
        String k2 = X.EncryptHelper.md5(deviceId + k1 + flag);
        return k2;
    }

    public static String postRequest(String actionUrl, String json, boolean zipped)
            throws Exception {
        Log.e("JsonClient", "  URL = " + actionUrl);
        Log.e("JsonClient", " JSON = " + json);
        HttpPost post = new HttpPost(actionUrl);
        // build the string entity
        StringEntity yourEntity = new StringEntity(json, "UTF-8");
        // set the entity
        post.setEntity(yourEntity);

        DefaultHttpClient client = new DefaultHttpClient();
        // Sets only the connection-establish timeout, at 15 seconds.
        client.getParams().setParameter("http.connection.timeout", 15000); // 15s
        String results = "";
        HttpResponse response = client.execute(post);
        // Any status other than 200 returns "" instead of throwing; failures inside execute
        // propagate to the caller.
        if (response.getStatusLine().getStatusCode() == 200) {
            results = EntityUtils.toString(response.getEntity(), "UTF-8");
        }
        // Releases the connection once the body has been read into results.
        post.abort();
        Log.e("JsonClient", " RESP = " + results);
        return results;
    }

    public static InputStream postRowData(String actionUrl, byte[] json, boolean zipped)
            throws Exception {
        URL url = new URL(actionUrl);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        // 设置为POST
        urlConn.setRequestMethod("POST");
        urlConn.setDoOutput(true);
        urlConn.setDoInput(true);
        urlConn.setConnectTimeout(8000); // 8s
        if (zipped)
            urlConn.setRequestProperty("content-encoding", "gzip");
        byte[] compressedData = json;
        // Closing the gzip stream writes its trailer, so toByteArray must come after close.
        if (zipped) {
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteOutputStream);
            gzipOutputStream.write(compressedData);
            gzipOutputStream.flush();
            gzipOutputStream.close();
            compressedData = byteOutputStream.toByteArray();
        }

        // write the body in 2048-byte chunks
        int index = 0;
        int i = 2048;
        int length = compressedData.length;
        // Writes chunks of at most 2048 bytes, so 5000 bytes go out as 2048, 2048 and 904, with a
        // 10 ms pause after each; an empty body skips the loop.
        while (index < length) {
            if (index + i > length)
                i = length - index;
            urlConn.getOutputStream().write(compressedData, index, i);
            index += i;
            Thread.sleep(10);
        }

        urlConn.getOutputStream().flush();
        urlConn.getOutputStream().close();
        // The caller owns the returned response stream and must read and close it; this method
        // never disconnects.
        return urlConn.getInputStream();
    }

    public static String getRequest(String actionUrl, boolean inputR) throws Exception {
        String results = "";
        URL url = new URL(actionUrl);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        urlConn.setRequestMethod("GET");
        urlConn.setConnectTimeout(8000); // 8s
        // HttpURLConnection throws here for HTTP error statuses, so those errors reach the caller.
        InputStream is = urlConn.getInputStream();
        StringBuilder builder = new StringBuilder();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] bytes = new byte[2048];
        int len;
        try {
            while ((len = is.read(bytes)) > 0) {
                os.write(bytes, 0, len);
            }
        } finally {
            is.close();
            urlConn.disconnect();
        }
        // Decodes the response with the platform default charset.
        results = os.toString();
        builder.append(results);
        return builder.toString();
    }

    public static String getRequest(String url) throws Exception {
        String results = "";
        HttpGet request = new HttpGet(url);
        DefaultHttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.connection.timeout", 8000); // 8s
        HttpResponse response = client.execute(request);
        if (response.getStatusLine().getStatusCode() == 200) {
            // Without a charset argument, EntityUtils uses the charset the response declares and
            // falls back to ISO-8859-1.
            results = EntityUtils.toString(response.getEntity());
        }
        request.abort();
        return results;
    }

    public static String postServerlet(String Url, String params) {

        String Result = "";
        List<BasicNameValuePair> ListParams = new ArrayList<BasicNameValuePair>();

        try {
            // Each top-level key becomes a form field, and getString turns non-string values into
            // their string form; invalid JSON throws and is caught below.
            JSONObject object = new JSONObject(params);
            Iterator<?> iterator = object.keys();
            while (iterator.hasNext()) {
                String k = iterator.next().toString();
                String v = object.getString(k);
                ListParams.add(new BasicNameValuePair(k, v));
            }

            Log.d("", "postServerlet");
            // 实例化URL参数
            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(ListParams, "UTF-8");
            // 实例化HttpPost对象
            HttpPost post = new HttpPost(Url);
            post.setEntity(ent);

            // 实例化一个DefaultHttpClient客户端
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            // 执行post
            HttpResponse response = defaultHttpClient.execute(post);
            // 检测是否有响应,如果请求成功,则继续处理接收到的信息流
            if (response.getStatusLine().getStatusCode() == 200) {
                Log.d("ooxx", ".getStatusCode() == 200");
                // 获取返回值
                Result = EntityUtils.toString(response.getEntity(), "UTF-8");

            } else {
                Log.d("ooxx", ".getStatusCode() != 200");
                // The catch just below handles this exception too, so the caller gets "" for any
                // failure and nothing propagates.
                throw new Exception("Serverlet request error");
            }

        } catch (Exception e) {
            Log.d("ooxx", "postServerlet:" + e.getMessage());
        }
        return Result;
    }

}

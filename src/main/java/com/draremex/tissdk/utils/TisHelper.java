/*
 * Builds signed JSON requests and hands them to HttpHelper's shared queue. Init stores the access
 * id, key and instance id in static fields. SetHeader hashes any POST or PUT body with MD5 and
 * joins method, route, expiry and that hash into newline-separated text. Sign turns that text into
 * an HMAC-SHA1 Authorization value. DoRequest attaches those headers to a JsonObjectRequest, so
 * Init and SetContext must run before the first request.
 */
package com.draremex.tissdk.utils;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class TisHelper {
    public static class HttpRequest {
        private static HttpRequest mInstance;
        private String TAG = "";
        private final static String HMAC_SHA1 = "HmacSHA1";
        private static String accessId_;
        private static String accessKey_;
        private static String InstId_;
        private static Context mContext;

        /**
         * The fields are static, so values set here apply to every HttpRequest object, not only
         * the one from getInstance.
         */
        public void Init(String accessId, String accessKey, String instId) {
            accessId_ = accessId;
            accessKey_ = accessKey;
            InstId_ = instId;

        }

        public static HttpRequest getInstance() {
            if (mInstance == null) {
                mInstance = new HttpRequest();
            }
            return mInstance;
        }

        public String GetInstId() {
            return InstId_;
        }


        public void SetInstId(String InstId) {
            InstId_ = InstId;
        }

        public static void SetContext(Context context) {
            mContext = context;
        }

        protected String Sign(String str) {
            try {
                // Needs Init to have set the key first. The result is
                // "accessId:base64(HMAC-SHA1(str))", or null if the algorithm is missing or the
                // key is rejected.
                SecretKeySpec keySpec = new SecretKeySpec(accessKey_.getBytes(), HMAC_SHA1);
                Mac mac = Mac.getInstance(HMAC_SHA1);
                mac.init(keySpec);
                byte[] result = mac.doFinal(str.getBytes());
                String finalResult = new String(Base64.encode(result,Base64.NO_WRAP));
                return accessId_ + ":" + finalResult;
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return null;

        }

        protected static String GetMD5Code(String str) {
            String result = null;
            try {
                // If MD5 is not available, this copy of the input is returned instead of a digest.
                result = new String(str);
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                result = byteToString(md5.digest(str.getBytes()));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return result;
        }

        private static String byteToString(byte[] digest) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff turns negative bytes positive, so -1 becomes 255 and "ff". A
                // single digit such as "a" from 10 is padded to "0a", so an MD5 digest always
                // gives 32 hex characters.
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    sb.append("0" + hex);
                } else {
                    sb.append(hex);
                }
            }
            return sb.toString().toLowerCase();
        }


        public Map<String, String> SetHeader(String route, long time_exp, String method, JSONObject body) {
            // The expiry is in absolute Unix seconds: a current time of 1000 s plus a time_exp of
            // 60 gives 1060.
            long expiryTime = System.currentTimeMillis() / 1000 + time_exp;
            String auth_str = "";
            // Only POST or PUT with a body adds the MD5 line. For example, POST gives
            // "POST\n<route>\n1060\n<md5>\n", while GET gives "GET\n<route>\n1060\n".
            if ((method.equals("POST") || method.equals("PUT")) && body != null) {
                String md5Code = GetMD5Code(body.toString());
                auth_str = method + "\n" + route + "\n" + Long.toString(expiryTime) + "\n" + md5Code + "\n";
            } else {
                auth_str = method + "\n" + route + "\n" + Long.toString(expiryTime) + "\n";
            }

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "tis " + Sign(auth_str));
            headers.put("Content-Type", "application/json");
            headers.put("AD-Expire", " " + Long.toString(expiryTime));
            return headers;
        }

        public void DoRequest(String methode, String URL, final Map<String, String> header, final JSONObject body,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

            // Any other method string, lowercase forms included, falls back to GET.
            int method = Request.Method.GET;
            if (methode.equals("POST")) method = Request.Method.POST;
            else if (methode.equals("DELETE")) method = Request.Method.DELETE;
            else if (methode.equals("PUT")) method = Request.Method.PUT;

            // If either listener is missing, the request is dropped silently and nothing is
            // queued.
            if (listener == null || errorListener == null) {
                return;
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, URL, body, listener, errorListener) {
                @Override
                public Map<String, String> getHeaders() {
                    return header;
                }
            };
            // mContext is used only if the shared queue has not been created yet.
            HttpHelper.getInstance(mContext).AddToRequestQueue(jsonObjectRequest);
        }
    }
}

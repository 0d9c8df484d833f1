/*
 * Builds and signs the parameter string for a mobile payment order. getOrderInfo joins nine
 * required fields as key="value" pairs separated by &. getAlipayPayInfo signs that string with a
 * key, URL-encodes only the signature, and appends it followed by the sign type.
 */
package com.pelvitra.app.wenwen.person.recharge.alipay;

import android.view.View;

import com.pelvitra.app.wenwen.util.DL;
import com.renbetor.apps.xlibrary.misc.X;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayHelper {
    
    //构造支付订单参数列表
    public static String getOrderInfo(String body, String notifyUrl, String outTradeNo, String partner, String paymentType,
                                      String sellerId, String service, String subject, String totalFee){
        
        // If any of the nine arguments is null or zero-length, the method returns "" rather than a
        // partial order string.
        if (body == null||body.length()==0||
                notifyUrl == null||notifyUrl.length()==0||
                outTradeNo==null||outTradeNo.length()==0||
                partner==null||partner.length()==0||
                paymentType==null||paymentType.length()==0||
                sellerId==null||sellerId.length()==0||
                service==null||service.length()==0||
                subject==null||subject.length()==0||
                totalFee==null||totalFee.length()==0
                ){
            return "";
        }
        
        String orderInfo="";
    	// Values go in as given between double quotes, in a fixed key order; for example, body "a"
    	// and notifyUrl "u" start the result as body="a"&notify_url="u".
    	orderInfo = "body=" + "\"" + body + "\"";

    	orderInfo += "&" + "notify_url=" + "\"" + notifyUrl + "\"";

    	orderInfo += "&" + "out_trade_no=" + "\"" + outTradeNo + "\"";

    	orderInfo += "&" + "partner=" + "\"" + partner + "\"";
    	
    	orderInfo += "&" + "payment_type=" + "\"" + paymentType + "\"";
    	
    	orderInfo += "&" + "seller_id=" + "\"" + sellerId + "\"";
    	
    	orderInfo += "&" + "service=" + "\"" + service + "\"";
    	
    	orderInfo += "&" + "subject=" + "\"" + subject + "\"";
    	
    	orderInfo += "&" + "total_fee=" + "\"" + totalFee+ "\"";
    	
    	return orderInfo;
    }
    
    
    public static String getAlipayPayInfo(String orderInfo,String md5Key)
    {
    	// 对订单做MD5 签名
    	String sign = sign(orderInfo,md5Key);
    	try
    	{
    		// 仅需对sign 做URL编码
    		DL.log("Recharge", "sing = "+sign);
    		// Only the signature is URL-encoded, and the order string is left unchanged; if UTF-8
    		// is unsupported, the unencoded signature is used.
    		sign = URLEncoder.encode(sign, "UTF-8");
    	}
    	catch (UnsupportedEncodingException e)
    	{
    		e.printStackTrace();
    	}
    	
    	// sign=\"MD5Sign\"&sign_type=\"MD5\"签名
    	String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
    			+ getSignType();
    	
    	return payInfo;
    }
    
    
    public static String sign(String content,String md5) {
        // The key is appended directly to the content with no separator before hashing, so the
        // same key must be used when verifying.
        return X.EncryptHelper.md5(content + md5);
    }

    public void check(View v) {
        Runnable checkRunnable = new Runnable() {
            
            @Override
            public void run() {

            }
        };
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
      
    }


    public static String getSignType() {
        // Names MD5 to match the algorithm used in sign.
        return "sign_type=\"MD5\"";
    }

    public void getSDKVersion() {
    }

}

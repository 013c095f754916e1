/*
 * Sends a POST for the page. The page's form data and the authorization query string make up the
 * body, which is encoded as UTF-8 and, if asked, encrypted by DCryptor before DHttp sends it. The
 * response becomes the same two callback arguments as in the GET helper: the body or error
 * message, then the status code.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.elterel.bschautho.BschAutho;
import com.elterel.utils.crypt.DCryptor;
import com.elterel.utils.http.DHttp;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;

public class BschBridgeHttpPost extends BschBridge {

    public BschBridgeHttpPost(Activity activity, WebView webView, BschBridgeListener listener) {
        super(activity, webView, listener);
    }

    public void execute(String httpUrl, String postData, String callback, String responseType, String encrypt){
        byte[] post = new byte[0];
        try {
            String postParam;
            // A null or empty postData sends only the auth parameters; otherwise the two are
            // joined with "&", so "a=1" becomes "a=1&<auth>".
            if (postData == null || postData.isEmpty()) {
                postParam = BschAutho.Inst.setAuthoParam();
            } else {
                postParam = postData+"&"+ BschAutho.Inst.setAuthoParam();
            }
            post = postParam.getBytes("utf-8");
            // Only the exact string "true" turns encryption on; null or any other value sends the
            // plain bytes.
            if("true".equals(encrypt)){
                post = DCryptor.encrypt(post);//加密
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, post stays an empty array and the request is still sent.
            e.printStackTrace();
        }
        DHttp dHttp=new DHttp();
        BschAutho.Inst.setAuthoParam(dHttp);
        String strGet=httpUrl;
        // The cast sets the lambda's target type to DHttpCallBack.
        dHttp.post(strGet, post, (DHttp.DHttpCallBack) response -> {
            String params0 = "";
            String params1 = response.getRespCode()+"";
            if(response.getRespCode() == 200){
                try {
                    String text = new String(response.getData(), "utf-8");
                    // Raw line breaks become <br> only in text; in json they separate tokens.
                    if(!responseType.equals("json"))text = text.replaceAll("\r\n|\r|\n", "<br>");
                    // In both modes, escaped backslash-r and backslash-n sequences in the text
                    // also become <br>.
                    text = text.replaceAll("\\\\r\\\\n|\\\\r|\\\\n", "<br>");
                    if(responseType.equals("json")){
                        // In json mode the body is inserted as it is and must parse as a script
                        // expression.
                        params0 = text;
                    }else{
                        params0 = JSON.toJSONString(text);
                    }
                } catch (UnsupportedEncodingException e) {
                    // If decoding fails, the page gets a single-quoted script string and code 0.
                    params0 = "'程序异常'";
                    params1 = "0";
                }
            }else {
                // Any status other than 200 sends the error message as a JSON string, with that
                // status as the second argument.
                params0 = JSON.toJSONString(String.valueOf(response.getErrMsg()));
            }
            doCallback(callback, new String[]{params0, params1});
        }, null);
    }
}

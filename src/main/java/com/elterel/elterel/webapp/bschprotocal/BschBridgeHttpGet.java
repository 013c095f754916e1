/*
 * Runs a GET for the page: it appends the authorization query string to the URL and lets BschAutho
 * set up the DHttp client. When the request completes, it calls the page's callback with two
 * arguments, the body or error message first and then the status code.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.elterel.bschautho.BschAutho;
import com.elterel.utils.http.DHttp;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;

public class BschBridgeHttpGet extends BschBridge {

    public BschBridgeHttpGet(Activity activity, WebView webView, BschBridgeListener listener) {
        super(activity, webView, listener);
    }

    public void execute(String httpUrl, String callback, String responseType){
        // A trailing "?" is dropped first so that the separator check below is right: "a?" becomes
        // "a?<auth>", while "a?x=1" becomes "a?x=1&<auth>".
        if(httpUrl.endsWith("?"))httpUrl = httpUrl.substring(0 ,httpUrl.length()-1);
        if (httpUrl.contains("?")) {
            httpUrl = httpUrl + "&" + BschAutho.Inst.setAuthoParam();
        } else {
            httpUrl = httpUrl + "?" + BschAutho.Inst.setAuthoParam();
        }
        DHttp dHttp=new DHttp();
        BschAutho.Inst.setAuthoParam(dHttp);
        String strGet=httpUrl;
        dHttp.get(strGet, response -> {
            String params0 = "";
            String params1 = response.getRespCode()+"";
            // Only status 200 counts as success; any other code sends the error message as a JSON
            // string, together with that code.
            if(response.getRespCode() == 200){
                try {
                    String text = new String(response.getData(), "utf-8");
                    // Raw line breaks become <br> only in text; in json they separate tokens.
                    if(!responseType.equals("json"))text = text.replaceAll("\r\n|\r|\n", "<br>");
                    // In both modes, escaped sequences in the text, a backslash followed by r or
                    // n, also become <br>.
                    text = text.replaceAll("\\\\r\\\\n|\\\\r|\\\\n", "<br>");
                    if(responseType.equals("json")){
                        // In json mode the body is inserted as it is, so it must parse as a script
                        // expression for the callback to run.
                        params0 = text;
                    }else{
                        params0 = JSON.toJSONString(text);
                    }
                } catch (UnsupportedEncodingException e) {
                    // If decoding fails, the first argument is a single-quoted script string and
                    // the code becomes 0.
                    params0 = "'程序异常'";
                    params1 = "0";
                }
            }else {
                params0 = JSON.toJSONString(String.valueOf(response.getErrMsg()));
            }
            doCallback(callback, new String[]{params0, params1});
        }, null);
    }
}

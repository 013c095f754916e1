/*
 * Lets the page upload files. The listener shows a picker for the requested kind of file, and once
 * files are chosen they are uploaded as a form with the auth parameters and the page's fields
 * while a wait dialog is shown. The reply reaches the page's callback as the same two arguments
 * the GET and POST helpers send: the body or error message, then the status code.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elterel.bschautho.BschAutho;
import com.elterel.utils.DialogUtils;
import com.elterel.utils.http.DHttp;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.List;

public class BschBridgePostFile extends BschBridge {

    /**
     * Kinds of file the page can ask for through fileType.
     */
    public static final int PostFileTypeImage = 0;
    public static final int PostFileTypeVideo = 1;
    public static final int PostFileTypeBoardPortrait = 2;
    public static final int PostFileTypeBoardLandscape = 3;
    public static final int PostFileTypeBoardPick = 4;
    public static final int PostFileTypeBoardRec = 5;

    public BschBridgePostFile(Activity activity, WebView webView, BschBridgeListener listener) {
        super(activity, webView, listener);
    }

    public void execute(String httpUrl, String postData, String callback, String responseType, int fileType){
        // Nothing is sent until the listener reports chosen files; if no selection is reported,
        // the page gets no callback.
        bridgeListener.onBridgeSelectFile(files -> {
            HashMap<String, String> postParam = new HashMap<>();
            try{
                // The auth parameters go in first, so a page field with the same key replaces
                // them.
                BschAutho.Inst.setAuthoParam(postParam);
                if (!TextUtils.isEmpty(postData)) {
                    // The data is split on "&" and each pair on "=", with no URL decoding; a pair
                    // without "=" maps to an empty value, and only the part before a second "=" is
                    // kept, so "a=1&b&c=x=y" gives a=1, b="" and c=x.
                    String[] params = postData.split("&");
                    for (String param : params) {
                        String[] p = param.split("=");
                        postParam.put(p[0], p.length > 1 ? p[1] : "");
                    }
                }
            }catch(Exception e) {
                // A failure here is only logged, and the upload still runs with whatever fields
                // were collected.
                e.printStackTrace();
            }
            DialogInterface di = DialogUtils.Inst.showWait(activity);
            DHttp gbHttp = new DHttp();
            BschAutho.Inst.setAuthoParam(gbHttp);
            gbHttp.formUpload(httpUrl, postParam, files, gbHttpRsp -> {
                // The wait dialog is closed first, whatever the outcome.
                di.dismiss();
                String params0 = "";
                String params1 = gbHttpRsp.getRespCode()+"";
                if(gbHttpRsp.getRespCode() == 200){
                    try {
                        String text = new String(gbHttpRsp.getData(), "utf-8");
                        // Raw line breaks become <br> only in text; in json they separate tokens.
                        if(!"json".equals(responseType))text = text.replaceAll("\r\n|\r|\n", "<br>");
                        text = text.replaceAll("\\\\r\\\\n|\\\\r|\\\\n", "<br>");
                        // The null-safe comparison treats a null responseType as text mode.
                        if("json".equals(responseType)){
                            params0 = text;
                        }else{
                            params0 = JSON.toJSONString(text);
                        }
                    } catch (Exception e) {
                        // Any exception here, not only a decoding error, gives a single-quoted
                        // script string and code 0.
                        params0 = "'程序异常'";
                        params1 = "0";
                    }
                }else {
                    params0 = JSON.toJSONString(String.valueOf(gbHttpRsp.getErrMsg()));
                }
                doCallback(callback, new String[]{params0, params1});
            }, null);
        }, fileType);
    }

    /**
     * Callback through which the picker hands back the chosen files as a list of strings.
     */
    public interface BschBridgePostFileListener{
        void onImageSelected(List<String> files);
    }

}

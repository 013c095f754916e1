/*
 * Fetches the banner ("top scroll") list and the start page from the server, stores the raw
 * response bytes through BschStorage, and parses them back from storage on demand. load and
 * loadStartPage post a request; when the response code is 0, the raw response text is saved as
 * UTF-8 bytes. The readers load the stored bytes, decrypt them if DCryptor reports them as
 * encrypted, and parse the JSON into a BschResponse before extracting the data. The getters
 * therefore return whatever was last saved, and load signals fresh data with a broadcast while
 * loadStartPage signals it through its listener.
 */
package com.elterel.elterel.home.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.home.model.StartPageItem;
import com.elterel.elterel.home.model.TopScrollItem;
import com.elterel.bschautho.BschAutho;
import com.elterel.utils.BschLog;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.crypt.DCryptor;
import com.elterel.utils.http.DHttp;

import java.util.List;

public enum TopScrollService {
    Inst;

    /**
     * Posted after a successful banner save; receivers can then call getItems to read the new
     * data.
     */
    public static final String BSCH_TOP_SCROLL_LOAD_BROADCAST_ACTION = "_bsch_top_scroll_load_broadcast_action_";

    /**
     * Returns null when nothing is stored, decryption yields null, or parsing throws.
     */
    public List<TopScrollItem> getItems() {
        List<TopScrollItem> items = parseTopScroll();
        if(items != null) {
            return items;
        }
        return null;
    }

    public StartPageItem getStartPages() {
        return parseStartPage();
    }

    public void load() {
        try {
            // Without a ticket, no request is made and any stored banner data is left as it is.
            if(TextUtils.isEmpty(BschAutho.Inst.getTicket())) {
                return;
            }

            String url = Config.Inst.getBschBaseAddr() + "mobiapi/GetTopScroll";
            MobiApiReq req = new MobiApiReq(0, true);
            BschAutho.Inst.setAuthoParam(req);
            new DHttp().post(url, req, (DHttp.DHttpMobiApiCallBack) response-> {
                try {
                    if (response.getCode() == 0) {
                        // The data is saved before the broadcast, so a receiver that calls
                        // getItems reads the new bytes. Codes other than 0 and 7 are ignored.
                        BschStorage.Inst.saveTopScroll(response.getRawRespStr().getBytes("utf-8"));
                        BschBroadcastManager.Inst.post(BSCH_TOP_SCROLL_LOAD_BROADCAST_ACTION);
                    }else if(response.getCode() == 7) {
                        // Session expired
                        Service.Inst.throwSessionExpire();
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            });
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    private List<TopScrollItem> parseTopScroll() {
        try {
            byte[] bytes = BschStorage.Inst.getTopScroll();
            if(bytes == null) {
                return null;
            }

            // Stored bytes are accepted either plain or encrypted; decrypt may return null, which
            // the next check turns into a null result.
            if(DCryptor.isEncrypted(bytes)) {
                bytes = DCryptor.decrypt(bytes);
            }

            if(bytes == null) {
                return null;
            }

            BschResponse response = JSONObject.parseObject(new String(bytes, "utf-8"), BschResponse.class);
            List<TopScrollItem> startItems = response.getArrayData(TopScrollItem.class);
            return startItems;
        }catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the noautho endpoint when there is no ticket, and the mobiapi endpoint with auth
     * parameters when there is one. The listener is called only for code 0; it is not called on
     * failure.
     */
    public void loadStartPage(final StartPageLoadOverListener listener) {
        try {
            MobiApiReq req = new MobiApiReq(0, true);
            String url = Config.Inst.getBschBaseAddr() + "noautho/GetStartPage";

            if(!TextUtils.isEmpty(BschAutho.Inst.getTicket())) {
                url = Config.Inst.getBschBaseAddr() + "mobiapi/GetStartPage";
                BschAutho.Inst.setAuthoParam(req);
            }

            BschLog.logi("load start page: " + url);
            new DHttp().post(url, req, (DHttp.DHttpMobiApiCallBack) response->{
                try {
                    if (response.getCode() == 0) {
                        BschStorage.Inst.saveStartPage(response.getRawRespStr().getBytes("utf-8"));
                        if(listener != null) {
                            // The item is reparsed from the bytes just saved, so the listener can
                            // receive null if those bytes fail to parse.
                            listener.onStartPageLoadOver(parseStartPage());
                        }
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public interface StartPageLoadOverListener {
        void onStartPageLoadOver(StartPageItem item);
    }

    private StartPageItem parseStartPage() {
        try {
            byte[] bytes = BschStorage.Inst.getStartPage();
            if(bytes == null) {
                return null;
            }

            if(DCryptor.isEncrypted(bytes)) {
                bytes = DCryptor.decrypt(bytes);
            }

            if(bytes == null) {
                return null;
            }

            BschResponse response = JSONObject.parseObject(new String(bytes, "utf-8"), BschResponse.class);
            StartPageItem startItem = response.getObjectData(StartPageItem.class);
            return startItem;
        }catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

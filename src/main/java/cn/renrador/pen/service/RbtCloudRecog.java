/*
 * Collects pen points from addData into three in-memory buffers, packs them into upload payloads
 * for a note server, and passes every server answer to one OnResultCallback. listCache feeds
 * getTrails, which builds 8-byte records for the create and append calls. entityList feeds
 * addTrailsListClass, which builds per-stroke JSON, and myCache is read by getMyTrails. The
 * OkGo-based methods report success to the callback and errors as a Toast, so call setContext and
 * setOnResultCallback before any request. The HttpServer-based methods run only when cloud
 * recognition is enabled or an MQClient built by connectedDeviceMQTT reports a connection.
 */
package cn.renrador.pen.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.renrador.pen.Aliyun.MQClient;
import cn.renrador.pen.Aliyun.TrailEventListener;
import cn.renrador.pen.http.HttpServer;
import cn.renrador.pen.http.HttpService;
import cn.renrador.pen.http.OkGoHttpServer;
import cn.renrador.pen.http.OkGoUtils;
import cn.renrador.pen.utils.PointEntity;
import cn.renrador.pen.utils.ServerDevicePoint;
import cn.renrador.pen.utils.State;
import cn.renrador.pen.utils.Utils;

import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云识别控制类
 */
public class RbtCloudRecog implements FIFOCache.RemindListener,TrailEventListener {
    /**
     * Sent as the user identifier with most note and trail requests, and null until setUserInfo
     * runs.
     */
    private String userId = null;

    /**
     * Passed only to the HttpServer create, recognise and append calls, together with userId.
     */
    private String secretKey = null;

    /**
     * Sent in every request; createCloudNoteClass sends it next to its own sourceID argument.
     */
    private int sourceID = 0;

    /**
     * Read by the HttpServer calls; createCloudNoteClass sends its deviceType argument instead of
     * this field.
     */
    private int deviceType = 0;

    /**
     * True while the last addData call stored a pen-down point, so the first following non-17
     * state writes exactly one stroke separator and later ones write nothing.
     */
    private boolean isFinish = false;

    /**
     * Holds "x,y,pressure,state" strings plus "0,0,0,0" separators; getTrails encodes them, the
     * create and append calls clear it, and setCacheSize swaps it for a new instance.
     */
    private FIFOCache listCache = new FIFOCache(1000);

    /**
     * Holds the same pen-down points as "x,y,0,0,0,0" for getMyTrails; it gets no separators and
     * is never resized or cleared in this class.
     */
    private FIFOCache myCache = new FIFOCache(1000);

    //是否开启云识别
    private boolean openCloudRecog = false;

    /**
     * Receives every server result; it is dereferenced without a null check in every success path
     * and in remind and onSendMessage.
     */
    private OnResultCallback onResultCallback;

    /**
     * Sent to HttpServer.createNoteRequest as its horizontal argument.
     */
    private int horizontal = 0;

    /**
     * Sent with createNoteRequest, createNoteClass and recogNotesItemClass; it is separate from
     * the name passed to connectCloud.
     */
    private String deviceName;

    /**
     * Needed by every Toast and by the network check in connectedDeviceMQTT.
     */
    private Context context;

    /**
     * Updated by the MQClient listener callbacks and read by onConnectCloud, while
     * isConnectCloud() asks the client directly.
     */
    private boolean isConnectCloud = false;

    /**
     * PointEntity copies of the points, with a (0,0) entity marking each pen lift;
     * addTrailsListClass splits strokes at that marker and then clears the list.
     */
    private List<PointEntity> entityList = new ArrayList<>();

    /**
     * Rebuilt on each successful credential response in connectedDeviceMQTT; the previous instance
     * is disposed before a new one is created.
     */
    private MQClient mQClient;

    /**
     * Result of the last network check in connectedDeviceMQTT; no credential request is sent while
     * it is false.
     */
    private boolean isNetwork = true;

    /**
     * This field and the two below hold the DeviceName, DeviceSecret and Product values parsed
     * from the credential response and handed to the MQClient constructor.
     */
    private String deviceNameN;

    private String deviceSecret;

    private String productKey;

    /**
     * 设置usrerInfo
     * */
    public void setUserInfo(String userId,String secretKey,int sourceID){
        // These values are read when each request is built, so requests issued before this call
        // carry null identifiers and a sourceID of 0.
        this.userId = userId;
        this.secretKey = secretKey;
        this.sourceID = sourceID;
    }

    /**
     * 设置是否横屏
     */
    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * 设置是否开启云识别
     */
    public void setCloudRecog(boolean openCloudRecog) {
        // Registers this object as the remind listener on the listCache that is current at this
        // call, so calling it after setCacheSize registers on the new cache.
        this.openCloudRecog = openCloudRecog;
        listCache.remindListener(this);
    }

    /**
     * 获取是否开启云识别
     */
    public boolean getCloudRecog(){
        return  openCloudRecog;
    }

    /**
     * 获取UserID
     */
    public String getUserID() {
        return userId;
    }

    /**
     * 获取SecretKey
     */
    public String getSecretKey() {
        return secretKey;
    }

    /**
     * 获取SourceID
     */
    public int getSourceID() {
        return sourceID;
    }

    /**
     * 获取DeviceType
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * 设置DeviceType
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 设置设备名称
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 添加数据
     */
    public void addData(int x, int y, int state, int pressure) {

        // State 17 stores the point in all three buffers; for example, x=100, y=200, pressure=500
        // adds "100,200,500,17" to listCache and "100,200,0,0,0,0" to myCache.
        if (state == 17 ) {

            String cloudStr = "" + x + "," + y + "," + pressure + "," + state;
            String trailsStr = "" + x + "," + y + ",0,0,0,0";
            PointEntity mEntity = new PointEntity();
            mEntity.setX(x);
            mEntity.setY(y);
            mEntity.setWidth(1.0f);
            mEntity.setSpeed(0.0f);
            listCache.add(cloudStr);
            myCache.add(trailsStr);
            entityList.add(mEntity);
            isFinish = true;
        } else if (state != 17 && isFinish) {
            // The first non-17 state after a point closes the stroke with "0,0,0,0" in listCache
            // and a (0,0) entity in entityList; myCache gets no separator.
            isFinish = false;
            listCache.add("0,0,0,0");
            PointEntity mEntity = new PointEntity();
            mEntity.setX(0);
            mEntity.setY(0);
            entityList.add(mEntity);
        }
    }

    public void setContext(Context context){
        this.context  =  context;
    }


    public void createNoteClass(String modelId,int category,String title,int subjects,String remark,byte[] nTrails,String nTags){
        // The request combines the arguments with deviceName and sourceID; the success body goes
        // unparsed to onCreateNoteCallBack and an error shows a Toast.
        OkGoHttpServer.createNoteClass(modelId, deviceName, sourceID, category, title,  subjects, remark,nTrails,nTags, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onCreateNoteCallBack(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"创建失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void appendNoteClass(String ID,String title,byte[] nTrails,int color){
        // The bytes sent are the ones getTrails packs from listCache; null means there are no
        // usable entries, so only a Toast is shown.
        byte[]  trails = getTrails();
        if (trails != null){
            OkGoHttpServer.appendNoteClass(ID, userId, sourceID, title, trails,color, new StringCallback() {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    onResultCallback.onAppendNoteCallBack(result);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Toast.makeText(context,"追加失败！",Toast.LENGTH_SHORT).show();
                }
            });
            // The cache is cleared as soon as the request is queued, whatever its outcome, so the
            // same points are not packed into a later append.
            listCache.clear();
        }else {
            Toast.makeText(context,"追加笔迹为空!!！",Toast.LENGTH_SHORT).show();
        }
    }

    public void drawNoteClass(String ID,String keyword){
        // Sends the keyword for note ID; the body goes unparsed to onDrawNoteCallBack.
        OkGoHttpServer.drawNoteClass(ID, userId, sourceID, keyword, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onDrawNoteCallBack(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"绘制失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void privateItemNoteClass(String ID,String id){
        // Unlike the other OkGo calls, this one sends no user identifier, only sourceID and the
        // two ids.
        OkGoHttpServer.privateItemNoteClass(ID, sourceID, id, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onPrivateItemCallBack(result);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"获取失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void createBlockClass(String title,String blocks,String notes,String lang,int recog){
        // The success body is routed to onCreateAndTargetNoteCallBack.
        OkGoHttpServer.createBlockClass(title, userId, sourceID, blocks, notes,lang,recog, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onCreateAndTargetNoteCallBack(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"创建分页失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void recogBlockClass(String title,String block_id){
        // Language and the recog flag are fixed here to "zh_CN" and 0, while createBlockClass lets
        // the caller choose both.
        OkGoHttpServer.recogBlockClass(title, userId, sourceID, block_id, "zh_CN",0, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onRecogNoteCallBack(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"识别分页失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void recogNotesItemClass(String title,String item_id){
        // Uses deviceName rather than userId as the identifying value.
        OkGoHttpServer.recogNotesItemClass(title, deviceName, sourceID, item_id, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onNotesItemRecog(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"无法获取识别结果！",Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void recogBlockKeyClass(String title,String block_id){
        // The success body goes to onRecogBlockKeyCallBack; on an error the same Toast text as
        // recogNotesItemClass is shown.
        OkGoHttpServer.recogBlockKeyClass(title, userId, sourceID, block_id, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onRecogBlockKeyCallBack(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"无法获取识别结果！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void createCloudNoteClass(String title,String name,int deviceType,int sourceID,String remark){
        // Both the sourceID field and the sourceID argument are sent, along with the deviceType
        // argument rather than the field.
        OkGoHttpServer.createCloudNoteClass(title, userId, this.sourceID, deviceType, sourceID, remark, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onCreateCloudNoteCallBack(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"无法创建云笔记！",Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void createCloudBlockClass(String title,String block_id,String extender){
        // Uses the server helper's createBlocksNoteInfoClass; success goes to
        // onCreateBlocksNoteCallBack.
        OkGoHttpServer.createBlocksNoteInfoClass(title, block_id, userId, sourceID, extender, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onCreateBlocksNoteCallBack(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"无法创建笔记分页！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addTrailsListClass(String title,String note_id,int type){
        // Each completed stroke becomes one JSON object in this array, and the array's JSON text
        // is Base64-encoded as the trails payload.
        JSONArray array = new JSONArray();
        String mBase64 = "";

        try {
            String mBase641 = "";
            // With an empty list the payload stays empty, and the Toast at the end is shown
            // instead of a request.
            if (entityList != null && entityList.size() > 0) {
                int mRuleJ = entityList.size();
                List<Byte> mByteLis = new ArrayList<>();
                for (int i = 0; i < mRuleJ; i++) {

                    ServerDevicePoint mServerDevicePoint = new ServerDevicePoint();
                    PointEntity entity = entityList.get(i);
                    float mX = entity.getX();
                    float mY = entity.getY();
                    // A (0,0) entity is the pen-lift marker from addData, so a point exactly at
                    // the origin is also read as a stroke end.
                    if (mX != 0 || mY != 0){

                        // Only x and y come from the entity; the device type comes from the
                        // argument, state and pressure are fixed at 17 and 1023, and
                        // ServerDevicePoint converts the original coordinates into the window
                        // coordinates that are sent.
                        mServerDevicePoint.setDeviceType(type);
                        mServerDevicePoint.setIsHorizontal(false);
                        mServerDevicePoint.setStateValue((byte) 17);
                        mServerDevicePoint.setPressureValue((short) 1023);
                        mServerDevicePoint.setOriginalX(mX);
                        mServerDevicePoint.setOriginalY(mY);
                        float mCloX = mServerDevicePoint.getWindowX();
                        float mCloY = mServerDevicePoint.getWindowY();
                        // Each point takes 20 bytes: x and y as 4-byte floats, width and speed
                        // fixed at 1.0f, and a 4-byte zero trend, so five points give 100 bytes
                        // before Base64.
                        byte[] x = OkGoUtils.floatToByte(mCloX);
                        byte[] y = OkGoUtils.floatToByte(mCloY);
                        byte[] width = OkGoUtils.floatToByte(1.0f);
                        byte[] speed = OkGoUtils.floatToByte(1.0f);
                        byte[] width_trend = OkGoUtils.tolh((int) (0));
                        byte xb1 = x[0];
                        byte xb2 = x[1];
                        byte xb3 = x[2];
                        byte xb4 = x[3];
                        byte yb1 = y[0];
                        byte yb2 = y[1];
                        byte yb3 = y[2];
                        byte yb4 = y[3];
                        byte wb1 = width[0];
                        byte wb2 = width[1];
                        byte wb3 = width[2];
                        byte wb4 = width[3];
                        byte sdb1 = speed[0];
                        byte sdb2 = speed[1];
                        byte sdb3 = speed[2];
                        byte sdb4 = speed[3];
                        byte trendb1 = width_trend[0];
                        byte trendb2 = width_trend[1];
                        byte trendb3 = width_trend[2];
                        byte trendb4 = width_trend[3];

                        if (mByteLis == null) {
                            mByteLis = new ArrayList<>();
                        }

                        mByteLis.add(xb1);
                        mByteLis.add(xb2);
                        mByteLis.add(xb3);
                        mByteLis.add(xb4);

                        mByteLis.add(yb1);
                        mByteLis.add(yb2);
                        mByteLis.add(yb3);
                        mByteLis.add(yb4);

                        mByteLis.add(wb1);
                        mByteLis.add(wb2);
                        mByteLis.add(wb3);
                        mByteLis.add(wb4);

                        mByteLis.add(sdb1);
                        mByteLis.add(sdb2);
                        mByteLis.add(sdb3);
                        mByteLis.add(sdb4);

                        mByteLis.add(trendb1);
                        mByteLis.add(trendb2);
                        mByteLis.add(trendb3);
                        mByteLis.add(trendb4);
                    }else {
                        // Consecutive markers produce no object, because the buffer is still empty
                        // when the second one arrives.
                        if (mByteLis.size() > 0) {

                            // BigDecimal.valueOf(millis, 3) moves the decimal point three places
                            // to give seconds with millisecond precision: 1234567 ms becomes
                            // "1234.567", and end_at, 100 ms later, becomes "1234.667".
                            String mDatTime = BigDecimal.valueOf(System.currentTimeMillis(), 3).toPlainString();
                            String mDatTime1 = BigDecimal.valueOf(System.currentTimeMillis() + 100, 3).toPlainString();
                            byte[] mDataByt = new byte[mByteLis.size()];
                            for (int j = 0; j < mByteLis.size(); j++) {
                                mDataByt[j] = mByteLis.get(j);
                            }
                            String mStr= OkGoUtils.getBase64Byte(mDataByt);
                            JSONObject mJsonObject = new JSONObject();
                            mJsonObject.put("block",note_id);
                            mJsonObject.put("type",0);
                            mJsonObject.put("color",0);
                            mJsonObject.put("ext","");
                            mJsonObject.put("data",mStr);
                            mJsonObject.put("start_at",mDatTime);
                            mJsonObject.put("end_at",mDatTime1);
                            array.put(mJsonObject);
                        }
                        // A fresh buffer starts the next stroke.
                        mByteLis = new ArrayList<>();
                    }
                }
                // Encoded even when no stroke was completed; in that case the array text is "[]".
                mBase641 = OkGoUtils.getBase64(array.toString());
            }
            mBase64 = mBase641;
            // The list is emptied before the upload result is known, and only when no
            // JSONException occurred.
            entityList.clear();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(mBase64)){
            // Success goes to onTrailsCreateItemsCallBack; the type argument is sent again
            // alongside the payload.
            OkGoHttpServer.addTrailsEntityClass(title, note_id, userId, sourceID, mBase64,type, new StringCallback() {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    onResultCallback.onTrailsCreateItemsCallBack(result);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Toast.makeText(context,"增加轨迹失败！",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(context,"添加数据为空！",Toast.LENGTH_SHORT).show();
        }
    }

    public void getNoteListClass(String title,String keyword,String mObject){
        // The keyword and mObject strings are passed through unchanged, and the body goes to
        // onGetNotesListCallBack.
        OkGoHttpServer.getNoteListClass(title, userId, sourceID, keyword, mObject, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onGetNotesListCallBack(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"获取队列出错!!！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void searchNoteClass(String title,String keyword,String mStart,String mEnd){
       // mStart and mEnd are passed through as given; the body goes to onSearchNotesListCallBack.
       OkGoHttpServer.searchNoteClass(title, userId, sourceID, keyword,  mStart,  mEnd, new StringCallback() {
           @Override
           public void onSuccess(String result, Call call, Response response) {
               onResultCallback.onSearchNotesListCallBack(result);
           }

           @Override
           public void onError(Call call, Response response, Exception e) {
               super.onError(call, response, e);
               Toast.makeText(context,"搜索出错!!！",Toast.LENGTH_SHORT).show();
           }
       });
    }

    public void getBlocksNoteInfoClass(String title,String block_id){
        // The success body for block_id goes to onBlocksNoteCallBack.
        OkGoHttpServer.getBlocksNoteInfoClass(title, block_id, userId, sourceID, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onBlocksNoteCallBack(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"获取分页信息出错!!！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getTrailsBlockClass(String title,String block_id,String keyword,String per_page,String type){
        // per_page and type are sent as strings exactly as given; the body goes to
        // onTrailsBlockCallBack.
        OkGoHttpServer.getTrailsBlockClass(title, block_id, userId, sourceID, keyword,  per_page,  type, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                onResultCallback.onTrailsBlockCallBack(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context,"获取轨迹集合出错!!！",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 创建笔记回调（无数据）
     */
    public void createNoteRequest() {
        // Proceeds when recognition is enabled or the client reports a connection, and returns
        // only when both are false; no callback fires in that case.
        if (!openCloudRecog && !isConnectCloud()) return;

        // Creates a note without trail data by sending a null body together with the identity
        // fields.
        HttpServer.createNoteRequest(null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onResultCallback.onResultCallback(State.CREATE, "Network request failure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status, missing body or read failure is reported as "Request
                // exception", and a network failure as "Network request failure", both under
                // State.CREATE.
                String result = "Request exception";
                if (response != null && response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            result = body.string().trim();
                        } catch (Exception e) {
                            result = "Request exception";
                            e.printStackTrace();
                        }
                    }
                }
                // Closing the response releases its connection; the body text has already been
                // copied into result.
                if (response != null) response.close();
                onResultCallback.onResultCallback(State.CREATE, result);

            }
        }, sourceID, deviceType, userId, secretKey, horizontal, deviceName);
    }

    public void setCacheSize(int size,Context context){
        // Only listCache is replaced, so myCache keeps its size of 1000; entries in the old cache
        // are discarded, and the context argument replaces the stored one.
        listCache.clear();
        listCache = null;
        listCache = new FIFOCache(size);
        this.context = context;
    }

    /**
     * 创建笔记回调（有数据）
     */
    public void createNoteRequest(byte[] trails) {
        Log.d("RequestBodyMyPro","Response.isConnectCloud1="+(isConnectCloud));
        if (!openCloudRecog && !isConnectCloud()) return;
            // Utils.exchangeBytes transforms the caller's bytes before upload; the result is
            // delivered under State.CREATE.
            HttpServer.createNoteRequest(Utils.exchangeBytes(trails), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onResultCallback.onResultCallback(State.CREATE, "Network request failure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = "Request exception";
                    if (response != null && response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                result = body.string().trim();
                            } catch (Exception e) {
                                result = "Request exception";
                                e.printStackTrace();
                            }
                        }
                    }
                    if (response != null) response.close();
                    onResultCallback.onResultCallback(State.CREATE, result);
                    // listCache is cleared only after a response arrives, so after onFailure the
                    // stored points remain.
                    listCache.clear();
                }
            }, sourceID, deviceType, userId, secretKey, horizontal, deviceName);
    }


    /**
     * MQTT连接
     */
    public void connectCloud(String deviceName) {
        Log.d("RequestBodyMyPro","Response.isConnectCloud1="+(isConnectCloud));
        // An empty name is ignored; otherwise connectedDeviceMQTT does the work.
        if(TextUtils.isEmpty(deviceName))return;
        connectedDeviceMQTT(deviceName);
    }

    public void connectedDeviceMQTT(String deviceName){
        Log.d("RequestBodyMyPro","connectedDeviceMQTT.address="+(deviceName));
        if(TextUtils.isEmpty(deviceName))return;
        // Without a network nothing changes, and the current client is kept.
        isNetwork = Utils.isNetworkAvailable(context);
        Log.d("RequestBodyMyPro","rbtCloudRecog0.isNetwork="+(isNetwork));
        if(isNetwork){
            if(mQClient!=null){
                // The old client is disposed before the credential request is sent, so until a new
                // response arrives isConnectCloud() returns false and guarded requests run only if
                // cloud recognition is enabled.
                mQClient.dispose();
                mQClient = null;
            }
            Log.d("RequestBodyMyPro","rbtCloudRecog.isNetwork="+(isNetwork));
            Map<String, String> params = new HashMap<String, String>();
            params.put("deviceName", deviceName);
            HttpService.doPost("https://school.example/api/Aliiot/moPenCreateDeviceResponse", params, new Callback() {
                // A failed credential request is ignored, which leaves mQClient null.
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The reply must carry a "data" string holding a JSON object with DeviceName,
                    // DeviceSecret and Product; if data is missing, parsing "" throws a
                    // JSONException, which is caught, and no client is built.
                    String result = response.body().string().trim();
                    try {
                        JSONObject json = new JSONObject(result);
                        String data = json.optString("data");
                        JSONObject dataJson = new JSONObject(data);
                        deviceNameN = dataJson.optString("DeviceName");
                        deviceSecret = dataJson.optString("DeviceSecret");
                        productKey = dataJson.optString("Product");
                        Log.d("RequestBodyMyPro","rbtCloudRecog.DeviceName="+(deviceNameN));
                        Log.d("RequestBodyMyPro","rbtCloudRecog.ProductKey="+(productKey));
                        // A client from an earlier response is disposed first, so overlapping
                        // responses do not leave two clients.
                        synchronized (RbtCloudRecog.this) {
                            if(mQClient != null){
                                mQClient.dispose();
                            }
                            mQClient = new MQClient(deviceNameN, deviceSecret, productKey);
                            // Registering this object lets the client report connection changes
                            // and messages through the TrailEventListener methods below.
                            mQClient.setOnTrailEventListener(RbtCloudRecog.this);
                            mQClient.init();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public boolean isConnectCloud(){
        // Asks the client directly instead of reading the isConnectCloud field.
        return mQClient != null && mQClient.isConnected();
    }

    /**
     * 创笔记(同步方式)
     */
    public String createNoteSycRequest(byte[] trails) {
        Log.d("RequestBodyMyPro","Response.isConnectCloud1="+(isConnectCloud));
        // Returns null when the guard fails, so callers must tell null apart from the "Request
        // exception" text; the helper returns a finished Response, so this call blocks until the
        // server answers.
        if (!openCloudRecog && !isConnectCloud()) return null;

        // Unlike the asynchronous variant, horizontal and deviceName are not sent.
        Response response = HttpServer.createNoteSycRequest(Utils.exchangeBytes(trails), sourceID, deviceType, userId, secretKey);
        String result = "Request exception";
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    result = body.string().trim();
                } catch (Exception e) {
                    result = "Request exception";
                    e.printStackTrace();
                }
            }
        }
        // The body has already been copied into result, so the response can be closed before
        // returning.
        if (response != null) response.close();

        return result;
    }

    /**
     * 识别笔记回调（有数据）
     * 1,默认接口
     */
    public void getNoteRecogRequest(String nid) {
        // Requests recognition of note nid, and the result or failure text arrives under
        // State.RECOG.
        if (!openCloudRecog && !isConnectCloud()) return;
        HttpServer.getNoteRecogRequest(nid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onResultCallback.onResultCallback(State.RECOG, "Network request failure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = "Request exception";
                if (response != null && response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            result = body.string().trim();
                        } catch (Exception e) {
                            result = "Request exception";
                            e.printStackTrace();
                        }
                    }
                }
                if (response != null) response.close();
                onResultCallback.onResultCallback(State.RECOG, result);

            }
        }, sourceID, deviceType, userId, secretKey);
    }

    /**
     * 识别笔记回调（有数据）
     * 1,默认同步接口
     */
    public String getNoteRecogSycRequest(String nid) {
        Log.d("RequestBodyMyPro","Response.isConnectCloud1="+(isConnectCloud));
        if (!openCloudRecog && !isConnectCloud()) return null;
        // Same guard and result rules as createNoteSycRequest: null when the guard fails, and
        // "Request exception" for any non-success answer.
        Response response = HttpServer.getNoteRecogSycRequest(nid, sourceID, deviceType, userId, secretKey);
        String result = "Request exception";
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    result = body.string().trim();
                } catch (Exception e) {
                    result = "Request exception";
                    e.printStackTrace();
                }
            }
        }
        if (response != null) response.close();
        return result;
    }

    /**
     * 追加笔迹
     */
    public void appendNoteTrailsRequest(String nid) {
        // Checked before packing, so when the guard fails the cache is left untouched.
        if (!openCloudRecog && !isConnectCloud()) return;
        byte[] trails = getTrails();
        // When getTrails returns null, no request is sent and no callback fires, yet the cache
        // below is still cleared.
        if(trails!=null) {
            HttpServer.appendNoteTrailsRequest(nid, trails, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onResultCallback.onResultCallback(State.APPEND, "Network request failure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("RequestBodyMyPro", "appendNoteTrailsRequest.response=" + response);

                    String result = "Request exception";
                    if (response != null && response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                result = body.string().trim();
                            } catch (Exception e) {
                                result = "Request exception";
                                e.printStackTrace();
                            }
                        }
                    }
                    if (response != null) response.close();
                    onResultCallback.onResultCallback(State.APPEND, result);
                }
            }, sourceID, deviceType, userId, secretKey);
        }
        // Cleared right after the request is queued, regardless of its outcome.
        listCache.clear();
    }

    /**
     * 获取笔迹
     */
    private byte[] getTrails() {
        // Each stored string becomes an 8-byte record that starts with 2: a "0,0,0,0" separator
        // gives 2 and seven zeros, and a point gives 2, the state byte, then the first two bytes
        // of Utils.intToByteArray for x, y and pressure.
        if (listCache.getList() != null && listCache.getList().size() > 0) {
            List<Byte> bytes = new ArrayList<>();
            for (int i = 0; i < listCache.getList().size(); i++) {
                // Empty entries are skipped.
                if(TextUtils.isEmpty((CharSequence) listCache.getList().get(i))){continue;}
                String[] str = ((String) listCache.getList().get(i)).split(",");
                // Entries without exactly four fields are skipped.
                if (str.length == 4) {
                    if("0".equals(str[3])){
                        byte dot =(byte)2;
                        bytes.add(dot);
                        byte zero = (byte)0;
                        bytes.add(zero);
                        bytes.add(zero);
                        bytes.add(zero);
                        bytes.add(zero);
                        bytes.add(zero);
                        bytes.add(zero);
                        bytes.add(zero);
                    }else if(!TextUtils.isEmpty(str[0])&&!TextUtils.isEmpty(str[1])&&!TextUtils.isEmpty(str[2])&&!TextUtils.isEmpty(str[3])) {
                        // All parsing and conversion happen before any byte is added, so an
                        // unparsable entry is dropped whole instead of leaving a partial record.
                        try {
                            byte state = (byte)Integer.valueOf(str[3]).intValue();
                            int x = Integer.valueOf(str[0]).intValue();
                            int y = Integer.valueOf(str[1]).intValue();
                            int p = Integer.valueOf(str[2]).intValue();

                            byte[] px = Utils.intToByteArray(x);
                            byte x1 = px[0];
                            byte x2 = px[1];
                            byte[] py = Utils.intToByteArray(y);
                            byte y1 = py[0];
                            byte y2 = py[1];
                            byte[] pp = Utils.intToByteArray(p);
                            byte p1 = pp[0];
                            byte p2 = pp[1];

                            byte dot =(byte)2;
                            bytes.add(dot);
                            bytes.add(state);
                            bytes.add(x1);
                            bytes.add(x2);
                            bytes.add(y1);
                            bytes.add(y2);
                            bytes.add(p1);
                            bytes.add(p2);
                    } catch (Exception e) {
                            e.printStackTrace();
                         }
                    }
                }
            }
            // For example, one point followed by one separator gives 16 bytes; no usable entries
            // give null, which callers treat as nothing to send.
            if (bytes.size() > 0) {
                byte[] trails = new byte[bytes.size()];
                for (int i = 0; i < bytes.size(); i++) {
                    trails[i] = bytes.get(i);

                }
                return trails;
            }
        }
        return null;
    }

    /**
     * 获取笔迹
     */
    private byte[] getMyTrails() {
        // Splits each myCache entry into six integers and turns each into 4 bytes with Utils.tolh,
        // giving 24 bytes per point in field order; an empty cache returns null.
        List<Byte> bytes = new ArrayList<>();
        if (myCache.size() > 0) {
            int size = myCache.size();
            for (int i = 0; i < size; i++) {
                String[] str = ((String) myCache.getList().get(i)).split(",");
                if(str.toString().length()>5){
                    byte[] x = Utils.tolh(Integer.valueOf(str[0]));
                    byte[] y = Utils.tolh(Integer.valueOf(str[1]));
                    byte[] width = Utils.tolh(Integer.valueOf(str[2]));
                    byte[] speed = Utils.tolh(Integer.valueOf(str[3]));
                    byte[] width_trend = Utils.tolh(Integer.valueOf(str[4]));
                    byte[] pen_down_up = Utils.tolh(Integer.valueOf(str[5]));
                    byte xb1 = x[0];
                    byte xb2 = x[1];
                    byte xb3 = x[2];
                    byte xb4 = x[3];
                    byte yb1 = y[0];
                    byte yb2 = y[1];
                    byte yb3 = y[2];
                    byte yb4 = y[3];
                    byte wb1 = width[0];
                    byte wb2 = width[1];
                    byte wb3 = width[2];
                    byte wb4 = width[3];
                    byte sdb1 = speed[0];
                    byte sdb2 = speed[1];
                    byte sdb3 = speed[2];
                    byte sdb4 = speed[3];
                    byte trendb1 = width_trend[0];
                    byte trendb2 = width_trend[1];
                    byte trendb3 = width_trend[2];
                    byte trendb4 = width_trend[3];
                    byte puddb1 = pen_down_up[0];
                    byte puddb2 = pen_down_up[1];
                    byte puddb3 = pen_down_up[2];
                    byte puddb4 = pen_down_up[3];
                    bytes.add(xb1);
                    bytes.add(xb2);
                    bytes.add(xb3);
                    bytes.add(xb4);
                    bytes.add(yb1);
                    bytes.add(yb2);
                    bytes.add(yb3);
                    bytes.add(yb4);
                    bytes.add(wb1);
                    bytes.add(wb2);
                    bytes.add(wb3);
                    bytes.add(wb4);
                    bytes.add(sdb1);
                    bytes.add(sdb2);
                    bytes.add(sdb3);
                    bytes.add(sdb4);
                    bytes.add(trendb1);
                    bytes.add(trendb2);
                    bytes.add(trendb3);
                    bytes.add(trendb4);
                    bytes.add(puddb1);
                    bytes.add(puddb2);
                    bytes.add(puddb3);
                    bytes.add(puddb4);
                }
            }
            if (bytes.size() > 0) {
                byte[] trails = new byte[bytes.size()];
                for (int i = 0; i < bytes.size(); i++) {
                    trails[i] = bytes.get(i);
                }
                return trails;
            }
        }
        return null;
    }


    /**
     * 设置回调接口
     */
    public void setOnResultCallback(OnResultCallback onResultCallback) {
        // Must be set before any request or listener event, because every path calls it without a
        // null check.
        this.onResultCallback = onResultCallback;
    }

    /**
     * 消息监听
     */
    @Override
    public void onTrailConnectState(boolean connected) {
        // Called by MQClient through TrailEventListener; connection loss and disconnection below
        // both set the flag to false.
        this.isConnectCloud = connected;
    }

    @Override
    public void onTrailConnectionLost() {
        isConnectCloud = false;
    }

    @Override
    public void onTrailDisconnected() {
        isConnectCloud = false;
    }

    public boolean onConnectCloud(){
        // Returns the flag when it is set; otherwise it refreshes it from the client, so a
        // connection the listener has not reported yet is picked up, while clearing it is left to
        // the listener callbacks.
        if(isConnectCloud){
            return isConnectCloud;
        }else {
            if(mQClient!=null&&mQClient.isConnected()){
                isConnectCloud = mQClient.isConnected();
            }
            return isConnectCloud;
        }
    }

    @Override
    public void onSendMessage(String mesage) {
        // Forwards each message from the MQClient unchanged to onMqqtMsgCallBack.
        onResultCallback.onMqqtMsgCallBack(mesage);
    }

    @Override
    public void remind(String result) {
        // Called by FIFOCache through the listener registered in setCloudRecog; the text is
        // reported under State.WRITE with the prefix "Count is=".
        onResultCallback.onResultCallback(State.WRITE, "Count is=" + result);
    }




}

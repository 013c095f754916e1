/*
 * Sends blocking HTTP and HTTPS requests through HttpURLConnection and wraps each outcome in a
 * DHttpResponse holding status, body bytes, error text and caller data. The request kinds are a
 * POST with a raw body, a GET that follows a permanent redirect, a download to a file path and a
 * multipart form upload. Each blocking method has an asynchronous variant that runs it on a new
 * thread and posts the result as a Message to a handler on the main looper, which calls the
 * caller's callback there. The MobiApi variant also decodes a 200 body as JSON into a BschResponse
 * before calling back. Headers from addHeader live in one map shared by all requests of the
 * instance, and cancel() bumps a generation counter that each async call captures at start, so
 * results of earlier calls are discarded on arrival.
 */
package com.elterel.utils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP请求类,支持POST，GET，下载和上传。
 */
public class DHttp {
    /**
     * Message.what values that choose how the handler delivers a result: MSGID_FINISHED passes the
     * raw DHttpResponse to a DHttpCallBack, while MSGID_MOBIAPI_FINISHED first turns it into a
     * BschResponse.
     */
    private final static int MSGID_FINISHED = 1;
    private final static int MSGID_MOBIAPI_FINISHED = 2;
    /**
     * Multipart boundary used by formUpload for text parts and the closing delimiter; the
     * file-part header there spells its delimiter out as a literal instead of using this constant,
     * so the two have to be kept in step.
     */
    private static final String BOUNDARY = "---------------------------123821742118716";
    /**
     * Sent as the User-agent property on every request; being static, a change affects all
     * instances, and a header added under the same key with addHeader is applied later and
     * replaces it.
     */
    public static String userAgent = "DHttp";
    /**
     * Set by cancel() and cleared at the start of each async call; while it is set, the handler
     * drops every result that arrives.
     */
    private boolean mCanceled = false;
    /**
     * Each async call copies this into Message.arg1 when it starts, and cancel() increments it.
     * Example: a GET starts with 0, cancel() makes it 1, then a POST starts with 1; the GET's
     * message arrives with arg1 0 and is ignored, while the POST's message is delivered.
     */
    private int mCancelGen = 0;
    /**
     * Extra request headers for every request of this instance, guarded by locking the map itself
     * because worker threads read it in setHeader and the MobiApi path writes to it.
     */
    private HashMap<String, String> requestHeader = new HashMap<String, String>();
    private Handler msgHandle;

    public DHttp() {
        // Handler bound to the main looper, so every callback runs on the UI thread whichever
        // worker thread finished the request.
        msgHandle = new MyHandler(this);
    }

    /**
     * 添加一个头信息
     *
     * @param key
     * @param value
     */
    public void addHeader(String key, String value) {
        // Putting an existing key replaces its value; nothing here removes entries, so a header
        // stays on all later requests of this instance.
        synchronized (requestHeader) {
            requestHeader.put(key, value);
        }
    }

    /**
     * Copies each stored header onto the connection; it has to run before the request is sent,
     * since request properties can't be changed once the connection is open.
     */
    private void setHeader(HttpURLConnection hc) {
        synchronized (requestHeader) {
            Iterator<Map.Entry<String, String>> iter = requestHeader.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (iter.hasNext()) {
                entry = iter.next();
                hc.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 异步辅助类
     *
     * @param <T>
     */
    static class MyHandler<T> extends Handler {
        /**
         * Weak reference so queued messages, which hold this handler, don't keep the DHttp alive;
         * once the owner is collected, its pending results are discarded.
         */
        private final WeakReference<T> mOwner;

        public MyHandler(T owner) {
            super(Looper.getMainLooper());
            mOwner = new WeakReference<T>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mOwner.get() == null) {
                return;
            }
            // Cancellation covers the whole instance, and every async call resets mCanceled to
            // false. Results of requests started before the last cancel() are still dropped,
            // since each carries the cancel count it was started under.
            if (((DHttp) mOwner.get()).mCanceled == true) {
                return;
            }
            if (msg.arg1 != ((DHttp) mOwner.get()).mCancelGen) {
                return;
            }
            switch (msg.what) {
                case MSGID_FINISHED:
                    // Callback exceptions are caught and printed, so a failing callback doesn't
                    // propagate out of handleMessage on the main thread.
                    try {
                        DHttpResponse reskey = (DHttpResponse) msg.obj;
                        reskey.getCallBack().onFinished(reskey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSGID_MOBIAPI_FINISHED:
                    try {
                        DHttpResponse response = (DHttpResponse) msg.obj;
                        // For a 200 status the body is decoded as UTF-8 and parsed by fastjson
                        // into a BschResponse that also keeps the raw text; if decoding or parsing
                        // throws or yields null, a new response with code -1 and errMsg is built
                        // instead, and errMsg is set only when post() caught an exception.
                        if (response.getRespCode() == HttpURLConnection.HTTP_OK) {
                            byte data[] = response.getData();
                            BschResponse res = null;
                            String outs = null;
                            try {
                                outs = new String(data, 0, data.length, "utf-8");
                                res = JSONObject.parseObject(outs, BschResponse.class);
                            } catch (Exception pe) {
                                pe.printStackTrace();
                            }
                            if (res != null) {
                                res.setRawRespStr(outs);
                            } else {
                                res = new BschResponse();
                                res.setCode(-1);
                                res.setMsg(response.getErrMsg());
                            }
                            res.setUserInfo(response.getUserInfo());
                            response.getMobiApiCallBack().onFinished(res);
                        } else {
                            // Any other status, including the default -1 when no status was read,
                            // reaches the callback as code -1 with the error text; userInfo is
                            // carried over on both paths.
                            BschResponse res = new BschResponse();
                            res.setCode(-1);
                            res.setMsg(response.getErrMsg());
                            res.setUserInfo(response.getUserInfo());
                            response.getMobiApiCallBack().onFinished(res);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Http返回数据结构
     */
    public class DHttpResponse {
        /**
         * The caller's userData from the async call, returned unchanged with the result.
         */
        private Object userInfo;
        /**
         * Stays -1 until a status line is read; download also sets 0 to mark a failed or
         * incomplete transfer.
         */
        private int respCode = -1;
        /**
         * Set to a fixed message only when an exception interrupted the request, otherwise null.
         */
        private String errMsg;
        /**
         * Response body; null when reading it failed, and never set by download.
         */
        private byte[] data;
        private DHttpCallBack callBack;
        private DHttpMobiApiCallBack mobiApiCallBack;
        /**
         * For a redirected GET this holds the Location URL, because the recursive call builds the
         * response that is returned.
         */
        private String url;
        private byte[] param;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public byte[] getParam() {
            return param;
        }

        public void setParam(byte[] param) {
            this.param = param;
        }

        public DHttpCallBack getCallBack() {
            return callBack;
        }

        public void setCallBack(DHttpCallBack callBack) {
            this.callBack = callBack;
        }

        public DHttpMobiApiCallBack getMobiApiCallBack() {
            return mobiApiCallBack;
        }

        public void setMobiApiCallBack(DHttpMobiApiCallBack mobiApiCallBack) {
            this.mobiApiCallBack = mobiApiCallBack;
        }

        public Object getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(Object userInfo) {
            this.userInfo = userInfo;
        }

        public int getRespCode() {
            return respCode;
        }

        public void setRespCode(int respCode) {
            this.respCode = respCode;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }
    }

    /**
     * POST请求
     *
     * @param url  服务器地址
     * @param data POST的数据
     * @return 服务器返回对象包含了http返回码，和返回的数据。
     */
    public DHttpResponse post(String url, byte[] data) {
        DHttpResponse die = new DHttpResponse();
        die.setUrl(url);
        die.setParam(data);
        OutputStream out = null;
        InputStream in = null;
        try {
            HttpURLConnection hc = getHttpURLConnection(url, "POST");
            hc.setRequestProperty("User-agent", userAgent);
            setHeader(hc);
            // With a null body no output stream is opened and the POST goes out without a body;
            // content-length is set by hand from the array size.
            if (data != null) {
                hc.setDoOutput(true);
                hc.setRequestProperty("content-length", "" + data.length);
                out = hc.getOutputStream();
                out.write(data);
                out.flush();
            }
            // getResponseCode sends the request and reads the status; for codes of 400 and above
            // HttpURLConnection throws from getInputStream, so such a response ends in the catch
            // with its status kept and data null.
            die.setRespCode(hc.getResponseCode());
            // -1 when the header is absent, which makes read() fall back to its growing buffer.
            int contentLen = hc.getContentLength();
            in = hc.getInputStream();
            byte retdata[] = read(in, contentLen);
            die.setData(retdata);
        } catch (Exception e) {
            e.printStackTrace();
            die.setErrMsg("网络异常");
        }

        // Streams are closed after the catch so they are released whether or not the request
        // succeeded.
        try {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return die;
    }

    /**
     * 异步POST请求
     *
     * @param url      服务器地址
     * @param data     POST的数据
     * @param callBack 回调函数
     */
    public void post(final String url, final byte[] data, final DHttpCallBack callBack) {
        post(url, data, callBack, null);
    }

    /**
     * 异步POST请求
     *
     * @param url      服务器地址
     * @param data     POST的数据
     * @param callBack 回调函数
     * @param userData 回调时带回用户数据。
     */
    public void post(final String url, final byte[] data, final DHttpCallBack callBack, final Object userData) {
        // Clears an earlier cancel so this call's result can be delivered, and captures the
        // generation before the thread starts, so a cancel() made after this point still discards
        // it.
        mCanceled = false;
        final int gen = mCancelGen;
        // Each call starts its own thread; the blocking post runs there and its result goes to the
        // main-thread handler with the captured generation in arg1.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                DHttpResponse die = post(url, data);
                die.setCallBack(callBack);
                die.setUserInfo(userData);
                Message msg = Message.obtain();
                msg.what = MSGID_FINISHED;
                msg.arg1 = gen;
                msg.obj = die;
                msgHandle.sendMessage(msg);
            }
        });
        thread.start();
    }

    /**
     * 异步Mobi  API协议POST请求
     *
     * @param url          服务器地址
     * @param mobiApiReq   mobiapi请求包,可以为空
     * @param mobiCallBack 回调函数
     */
    public void post(final String url, final MobiApiReq mobiApiReq, final DHttpMobiApiCallBack mobiCallBack) {
        post(url, mobiApiReq, mobiCallBack, null);
    }

    /**
     * 异步Mobi API协议POST请求
     *
     * @param url          服务器地址
     * @param mobiApiReq   mobiapi请求包
     * @param mobiCallBack 回调函数
     * @param userData     回调时带回用户数据.
     */
    public void post(final String url, final MobiApiReq mobiApiReq, final DHttpMobiApiCallBack mobiCallBack, final Object userData) {
        // Same cancel handling as the raw POST: clear the flag, then capture the current
        // generation.
        mCanceled = false;
        final int gen = mCancelGen;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                byte[] data = null;
                // The request's headers are merged into the shared header map, so they stay set
                // for every later request of this instance, not only this one; a null request
                // sends a POST with no body.
                if (mobiApiReq != null) {
                    synchronized (requestHeader) {
                        requestHeader.putAll(mobiApiReq.getHeads());
                    }
                    data = mobiApiReq.paramByte();
                }

                DHttpResponse die = post(url, data);
                die.setMobiApiCallBack(mobiCallBack);
                die.setUserInfo(userData);
                Message msg = Message.obtain();
                msg.what = MSGID_MOBIAPI_FINISHED;
                msg.arg1 = gen;
                msg.obj = die;
                msgHandle.sendMessage(msg);
            }
        });
        thread.start();
    }

    /**
     * 同步GET请求
     *
     * @param url GET请求的地址
     * @return 服务器返回对象包含了http返回码，和返回的数据。
     */
    public DHttpResponse get(String url) {
        DHttpResponse die = new DHttpResponse();
        die.setUrl(url);
        InputStream in = null;
        try {
            HttpURLConnection hc = getHttpURLConnection(url, "GET");
            hc.setRequestProperty("User-agent", userAgent);
            setHeader(hc);
            // HttpURLConnection already follows same-protocol redirects by default, so this mostly
            // sees a 301 that crosses between http and https; it recurses on the Location header
            // until some other status arrives.
            if (hc.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
                return get(hc.getHeaderField("Location"));
            }
            die.setRespCode(hc.getResponseCode());
            int contentLen = hc.getContentLength();
            in = hc.getInputStream();
            byte retdata[] = read(in, contentLen);
            die.setData(retdata);
        } catch (Exception e) {
            e.printStackTrace();
            die.setErrMsg("网络异常");
        }
        if (in != null) {
            try {
                in.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return die;
    }


    /**
     * 读输入流的全部数据
     *
     * @param inputStream 输入流
     * @param size        如果知道数据大小传入具体值，否则传入0
     * @return 读到的数据
     * @throws IOException
     */
    private byte[] read(InputStream inputStream, int size) throws IOException {
        // With a known size it reads into an exact-size array until the array is full or the
        // stream ends, leaving any unfilled tail as zeros. Example: size 3000 read as 2048 then
        // 952 brings remain to 0.
        if (size > 0) {
            byte[] data = new byte[size];
            int remain = size;
            int readed = 0;
            while (remain > 0) {
                readed = inputStream.read(data, size - remain, remain);
                if (readed == -1) {
                    break;
                }
                remain -= (readed == -1 ? 0 : readed);
            }
            return data;
        } else {
            // Unknown size: 1024-byte blocks are copied into a ByteBuffer that grows as needed,
            // and exactly the stored bytes are returned; a read of 0 loops again, and only -1 ends
            // the loop.
            int blockSize = 1024;
            byte[] readbuff = new byte[blockSize];
            ByteBuffer buffbuf = ByteBuffer.allocate(blockSize);
            int readed = 0;
            while (true) {
                // Grows whenever fewer than 1024 bytes are free. Example: capacity 1024 at
                // position 1024 gives 1024+1024 > 1024, so it grows to 2048 before the next read,
                // leaving room for a full block.
                if (buffbuf.position() + blockSize > buffbuf.capacity()) {
                    buffbuf = reallocByteBuffer(buffbuf, buffbuf.capacity() + blockSize);
                }
                readed = inputStream.read(readbuff, 0, blockSize);
                if (readed > 0) {
                    buffbuf.put(readbuff, 0, readed);
                }
                if (readed == -1) {
                    break;
                }
            }
            // position() is the count of bytes stored, so the copy leaves out the unused capacity.
            byte retdata[] = new byte[buffbuf.position()];
            System.arraycopy(buffbuf.array(), 0, retdata, 0, buffbuf.position());
            return retdata;
        }
    }

    /**
     * Allocates the larger buffer and copies the first position() bytes, leaving the new buffer's
     * position at that count so writing continues after the existing data.
     */
    private static ByteBuffer reallocByteBuffer(ByteBuffer sorce_buf, int size) {
        ByteBuffer new_byteBuf = ByteBuffer.allocate(size);
        new_byteBuf.put(sorce_buf.array(), 0, sorce_buf.position());
        return new_byteBuf;
    }

    /**
     * 异步GET请求
     *
     * @param url      请求地址
     * @param callBack 回调函数
     */
    public void get(String url, DHttpCallBack callBack) {
        get(url, callBack, null);
    }

    /**
     * 异步GET请求
     *
     * @param url      请求地址
     * @param callBack 回调函数
     * @param userData 回调时带回用户数据。
     */
    public void get(final String url, final DHttpCallBack callBack, final Object userData) {
        // Same cancel handling as the async POST; the result is posted with MSGID_FINISHED to the
        // DHttpCallBack.
        mCanceled = false;
        final int gen = mCancelGen;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                DHttpResponse die = get(url);
                die.setCallBack(callBack);
                die.setUserInfo(userData);
                Message msg = Message.obtain();
                msg.what = MSGID_FINISHED;
                msg.arg1 = gen;
                msg.obj = die;
                msgHandle.sendMessage(msg);
            }
        });
        thread.start();
    }

    /**
     * 同步下载
     *
     * @param fileUrl  文件地址
     * @param fileName 本地存储的文件名称
     */
    public DHttpResponse download(String fileUrl, String fileName) {
        DHttpResponse die = new DHttpResponse();
        die.setUrl(fileUrl);
        FileOutputStream fos = null;
        try {
            // The file is created or truncated before connecting; if that fails, the response
            // returns with respCode still -1 and no request is sent.
            fos = new FileOutputStream(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            die.setErrMsg("创建文件异常");
            return die;
        }
        int contentLen = 0;
        InputStream inputStream = null;
        try {
            HttpURLConnection hc = getHttpURLConnection(fileUrl, "GET");
            hc.setRequestProperty("User-agent", userAgent);
            setHeader(hc);
            die.setRespCode(hc.getResponseCode());
            contentLen = hc.getContentLength();
            byte[] readbuf = new byte[1024 * 4];
            inputStream = hc.getInputStream();
            // Without a Content-Length, getContentLength() returns -1 and the stream is read to
            // its end.
            int remain = contentLen;
            while (remain != 0) {
                int toread = readbuf.length;
                // With a known length each read is capped at what remains, so at most
                // Content-Length bytes reach the file. Example: length 5000 reads 4096 then 904,
                // ending with remain 0.
                if (remain > 0 && toread > remain) {
                    toread = remain;
                }
                int readed = inputStream.read(readbuf, 0, toread);
                if (readed == -1) {
                    break;
                }
                remain -= readed;
                fos.write(readbuf, 0, readed);
                fos.flush();
            }
            // A stream that ended before Content-Length bytes arrived is marked 0, for example
            // 4096 of 5000 leaves remain 904; with length -1, remain only falls further below zero
            // and never trips this.
            if (remain > 0) {
                die.setRespCode(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            die.setRespCode(0);//表示失败
            die.setErrMsg("网络异常");
        }

        // If a close fails, the method returns at once and skips the checks below, so the file is
        // left in place.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                return die;
            }
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                return die;
            }
        }

        try {
            File dstfile = new File(fileName);
            // A missing file after the transfer also counts as failure.
            if (!dstfile.exists()) {
                die.setRespCode(0);
                return die;
            }
            // A download counts as successful only when the status is 200 and the file is
            // non-empty with exactly Content-Length bytes (any length when none was sent). Any
            // other outcome gets respCode 0 or keeps the non-200 code, and the file is deleted.
            if (die.getRespCode() == HttpURLConnection.HTTP_OK) {
                if (dstfile.length() != 0 && (contentLen < 0 || dstfile.length() == contentLen)) {
                } else {
                    die.setRespCode(0);
                    dstfile.delete();
                }
            } else {
                dstfile.delete();
            }
            return die;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return die;
    }

    /**
     * 异步下载
     *
     * @param fileUrl  请求地址
     * @param fileName 本地存储的文件名称
     * @param callBack 回调函数
     * @param userData 回调时带回用户数据。
     */
    public void download(final String fileUrl, final String fileName, final DHttpCallBack callBack, final Object userData) {
        // Same cancel handling as the other async calls; the download's result carries the
        // callback and userData.
        mCanceled = false;
        final int gen = mCancelGen;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                DHttpResponse die = download(fileUrl, fileName);
                die.setCallBack(callBack);
                die.setUserInfo(userData);
                Message msg = Message.obtain();
                msg.what = MSGID_FINISHED;
                msg.arg1 = gen;
                msg.obj = die;
                msgHandle.sendMessage(msg);
            }
        });
        thread.start();
    }

    /**
     * 同步表单上传
     *
     * @param url  上传的地址
     * @param data 字符型参数
     * @param path 上传文件的路径
     * @return 服务器返回对象包含了http返回码，和返回的数据。
     */
    public DHttpResponse formUpload(String url, Map<String, String> data, List<String> path) {
        DHttpResponse die = new DHttpResponse();
        die.setUrl(url);
        OutputStream out = null;
        InputStream in = null;
        try {
            HttpURLConnection hc = getHttpURLConnection(url, "POST");
            hc.setRequestProperty("User-agent", userAgent);
            // Content-Type is set before setHeader, so an added header under the same key replaces
            // it.
            hc.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            hc.setDoOutput(true);
            setHeader(hc);
            // Opening the output stream connects, so all request properties must already be set at
            // this point.
            out = hc.getOutputStream();

            if (data != null) {
                StringBuilder dataframe = new StringBuilder();
                String tempKey = null;
                String tempValue = null;
                Set<String> set = data.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    tempKey = iterator.next();
                    tempValue = data.get(tempKey);
                    // Null values are skipped. Each text part is CRLF, two dashes plus BOUNDARY,
                    // CRLF, a Content-Disposition naming the key, a blank line, then the value;
                    // for key a and value 1 the part ends with name="a", an empty line and 1.
                    if (tempValue == null) {
                        continue;
                    }
                    dataframe.append("\r\n");
                    dataframe.append("--");
                    dataframe.append(BOUNDARY);
                    dataframe.append("\r\n");
                    dataframe.append("Content-Disposition: form-data; name=\"" + tempKey + "\"\r\n\r\n");
                    dataframe.append(tempValue);
                }
                // getBytes without a charset encodes the text parts in the platform default
                // charset.
                out.write(dataframe.toString().getBytes());
            }

            if (path != null) {
                Iterator<String> fit = path.iterator();
                while (fit.hasNext()) {
                    String tempPath = fit.next();
                    File dstfile = new File(tempPath);
                    String filename = dstfile.getName();
                    String mimetype = null;
                    // The MIME type comes only from the .png and .jpeg endings; any other name,
                    // including .jpg, is sent as application/octet-stream.
                    if (filename.endsWith(".png")) {
                        mimetype = "image/png";
                    }
                    if (filename.endsWith(".jpeg")) {
                        mimetype = "image/jpeg";
                    }
                    // 此处可以根据个人情况对应添加
                    if (mimetype == null || mimetype.equals("")) {
                        mimetype = "application/octet-stream";
                    }
                    // Every file goes under the field name file with its own name as filename; the
                    // leading CRLF ends the previous part's content.
                    String headframe = "\r\n-----------------------------" + "123821742118716" + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + "file" + "\"; filename=\"" + filename
                            + "\"" + "\r\n" + "Content-Type:" + mimetype + "\r\n\r\n";
                    out.write(headframe.getBytes());
                    // Each file is streamed in 1 KB chunks and its stream is closed in finally
                    // even if writing fails; an unreadable path throws, and the whole upload ends
                    // in the catch.
                    FileInputStream is = new FileInputStream(dstfile);
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        is.close();
                    }
                }
            }
            // The closing delimiter is the boundary followed by two dashes, which tells the server
            // that no parts follow.
            byte[] end_data = ("\r\n--" + BOUNDARY + "--" + "\r\n").getBytes();
            out.write(end_data);
            out.flush();
            // The status is read only after the full body has been written and flushed.
            die.setRespCode(hc.getResponseCode());
            int contentLen = hc.getContentLength();
            in = hc.getInputStream();
            byte retdata[] = read(in, contentLen);
            die.setData(retdata);
        } catch (Exception e) {
            e.printStackTrace();
            die.setErrMsg("网络异常");
        }
        try {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return die;
    }

    /**
     * 异步的表单上传
     *
     * @param url      上传的地址
     * @param data     字符型参数
     * @param path     上传文件的路径
     * @param callBack 回调函数
     * @param userData 回调时带回用户数据。
     */
    public void formUpload(final String url, final Map<String, String> data, final List<String> path, final DHttpCallBack callBack, final Object userData) {
        // Same cancel handling as the other async calls; the upload runs on its own thread.
        mCanceled = false;
        final int gen = mCancelGen;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                DHttpResponse die = formUpload(url, data, path);
                die.setCallBack(callBack);
                die.setUserInfo(userData);
                Message msg = Message.obtain();
                msg.what = MSGID_FINISHED;
                msg.arg1 = gen;
                msg.obj = die;
                msgHandle.sendMessage(msg);
            }
        });
        thread.start();
    }

    /**
     * 取消后不再回调已发出请求的结果
     */
    public void cancel() {
        // Both steps are needed: the flag drops results already queued whose generation still
        // matches, and the increment keeps them dropped after a later async call clears the flag.
        mCanceled = true;
        mCancelGen++;
    }

    /**
     * Chooses HTTPS by a case-insensitive prefix check; for a scheme other than http,
     * openConnection doesn't return an HttpURLConnection, the cast throws, and the caller's catch
     * records the network error.
     */
    private static HttpURLConnection getHttpURLConnection(String URL, String method) throws IOException {
        if (URL.toLowerCase().startsWith("https://")) {
            return getHttpsURLConnection(URL, method);
        }
        HttpURLConnection hh = (HttpURLConnection) (new URL(URL)).openConnection();
        hh.setRequestMethod(method);
        // 20-second connect and read timeouts; a timeout throws, and the calling method records
        // the network error.
        hh.setConnectTimeout(20000);
        hh.setReadTimeout(20000);
        return hh;
    }

    private static HttpsURLConnection getHttpsURLConnection(String URL, String method) throws IOException {
        SSLContext sslcontext = null;
        try {
            // A new TLS context for each connection with an empty key manager array, so no client
            // certificate is offered.
            sslcontext = SSLContext.getInstance("TLS");
            // null trust managers: use the platform's default certificate validation
            sslcontext.init(new KeyManager[0], null,
                    new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        SSLSocketFactory socketFactory = sslcontext.getSocketFactory();
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) (new URL(URL)).openConnection();
        httpsURLConnection.setSSLSocketFactory(socketFactory);
        httpsURLConnection.setRequestMethod(method);
        // For POST both directions are enabled here, so an HTTPS POST is opened for output even
        // when post() has no body.
        if ("POST".equals(method)) {
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);
        }
        httpsURLConnection.setConnectTimeout(20000);
        httpsURLConnection.setReadTimeout(20000);
        return httpsURLConnection;
    }

    /**
     * Called on the main thread with the DHttpResponse whose callBack and userInfo the async
     * method filled in.
     */
    public interface DHttpCallBack {
        void onFinished(DHttpResponse httpResp);
    }

    /**
     * Called on the main thread for the MobiApi path; a failed request or a body that can't be
     * parsed arrives as code -1.
     */
    public interface DHttpMobiApiCallBack {
        void onFinished(BschResponse res);
    }
}

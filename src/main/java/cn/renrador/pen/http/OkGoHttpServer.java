/*
 * Builds signed form requests for a note and handwriting service and sends them asynchronously
 * with OkGo, handing the reply to the caller's StringCallback. Every public method follows the
 * same path: it joins HttpConfig.baseUrl with a command path, takes a seconds timestamp, writes
 * the request fields into one alphabetical query-style string, signs that string with getToken,
 * and sends the same fields plus the token. The stroke methods first pack pen data into Base64
 * JSON before it is signed. Exceptions are printed and swallowed, so a failed build never reaches
 * the callback.
 */
package cn.renrador.pen.http;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state and can be made in any order;
 * the private helpers at the end provide the trail encoding, timestamp and signature used by every
 * request.
 */
public class OkGoHttpServer {
    /*创建笔记本，reserved 参数不会被发送*/
    public static void createNoteClass(String hTTPcmd, String user_id, int source, int device_type, String reserved, int direct, String task, byte[] trails, String language, StringCallback stringCallback) {
        try {
            // The whole absolute URL, not just the command path, is part of the signed text, so
            // the base URL and command must match what is actually requested.
            String URL = HttpConfig.baseUrl + hTTPcmd;
            // The timestamp is read once and reused for both the signed body and the sent "e"
            // field, so the two always carry the same second.
            String e = getTimestamp();
            String s = String.valueOf(source);
            // A null or empty trail array becomes an empty string, which is still signed and sent
            // as an empty "trails" field.
            String tra = getTrails(trails);
            // Keys are written in alphabetical order and values are appended raw, with no
            // escaping. The same fields must be passed to params below; a field added to one list
            // but not the other leaves the token covering different data from what is sent.
            String body = "device_type=" + device_type + "&direct=" + direct + "&e=" +
                    e + "&language=" + language + "&source=" +
                    s + "&task=" + task + "&trails=" + tra + "&user_id=" + user_id;
            // The token is computed over the POST method, the URL and the body above; if signing
            // fails it is an empty string and the request is still sent.
            String token = getToken(URL, body, "POST");
            // The order of params calls does not affect the token. Only the token itself is absent
            // from the signed body, because it is derived from that body.
            OkGo.<String>post(URL).params("device_type", String.valueOf(device_type)).
                    params("direct", String.valueOf(direct)).params("language", language).
                    params("task", task).params("trails", tra).
                    params("user_id", user_id).params("e", e).
                    params("source", s).params("token", token).execute(stringCallback);
        } catch (Exception e) {
            // Any exception while building the request is printed and dropped, so stringCallback
            // is never called for this attempt.
            e.printStackTrace();}
    }
    /*在笔记中追加页*/
    public static void appendNoteClass(String hTTPcmd, String user_id, int source, String note_key, byte[] trails, int draw, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            String t = getTrails(trails);
            // Same signing pattern as note creation: "draw" sorts before "e", and the Base64 trail
            // text t is both signed and sent unchanged.
            String body = "draw=" + draw + "&e="+e +"&note_key=" + note_key +"&source=" +s+"&trails=" +t+"&user_id="+user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("draw",String.valueOf(draw)).params("note_key",note_key).
                    params("trails",t).params("user_id",user_id).params("e",e)
                    .params("source",s).params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }
    /*设置笔记的绘制方式，跟页的绘制方式相同，POST方式*/
    public static void drawNoteClass(String hTTPcmd, String user_id, int source, String note_key, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // Only the note key, source, user and timestamp are signed, in alphabetical order: e,
            // note_key, source, user_id.
            String body = "e="+ e +"&note_key=" + note_key + "&source=" + s + "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("note_key",note_key).params("user_id",user_id)
                    .params("e",e).params("source",s).params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }
    /*按 note_key 请求笔记，GET方式*/
    public static void privateItemNoteClass(String hTTPcmd, int source, String note_key, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            String body = "e="+ e +"&note_key=" + note_key + "&source=" + s;
            // The signature uses "GET" as the method, matching the OkGo get call below; this
            // request carries no user_id, so none is signed.
            String token = getToken(URL,body,"GET");
            OkGo.<String>get(URL).params("note_key",note_key).params("e",e).params("source",s)
                    .params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }
    /*在该页面创建区块*/
    public static void createBlockClass(String hTTPcmd, String user_id, int source, String note_key, String last_key, String language, int follow, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // The int follow is turned into decimal text by concatenation, for example 1 becomes
            // "follow=1", which is the same text the int overload of params sends.
            String body = "e=" + e +"&follow=" + follow + "&language=" +language +
                    "&last_key=" + last_key + "&note_key=" + note_key + "&source=" +
                    s + "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            // follow goes in as an int here, while device_type and direct in other methods are
            // converted with String.valueOf first; both give the same decimal text.
            OkGo.<String>post(URL).params("follow",follow).params("language",language)
                    .params("last_key",last_key).params("note_key",note_key).
                    params("user_id",user_id).params("e",e).params("source",s)
                    .params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }
    /*阻塞等待手写识别结果*/
    public static void recogBlockClass(String hTTPcmd, String user_id, int source, String block_key, String language, int follow, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // Signed fields in order: block_key, e, follow, language, source, user_id, which are
            // the same six that are sent with the token.
            String body = "block_key=" + block_key + "&e=" + e +
                    "&follow=" + follow + "&language=" + language + "&source=" + s +
                    "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("block_key",block_key).params("user_id",user_id)
                    .params("e",e).params("language",language).params("follow",follow)
                    .params("source",s).params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }
    /*手写多行识别，是否阻塞根据需要设置，POST方式*/
    public static void recogNotesItemClass(String url, String user_id, int source, String note_key, StringCallback stringCallback){
        try{
            // The command path arrives here as url, but it is joined and signed the same way as in
            // the other methods.
            String URL = HttpConfig.baseUrl + url;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // Signed as e, note_key, source, user_id, all of which are sent below.
            String body = "e=" + e + "&note_key=" + note_key + "&source=" +
                    s + "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("note_key",note_key).params("user_id",user_id)
                    .params("e",e).params("source",s).params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }
    /*阻塞等待手写识别结果*/
    public static void recogBlockKeyClass(String hTTPcmd, String user_id, int source, String block_key, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // Only four fields are signed here; unlike the other block recognition call there is
            // no language or follow.
            String body = "block_key=" + block_key + "&e=" + e +
                    "&source=" + s + "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("block_key",block_key)
                    .params("user_id",user_id).params("e",e)
                    .params("source",s).params("token",token).execute(stringCallback);

        }catch (Exception e){
            e.printStackTrace();}
    }

    /*创建云笔记*/
    public static void createCloudNoteClass(String hTTPcmd, String user_id, int source, int device_type, int direct, String title, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // The title is placed into the signed body exactly as given, so the signed text holds
            // the raw title while OkGo sends it as a form value.
            String body = "device_type=" + device_type + "&direct=" + direct + "&e="+e +
                    "&source=" + s + "&title=" +title+
                    "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("device_type",String.valueOf(device_type))
                    .params("direct",String.valueOf(direct)).params("user_id",user_id)
                    .params("e",e).params("title",title).params("source",s)
                    .params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }
    /*获得所有的云笔记*/
    public static void getNoteListClass(String hTTPcmd, String user_id, int source, String limit, String offset, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // limit and offset are taken as strings and copied into the body and params unchanged;
            // no numeric check is made here.
            String body = "e=" + e + "&limit=" + limit +
                    "&offset=" + offset + "&source=" + s +
                    "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("limit",limit).params("offset",offset)
                    .params("user_id",user_id).params("e",e)
                    .params("source",s).params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }
    /*搜索笔记*/
    public static void searchNoteClass(String hTTPcmd, String user_id, int source, String key, String limit, String offset, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // The search term key sorts between e and limit, so it is written second in the signed
            // body.
            String body = "e=" + e + "&key=" + key +
                    "&limit=" + limit + "&offset=" + offset +
                    "&source=" + s + "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("key",key).params("limit",limit)
                    .params("offset",offset).params("user_id",user_id)
                    .params("e",e).params("source",s)
                    .params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }
    /*获得笔记的全部页信息*/
    public static void getBlocksNoteInfoClass(String hTTPcmd, String note_key, String user_id, int source, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // Signed as e, note_key, source, user_id; the parameter order of this method differs
            // from its neighbours but the body order stays alphabetical.
            String body = "e=" + e + "&note_key=" + note_key +
                    "&source=" + s + "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("user_id",user_id).params("e",e)
                    .params("note_key",note_key).params("source",s)
                    .params("token",token).execute(stringCallback);
        }catch(Exception e){
            e.printStackTrace();}
    }
    /*按 note_key 和 last_key 请求页的信息，POST方式*/
    public static void createBlocksNoteInfoClass(String hTTPcmd, String note_key, String user_id, int source, String last_key, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // last_key sorts before note_key, so it comes right after the timestamp in the signed
            // text.
            String body = "e=" + e + "&last_key=" +last_key+"&note_key=" + note_key
                    + "&source=" + s + "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("user_id",user_id)
                    .params("last_key",last_key).params("e",e)
                    .params("note_key",note_key).params("source",s)
                    .params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }

    /*向区块中添加轨迹，用base64的格式编码byte[]，POST方式*/
    public static void addTrailsListClass(String hTTPcmd, String block_key, String user_id, int source, byte[] trails, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            // start_at and end_at are fractional seconds, with end_at 100 ms later. They are written
            // as plain decimal strings, not as integers.
            String start_at = BigDecimal.valueOf(System.currentTimeMillis(), 3).toPlainString();
            // The clock is read a second time, so end_at is at least 100 ms after start_at; for
            // example a reading of 1234567890123 gives "1234567890.123".
            String end_at = BigDecimal.valueOf(System.currentTimeMillis()+100, 3).toPlainString();
            String s = String.valueOf(source);
            // The raw trail bytes are Base64 encoded once here and stored as the "data" field of
            // the JSON object.
            String t = OkGoUtils.getBase64Byte(trails);
            // One JSON object describes the whole stroke, with type and color fixed at 0 and ext
            // left empty.
            JSONObject my = new JSONObject();
            my.put("block",block_key);
            my.put("type",0);
            my.put("color",0);
            my.put("ext","");
            my.put("data",t);
            my.put("start_at",start_at);
            my.put("end_at", end_at);
            // The JSON text is then Base64 encoded again, so trails holds Base64 of JSON whose
            // data field is itself Base64.
            String tra = OkGoUtils.getBase64(my.toString());
            String body = "block_key=" + block_key + "&e=" + e + "&source=" + s +
                    "&trails=" + tra + "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("user_id",user_id).params("block_key",block_key)
                    .params("e",e).params("trails",tra).params("source",s)
                    .params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }
    /*向区块中添加单条实体笔轨迹，POST方式*/
    public static void addTrailsEntityClass(String hTTPcmd, String block_key, String user_id, int source, String tra, int color, StringCallback stringCallback){
        try{
            String url = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);

            // tra is signed and sent exactly as passed; this method does no encoding, so the
            // caller supplies the final trails text.
            String body = "block_key=" + block_key + "&e=" +e + "&source=" +s +
                    "&trails=" + tra + "&user_id=" + user_id;
            String token = getToken(url,body,"POST");
            OkGo.<String>post(url).params("user_id",user_id).params("block_key",block_key)
                    .params("e",e).params("trails",tra).params("source",s)
                    .params("token",token).execute(stringCallback);
        }catch (Exception e){
            e.printStackTrace();}
    }
    /*向区块中添加轨迹，用base64的格式编码byte[]，POST方式*/
    public static void addTrailsListClass(String hTTPcmd, String block_key, String user_id, int source, List<String> points, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            // These two times are computed once and shared by every stroke object built in this
            // call.
            String start_at = BigDecimal.valueOf(System.currentTimeMillis(), 3).toPlainString();
            String end_at = BigDecimal.valueOf(System.currentTimeMillis()+100, 3).toPlainString();
            String s = String.valueOf(source);
            // mlist gathers one JSON object per finished stroke, in the order the strokes close.
            JSONArray mlist = new JSONArray();
            byte[] trails = null;
            if(points!=null){
                int size = points.size();
                // bytes holds the packed points of the stroke that is still open.
                List<Byte> bytes = new ArrayList<Byte>();
                for (int i = 0; i < size; i++) {
                    // A point with fewer than six comma-separated fields is skipped. A non-numeric
                    // field throws while parsing; that exception reaches the outer catch, so
                    // nothing is sent and the callback is never called.
                    String[] sl = points.get(i).split(",");
                    if(sl.length>5){
                        // Each kept point packs to 20 bytes: the four float fields x, y, f and z,
                        // then the integer timestamp, each taken as 4 bytes from the OkGoUtils
                        // helpers.
                        byte[] x = OkGoUtils.floatToByte(Float.valueOf(sl[0]));
                        byte[] y = OkGoUtils.floatToByte(Float.valueOf(sl[1]));
                        byte[] f = OkGoUtils.floatToByte(Float.valueOf(sl[2]));
                        byte[] z = OkGoUtils.floatToByte(Float.valueOf(sl[3]));
                        // The fifth field is parsed as an int, so a value such as "1.5" or one
                        // beyond the int range throws.
                        byte[] timestamp = OkGoUtils.tolh(Integer.valueOf(sl[4]));
                        byte x0 = x[0];
                        byte x1 = x[1];
                        byte x2 = x[2];
                        byte x3 = x[3];
                        byte y0 = y[0];
                        byte y1 = y[1];
                        byte y2 = y[2];
                        byte y3 = y[3];
                        byte f0 = f[0];
                        byte f1 = f[1];
                        byte f2 = f[2];
                        byte f3 = f[3];
                        byte z0 = z[0];
                        byte z1 = z[1];
                        byte z2 = z[2];
                        byte z3 = z[3];
                        byte t0 = timestamp[0];
                        byte t1 = timestamp[1];
                        byte t2 = timestamp[2];
                        byte t3 = timestamp[3];
                        // An empty sixth field or "17" keeps the stroke open; any other value adds
                        // this point and then closes the stroke into a JSON object.
                        if (TextUtils.isEmpty(sl[5])||sl[5].equals("17")) {
                            if (bytes == null) {
                                bytes = new ArrayList<Byte>();
                            }
                            bytes.add(x0);bytes.add(x1);bytes.add(x2);bytes.add(x3);
                            bytes.add(y0);bytes.add(y1);bytes.add(y2);bytes.add(y3);
                            bytes.add(f0);bytes.add(f1);bytes.add(f2);bytes.add(f3);
                            bytes.add(z0);bytes.add(z1);bytes.add(z2);bytes.add(z3);
                            bytes.add(t0);bytes.add(t1);bytes.add(t2);bytes.add(t3);
                        }else {
                            if (bytes == null) {
                                bytes = new ArrayList<Byte>();}
                            bytes.add(x0);bytes.add(x1);bytes.add(x2);bytes.add(x3);
                            bytes.add(y0);bytes.add(y1);bytes.add(y2);bytes.add(y3);
                            bytes.add(f0);bytes.add(f1);bytes.add(f2);bytes.add(f3);
                            bytes.add(z0);bytes.add(z1);bytes.add(z2);bytes.add(z3);
                            bytes.add(t0);bytes.add(t1);bytes.add(t2);bytes.add(t3);
                            // The boxed byte list is copied into a plain array so it can be Base64
                            // encoded.
                            byte[] newBytes = null;
                            if(bytes.size() > 0){
                                newBytes = new byte[bytes.size()];
                                for(int j=0;j<bytes.size();j++) {
                                    newBytes[j] = bytes.get(j);
                                }
                            }
                            String jsondata = OkGoUtils.getBase64Byte(newBytes);
                            JSONObject my = new JSONObject();
                            my.put("block",block_key);
                            my.put("type",0);
                            my.put("color",0);
                            my.put("ext","");
                            my.put("data",jsondata);
                            my.put("start_at",start_at);
                            my.put("end_at", end_at);
                            // The closed stroke is appended to mlist and bytes is replaced with an
                            // empty list for the next stroke.
                            mlist.put(my);
                            bytes = new ArrayList<Byte>();
                        }
                    }
                }

                // Points after the last closing flag are flushed as a final stroke. For example,
                // flags "17", "17", "18", "17" give one 60-byte stroke, closed at "18", and a
                // final 20-byte stroke.
                if(bytes.size() > 0){
                    trails = new byte[bytes.size()];
                    for(int j=0;j<bytes.size();j++) {
                        trails[j] = bytes.get(j);
                    }
                }
            }
            // trails stays null when points is null or no points follow the last closed stroke, in
            // which case no extra object is added.
            if(trails != null){
                String jsondata = OkGoUtils.getBase64Byte(trails);
                JSONObject my = new JSONObject();
                my.put("block",block_key);
                my.put("type",0);
                my.put("color",0);
                my.put("ext","");
                my.put("data",jsondata);
                my.put("start_at",start_at);
                my.put("end_at", end_at);
                mlist.put(my);
            }

            // The JSON array is Base64 encoded as a whole; with no strokes the array is "[]", and
            // that encoding is still signed and sent.
            String tra = OkGoUtils.getBase64(mlist.toString());
            String body = "block_key=" + block_key + "&e=" + e + "&source=" +
                    s + "&trails=" + tra + "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("user_id",user_id).params("block_key",block_key)
                    .params("e",e).params("trails",tra).params("source",s)
                    .params("token",token).execute(stringCallback);
        }catch (Exception e){e.printStackTrace();}
    }
    /*根据页的信息和区块的信息来获得多个页下的区块信息和轨迹信息，POST方式*/
    public static void getTrailsBlockClass(String hTTPcmd, String note_key, String user_id, int source, String block_key, String offset, String limit, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // Signed in alphabetical order: block_key, e, limit, note_key, offset, source,
            // user_id.
            String body = "block_key=" + block_key + "&e=" +
                    e + "&limit=" + limit + "&note_key=" +
                    note_key +  "&offset=" + offset + "&source=" +
                    s + "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("block_key",block_key).params("user_id",user_id).
                    params("limit",limit).params("e",e).params("offset",offset)
                    .params("note_key",note_key).params("source",s).
                    params("token",token).execute(stringCallback);
        }catch (Exception e){e.printStackTrace();}
    }
    /*删除笔记，POST方式*/
    public static void deleteNoteClass(String hTTPcmd, String note_key, String user_id, int source, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // Deletion signs the same four fields as the note info request: e, note_key, source
            // and user_id.
            String body = "e=" + e +"&note_key=" + note_key + "&source=" +
                    s + "&user_id=" + user_id;
            String token = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("user_id",user_id).params("e",e)
                    .params("note_key",note_key).params("source",s)
                    .params("token",token).execute(stringCallback);
        }catch (Exception e){e.printStackTrace();}
    }
    /*修改笔记，POST方式*/
    public static void renameNoteClass(String hTTPcmd, String note_key, String user_id, int source, String title, StringCallback stringCallback){
        try{
            String URL = HttpConfig.baseUrl + hTTPcmd;
            String e = getTimestamp();
            String s = String.valueOf(source);
            // The new title sorts after source, so it sits between source and user_id in the
            // signed body.
            String body = "e=" + e + "&note_key=" + note_key +"&source=" +
                    s + "&title=" + title +"&user_id=" + user_id;
            String tk = getToken(URL,body,"POST");
            OkGo.<String>post(URL).params("user_id",user_id).params("title",title)
                    .params("e",e).params("note_key",note_key).
                    params("source",s).params("token",tk).execute(stringCallback);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Turns raw trail bytes into Base64 text, returning an empty string for null or zero-length
     * input.
     */
    private static String getTrails(byte[] trails){
        String tra = "";
        if(trails != null && trails.length > 0){
            Charset utf8Charset = Charset.forName("UTF-8");
            // encodeBase64 with one argument yields a single unchunked Base64 block with no line
            // breaks, and that ASCII output decodes unchanged as UTF-8.
            byte[] encoded = Base64.encodeBase64(trails);
            tra = new String(encoded, utf8Charset);
        }
        return tra;
    }

    /**
     * Returns the current Unix time in whole seconds as text, used as the "e" field of every
     * request.
     */
    private static String getTimestamp() {
        long stamp = System.currentTimeMillis();
        // Keeps the first ten digits of the millisecond count, for example 1234567890123 becomes
        // "1234567890"; this equals seconds only while the count has exactly 13 digits.
        return String.valueOf(stamp).substring(0, 10);     // 当前 Unix 时间戳(秒)
    }
    /**
     * Builds the text to sign from the method, URL and body, and passes it with the secret key to
     * MacSignature.
     */
    private static String getToken(String URL, String body, String method) {
        String token = "";
        try {
            // URLEncoder form encoding turns each '&' and '=' inside the URL and body into %26 and
            // %3D, so only the two joining '&' characters stay literal; for example "POST&" +
            // encoded URL + "&" + encoded body.
            String encoder = method + "&" + URLEncoder.encode(URL, "utf-8") + "&" + URLEncoder.encode(body, "utf-8");
            // The signing key is HttpConfig.secretKey followed by a literal '&'.
            token = MacSignature.macUrlSignature(encoder, HttpConfig.secretKey + "&");
        } catch (Exception e) {e.printStackTrace();}
        // An empty string is returned when encoding or signing throws; callers do not check for it
        // and send the request anyway.
        return token;
    }
}

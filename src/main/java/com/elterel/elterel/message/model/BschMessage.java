/*
 * Holds one chat message for display: sender and target ids, content, image references, read and
 * ownership flags, and a session icon with a flag for showing the time. The send time is kept
 * twice, as "yyyy-MM-dd HH:mm:ss" text in sendTime and as a Date in time, and setSendTime and
 * setTime each rebuild the other so both stay in step. schoolId and targetUserId turn the string
 * ids schId and tarUser into ints, falling back to 0 when the text is missing or not a number.
 */
package com.elterel.elterel.message.model;

import android.graphics.Bitmap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息实体类
 */
public class BschMessage {
    private int id;
    private int msgId;//聊天消息的目标id
    private int sender;//发送消息的用户id
    private String content;//消息内容
    private String sendTime;//消息发送时间
    /**
     * Parsed form of sendTime; there is no plain setter path that leaves the two fields out of
     * step.
     */
    private Date time;
    private int appId;
    private byte action;
    private boolean readed;
    private String imgUrl;//图片在服务器端的地址
    private int imgSource;//图片本地的资源Id
    private int recvType;
    private String recv;
    private boolean isMine;//是否是当前登录用户发送的消息
    private String schId;//消息目标对应的学校id
    private String tarUser;//消息目标对应的用户id
    private String sendTarUser;//消息发送者的用户id
    private Bitmap iconBitmap;//会话图标
    private boolean showTime;//是否显示时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
        // The pattern is the same one setTime formats with, so text made by setTime parses back to
        // the same second.
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = simpleDateFormat.parse(sendTime);
        }catch (ParseException e){
            e.printStackTrace();
        }
    }

    public void setTime(Date time) {
        this.time = time;
        // Formatting a null time fails here; the exception is printed and sendTime keeps its old
        // text while time is already null.
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            this.sendTime = simpleDateFormat.format(time);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Date getTime() {
        return time;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgSource() {
        return imgSource;
    }

    public void setImgSource(int imgSource) {
        this.imgSource = imgSource;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public int getRecvType() {
        return recvType;
    }

    public void setRecvType(int recvType) {
        this.recvType = recvType;
    }

    public String getRecv() {
        return recv;
    }

    public void setRecv(String recv) {
        this.recv = recv;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    /**
     * Returns 0 for a null schId, and also when parsing fails, so callers cannot tell a missing id
     * from a real 0.
     */
    public int schoolId(){
        int schoolId = 0;
        try {
            if (schId == null){
                return 0;
            }
            // Example: "12" gives 12; "abc", "" or a number beyond int range throws
            // NumberFormatException, which the catch turns into 0.
            schoolId = Integer.parseInt(schId);
        }catch (Exception e){
            schoolId = 0;
        }
        return schoolId;
    }

    public String getTarUser() {
        return tarUser;
    }

    public void setTarUser(String tarUser) {
        this.tarUser = tarUser;
    }

    /**
     * Same rule as schoolId, applied to tarUser: "45" gives 45, while null or non-numeric text
     * gives 0.
     */
    public int targetUserId(){
        int targetId = 0;
        try {
            if (tarUser == null){
                return 0;
            }
            targetId = Integer.parseInt(tarUser);
        }catch (Exception e){
            targetId = 0;
        }
        return targetId;
    }

    public String getSendTarUser() {
        return sendTarUser;
    }

    public void setSendTarUser(String sendTarUser) {
        this.sendTarUser = sendTarUser;
    }
}

/*
 * Holds one class-circle post as the code reads it: poster ids, type, name and photo, title, edit
 * date, media address, the mobilename field, and the likes and comments lists. Only username has a
 * setter; every other field is read through a getter and has no setter here.
 */
package com.elterel.hy.wsl.txedu.info;

import com.elterel.hy.wsl.txedu.bean.AllLikeBean;
import com.elterel.hy.wsl.txedu.bean.CommitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A class-circle post: who posted it and when, its text, pictures or video (imageUrl), the likes
 * (prlist) and the comments (aclist).
 */
public class AllClassCircleInfo {
    private String serID;
    private String userID;
    private String userType;
    private String username;
    private String stuphoto;
    private String title;
    private String editdate;
    private String imageUrl;
    private String mobilename;
    /**
     * Both lists start empty, so a post with no likes or comments still returns a list rather than
     * null. The getters return these same list objects, so a caller that adds to them changes the
     * post.
     */
    private List<AllLikeBean> prlist = new ArrayList<>();
    private List<CommitBean> aclist = new ArrayList<>();

    public String getSerID() {
        return serID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStuphoto() {
        return stuphoto;
    }

    public String getTitle() {
        return title;
    }

    public String getEditdate() {
        return editdate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMobilename() {
        return mobilename;
    }

    public List<AllLikeBean> getPrlist() {
        return prlist;
    }

    public List<CommitBean> getAclist() {
        return aclist;
    }
}

/*
 * Carries one child record (ids, class, school, name, photo, sex and email). As a
 * BaseEntity.ListBean it can also load the list it belongs to through getPageAt.
 * ChooseChildPresenter parses several answers into StuInfo lists: the children list, the class
 * list and the teacher list. Only serid lacks a setter.
 */
package com.elterel.hy.wsl.txedu.info;

import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.BaseEntity;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A child (student) of the signed-in parent, as the children answer gives it; also a row of the
 * parent's children list (one page) and, in the classes answer, a class (serid).
 */
public class StuInfo extends BaseEntity.ListBean<StuInfo> {
    private String serid;
    private String stuId;
    private String stuOlderId;
    private String classId;
    private String className;
    private String schserId;
    private String schname;
    private String stuName;
    private String stuPhoto;
    private String stuSex;
    private String stuEmail;

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuOlderId() {
        return stuOlderId;
    }

    public void setStuOlderId(String stuOlderId) {
        this.stuOlderId = stuOlderId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchserId() {
        return schserId;
    }

    public void setSchserId(String schserId) {
        this.schserId = schserId;
    }

    public String getSchname() {
        return schname;
    }

    public void setSchname(String schname) {
        this.schname = schname;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuPhoto() {
        return stuPhoto;
    }

    public void setStuPhoto(String stuPhoto) {
        this.stuPhoto = stuPhoto;
    }

    public String getStuSex() {
        return stuSex;
    }

    public void setStuSex(String stuSex) {
        this.stuSex = stuSex;
    }

    public String getStuEmail() {
        return stuEmail;
    }

    public void setStuEmail(String stuEmail) {
        this.stuEmail = stuEmail;
    }

    public String getSerid() {
        return serid;
    }

    @Override
    public Observable<List<StuInfo>> getPageAt(int pageNo) {
        // Every page other than 1 returns an empty list at once, so a pager that asks for page 2
        // gets an empty result and no more rows. Page 0 is empty too.
        if (pageNo != 1) {
            return Observable.just(new ArrayList<>());
        }
        // Needs a signed-in user: a null user info fails here with a NullPointerException before
        // any request is sent.
        UserInfo user = BellSchApplication.getUserInfo();
        return BellSchApplication.getInstance()
                .request(ApiService.DEFAULT_HANDLER, RequestBuilder.buildChildListParams(user.getUserId(), user.getSchserid()))
                .compose(ResponseParser.<StuInfo>parse(StuInfo.class));
    }
}

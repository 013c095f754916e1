/*
 * Implements the cache interface on top of one ACache, opened from the Application at construction
 * and shared by every method. Each entry's key is a fixed base name, plus the page index for home
 * pages, passed through MyUtil.getCacheKey. Beans go in as objects and come out via getAsObject
 * with a cast. The student list puts pass an extra 60*5 = 300 argument that the home page and
 * token puts omit. Search history is flattened to one comma-joined string and split back on read.
 */
package com.elterel.modules.model.cache;

import android.app.Application;
import android.text.TextUtils;

import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.EZBean;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.util.ACache;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.LinkedList;

import javax.inject.Inject;

public class ImplCacheHelper implements CacheHelper {
    private final ACache mACache;

    @Inject
    public ImplCacheHelper(Application application) {
        mACache = ACache.get(application);
    }

    @Override
    public void putParentHomeListCache(Object list, int pageIndex) {
        // The page index is appended before key mapping, so page 0 and page 3 become "parenthome0"
        // and "parenthome3" and are cached separately.
        mACache.put(MyUtil.getCacheKey("parenthome" + pageIndex), list);
    }

    @Override
    public Object getParentHomeListCache(int pageIndex) {
        // The feed tab stores a HomePageListBean, the to-do and notice tabs a List<HomeTodoNoticeBean>;
        // each presenter casts back to what it stored.
        return mACache.getAsObject(MyUtil.getCacheKey("parenthome" + pageIndex));
    }

    @Override
    public void removeParentHomeListCache(int pageIndex) {
        mACache.remove(MyUtil.getCacheKey("parenthome" + pageIndex));
    }

    /**
     * 缓存老师教学班级和学生列表数据
     */
    @Override
    public void putClassAndStuListCache(ClassAndStuListBean bean) {
        // The teacher class list keeps one key, so each put replaces the previous bean; every
        // student list put below passes the same 300 argument.
        mACache.put(MyUtil.getCacheKey("classandstulist"), bean, 60*5);
    }

    @Override
    public void putClassAndStuListCache2(ClassAndStuListBean bean) {
        mACache.put(MyUtil.getCacheKey("classandstulist2"), bean, 60*5);
    }

    @Override
    public ClassAndStuListBean getClassAndStuListCache() {
        // The cast fails with ClassCastException if another type was put under this key; a null
        // result stays null through the cast.
        return (ClassAndStuListBean) mACache.getAsObject(MyUtil.getCacheKey("classandstulist"));
    }

    @Override
    public ClassAndStuListBean getClassAndStuListCache2() {
        return (ClassAndStuListBean) mACache.getAsObject(MyUtil.getCacheKey("classandstulist2"));
    }

    @Override
    public void removeClassAndStuListCache2() {
        mACache.remove(MyUtil.getCacheKey("classandstulist2"));
    }

    @Override
    public void removeClassAndStuListCache() {
        mACache.remove(MyUtil.getCacheKey("classandstulist"));
    }

    /**
     * 缓存学校和学生列表数据
     */
    @Override
    public void putSchAndStuListCache(ClassAndStuListBean bean) {
        // School lists reuse ClassAndStuListBean but sit under their own "schoolandstulist" key,
        // so they never overwrite the class list.
        mACache.put(MyUtil.getCacheKey("schoolandstulist"), bean, 60*5);
    }

    @Override
    public ClassAndStuListBean getSchAndStuListCache() {
        return (ClassAndStuListBean) mACache.getAsObject(MyUtil.getCacheKey("schoolandstulist"));
    }

    @Override
    public void removeSchAndStuListCache() {
        mACache.remove(MyUtil.getCacheKey("schoolandstulist"));
    }

    @Override
    public void putSchAndStuListCache2(ClassAndStuListBean bean) {
        mACache.put(MyUtil.getCacheKey("schoolandstulist2"), bean, 60*5);
    }

    @Override
    public ClassAndStuListBean getSchAndStuListCache2() {
        return (ClassAndStuListBean) mACache.getAsObject(MyUtil.getCacheKey("schoolandstulist2"));
    }

    @Override
    public void removeSchAndStuListCache2() {
        mACache.remove(MyUtil.getCacheKey("schoolandstulist2"));
    }

    @Override
    public void putGradeAndStuListCache(GradeAndStuListBean bean) {
        mACache.put(MyUtil.getCacheKey("gradeandstulist"), bean, 60*5);
    }

    @Override
    public GradeAndStuListBean getGradeAndStuListCache() {
        return (GradeAndStuListBean) mACache.getAsObject(MyUtil.getCacheKey("gradeandstulist"));
    }

    @Override
    public void removeGradeAndStuListCache() {
        mACache.remove(MyUtil.getCacheKey("gradeandstulist"));
    }

    @Override
    public void putGradeAndStuListCache2(GradeAndStuListBean bean) {
        mACache.put(MyUtil.getCacheKey("gradeandstulist2"), bean, 60*5);
    }

    @Override
    public GradeAndStuListBean getGradeAndStuListCache2() {
        return (GradeAndStuListBean) mACache.getAsObject(MyUtil.getCacheKey("gradeandstulist2"));
    }

    @Override
    public void removeGradeAndStuListCache2() {
        mACache.remove(MyUtil.getCacheKey("gradeandstulist2"));
    }

    @Override
    public void putEzTokenCache(EZBean eZBean) {
        // Stored without the extra argument the student list puts take.
        mACache.put(MyUtil.getCacheKey("eztoken"), eZBean);
    }

    @Override
    public EZBean getEzTokenCache() {
        return (EZBean) mACache.getAsObject(MyUtil.getCacheKey("eztoken"));
    }

    @Override
    public void putWorkSearchHistory(LinkedList<String> list) {
        // Entries are joined by StringUtils.addStringWithDivision with "," as divider; an empty
        // list leaves the builder empty.
        StringBuilder builder = new StringBuilder();
        for(String s : list) {
            StringUtils.addStringWithDivision(builder, ",", s);
        }
        new Gson().toJson(list);
        // Stored as plain text, so getWorkSearchHistory must read it with getAsString rather than
        // getAsObject.
        mACache.put(MyUtil.getCacheKey("work_search_history"), builder.toString());
    }

    @Override
    public LinkedList<String> getWorkSearchHistory() {
        LinkedList<String> list = new LinkedList<>();
        String strRet = mACache.getAsString(MyUtil.getCacheKey("work_search_history"));
        // An absent or empty value yields an empty list rather than null.
        if(!TextUtils.isEmpty(strRet)) {
            // Splits on every comma, so an entry that itself contains a comma comes back as
            // several entries; for example, stored "math,art" yields [math, art].
            Collections.addAll(list, strRet.split(","));
        }
        return list;
    }

    @Override
    public void removeWorkSearchHistory() {
        mACache.remove(MyUtil.getCacheKey("work_search_history"));
    }
}

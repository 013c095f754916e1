/*
 * Declares the app's local cache operations for several kinds of data. They store, read and drop
 * entries for the parent home pages (one per page index), teacher class, school and grade student
 * lists (two independent slots each), a token bean and a search history list. Callers read back
 * with the matching get method and clear with remove.
 */
package com.elterel.modules.model.cache;

import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.EZBean;
import com.elterel.modules.model.bean.GradeAndStuListBean;

import java.util.LinkedList;

public interface CacheHelper {
    /**
     * Takes Object and gives it back as stored: the feed tab keeps a HomePageListBean, the to-do
     * and notice tabs a List of HomeTodoNoticeBean.
     */
    public void putParentHomeListCache(Object list, int pageIndex);

    /**
     * Returns what was stored for the same pageIndex, so the caller must cast to the type it put.
     */
    public Object getParentHomeListCache(int pageIndex);

    public void removeParentHomeListCache(int pageIndex);

    public void putClassAndStuListCache(ClassAndStuListBean bean);

    /**
     * The "2" methods use a slot of their own, so writing or removing one slot leaves the other
     * intact.
     */
    public void putClassAndStuListCache2(ClassAndStuListBean bean);

    public ClassAndStuListBean getClassAndStuListCache();

    public ClassAndStuListBean getClassAndStuListCache2();

    public void removeClassAndStuListCache2();

    public void removeClassAndStuListCache();

    public void putSchAndStuListCache(ClassAndStuListBean bean);

    public ClassAndStuListBean getSchAndStuListCache();

    public void removeSchAndStuListCache();

    public void putSchAndStuListCache2(ClassAndStuListBean bean);

    public ClassAndStuListBean getSchAndStuListCache2();

    public void removeSchAndStuListCache2();

    public void putGradeAndStuListCache(GradeAndStuListBean bean);

    public GradeAndStuListBean getGradeAndStuListCache();

    public void removeGradeAndStuListCache();

    public void putGradeAndStuListCache2(GradeAndStuListBean bean);

    public GradeAndStuListBean getGradeAndStuListCache2();

    public void removeGradeAndStuListCache2();

    void putEzTokenCache(EZBean eZBean);

    EZBean getEzTokenCache();

    void putWorkSearchHistory(LinkedList<String> list);

    LinkedList<String> getWorkSearchHistory();

    void removeWorkSearchHistory();
}

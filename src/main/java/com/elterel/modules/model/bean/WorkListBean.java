/*
 * Wraps one page of works as a list of Content entries. Each Content pairs a WorkZuoyeBean with
 * the classes it went to and its unread count. Only Content is Parcelable; the page itself is not.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the work list. getContent returns null when the page has no list.
 */
public class WorkListBean {

    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    /**
     * A work with the classes it was given to and the number of unread replies.
     * Parcelable: the edit screen gets it in an Intent.
     */
    public static class Content implements Parcelable {

        private WorkZuoyeBean zuoye;
        private List<WorkZyObjBean> zyObj;
        private int notRead;

        public WorkZuoyeBean getZuoye() {
            return zuoye;
        }

        public void setZuoye(WorkZuoyeBean zuoye) {
            this.zuoye = zuoye;
        }

        /**
         * Null becomes a fresh empty list that is not stored, so adding to it leaves the entry
         * unchanged.
         */
        public List<WorkZyObjBean> getZyObj() {
            if (zyObj == null) {
                return new ArrayList<>();
            }
            return zyObj;
        }

        public void setZyObj(List<WorkZyObjBean> zyObj) {
            this.zyObj = zyObj;
        }

        public int getNotRead() {
            return notRead;
        }

        public void setNotRead(int notRead) {
            this.notRead = notRead;
        }

        public Content() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is zuoye, zyObj, notRead, and the Parcel constructor reads in exactly this
            // order. The nested WorkZuoyeBean writes its own fields, and flags are passed on to
            // it.
            dest.writeParcelable(this.zuoye, flags);
            dest.writeTypedList(this.zyObj);
            dest.writeInt(this.notRead);
        }

        protected Content(Parcel in) {
            // The class loader lets readParcelable find WorkZuoyeBean's CREATOR. writeTypedList
            // stored only element contents, not types, so createTypedArrayList needs
            // WorkZyObjBean.CREATOR to rebuild each class.
            this.zuoye = in.readParcelable(WorkZuoyeBean.class.getClassLoader());
            this.zyObj = in.createTypedArrayList(WorkZyObjBean.CREATOR);
            this.notRead = in.readInt();
        }

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };
    }
}

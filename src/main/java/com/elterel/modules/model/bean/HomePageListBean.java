/*
 * Models a paged result of entries as Serializable beans, so the whole object graph can be written
 * with Java serialization as long as every nested list element is Serializable too. ResultBean
 * holds one entry's text, image, file and button data, and reuses the praise and comment entity
 * types from ClassCircleListBean. TxtFileEntity and ButtonEntity are declared inside ResultBean,
 * despite their indentation, because ResultBean's closing brace comes after its own toString. Some
 * getters turn null into "" or an empty list, while others return the raw field, so check each
 * getter before relying on non-null values.
 */
package com.elterel.modules.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageListBean implements Serializable{

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int ResultCount) {
        this.ResultCount = ResultCount;
    }

    /**
     * ResultCount is stored as received and is never compared with the size of Result.
     */
    private int ResultCount;

    /**
     * Returns the raw list, so it is null until setResult is called.
     */
    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    private List<ResultBean> Result;

    /**
     * Each field is declared just below its accessors rather than at the top. The lowercase serid,
     * classid, userid and schserid are separate fields from any capitalised name.
     */
    public static class ResultBean implements Serializable{

        /**
         * This and the other capitalised String getters turn null into "", so display code can use
         * them directly.
         */
        public String getClassName() {
            return ClassName==null?"":ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        private String ClassName;

        public String getSchName() {
            return SchName==null?"":SchName;
        }

        public void setSchName(String SchName) {
            this.SchName = SchName;
        }

        private String SchName;

        public String getUserPhoto() {
            return UserPhoto==null?"":UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        private String UserPhoto;

        public String getUserName() {
            return UserName==null?"":UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        private String UserName;

        public String getCreateTime() {
            return CreateTime==null?"":CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        private String CreateTime;

        public String getTitle() {
            return title==null?"":title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;

        public String getContents() {
            return Contents==null?"":Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        private String Contents;

        public String getImgUrl() {
            return ImgUrl==null?"":ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        private String ImgUrl;

        public String getTableName() {
            return TableName==null?"":TableName;
        }

        public void setTableName(String TableName) {
            this.TableName = TableName;
        }

        private String TableName;

        public String getSubject() {
            return Subject==null?"":Subject;
        }

        public void setSubject(String Subject) {
            this.Subject = Subject;
        }

        private String Subject;

        /**
         * There is no null guard here, so this can return null, unlike getPraise and getComment
         * further down.
         */
        public List<TxtFileEntity> getTxtFiles() {
            return txtFiles;
        }

        public void setTxtFiles(List<TxtFileEntity> txtFiles) {
            this.txtFiles = txtFiles;
        }

        private List<TxtFileEntity> txtFiles;

        public String getFileType() {
            return FileType==null?"":FileType;

        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        private String FileType;

        public String getImgWidth() {
            return ImgWidth==null?"":ImgWidth;
        }

        public void setImgWidth(String ImgWidth) {
            this.ImgWidth = ImgWidth;
        }

        private String ImgWidth;

        public String getImgHeight() {
            return ImgHeight==null?"":ImgHeight;
        }

        public void setImgHeight(String ImgHeight) {
            this.ImgHeight = ImgHeight;
        }

        private String ImgHeight;

        public String getUserType() {
            return UserType==null?"":UserType;
        }

        public void setUserType(String UserType) {
            this.UserType = UserType;
        }

        private String UserType;

        public String getReadType() {
            return ReadType==null?"":ReadType;
        }

        public void setReadType(String ReadType) {
            this.ReadType = ReadType;
        }

        private String ReadType;
        /**
         * serid is a primitive, so it reads 0 when never set, and it is printed without quotes by
         * toString.
         */
        private int serid;

        public String getClassid() {
            return classid==null?"":classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getUserid() {
            return userid==null?"":userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getSchserid() {
            return schserid==null?"":schserid;
        }

        public void setSchserid(String schserid) {
            this.schserid = schserid;
        }

        private String classid;
        private String userid;
        private String schserid;

        public String getLinks() {
            return Links==null?"":Links;
        }

        public void setLinks(String Links) {
            this.Links = Links;
        }

        private String Links;

        /**
         * getRemarks, getStatus and getDealType return the raw field and can give null, unlike the
         * guarded String getters above.
         */
        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        private String remarks;

        public int getSerid() {
            return serid;
        }

        public void setSerid(int serid) {
            this.serid = serid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        private String status;

        public String getDealType() {
            return dealType;
        }

        public void setDealType(String dealType) {
            this.dealType = dealType;
        }

        private String dealType;

        /**
         * Returns the raw list, which can be null.
         */
        public List<ButtonEntity> getButtons() {
            return buttons;
        }

        public void setButtons(List<ButtonEntity> buttons) {
            this.buttons = buttons;
        }

        private List<ButtonEntity> buttons;


    /**
     * This belongs to ResultBean, not the outer class. A null field yields a new, unsaved empty
     * list on each call, so additions to it are lost; attach a list with setPraise first.
     */
    public List<ClassCircleListBean.ResultEntity.PraiseEntity> getPraise() {
        if (Praise == null) {
            return new ArrayList<>();
        }
        return Praise;
    }

    public void setPraise(List<ClassCircleListBean.ResultEntity.PraiseEntity> praise) {
        Praise = praise;
    }

    /**
     * Same rule as getPraise: a null field gives a fresh empty list that is not stored, and a
     * non-null field is returned directly.
     */
    public List<ClassCircleListBean.ResultEntity.CommentEntity> getComment() {
        if (Comment == null) {
            return new ArrayList<>();
        }
        return Comment;
    }

    public void setComment(List<ClassCircleListBean.ResultEntity.CommentEntity> comment) {
        Comment = comment;
    }

    /**
     * Elements of both lists must also be Serializable for a non-empty list to survive Java
     * serialization of this bean.
     */
    private List<ClassCircleListBean.ResultEntity.PraiseEntity> Praise;
    private List<ClassCircleListBean.ResultEntity.CommentEntity> Comment;

    /**
     * Nested in ResultBean, so code outside refers to it as
     * HomePageListBean.ResultBean.TxtFileEntity. Its getters return the raw fields, null included.
     */
    public static class TxtFileEntity implements Serializable{
        public int getSerID() {
            return SerID;
        }

        public void setSerID(int serID) {
            SerID = serID;
        }

        private int SerID;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        private String Name;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        private String Url;
    }

    /**
     * Also nested in ResultBean, with getters that return null for unset fields.
     */
    public static class ButtonEntity implements Serializable{
        private String Name;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        private String type;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        private String Url;
    }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "ClassName='" + ClassName + '\'' +
                    ", SchName='" + SchName + '\'' +
                    ", UserPhoto='" + UserPhoto + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", title='" + title + '\'' +
                    ", Contents='" + Contents + '\'' +
                    ", ImgUrl='" + ImgUrl + '\'' +
                    ", TableName='" + TableName + '\'' +
                    ", Subject='" + Subject + '\'' +
                    ", FileType='" + FileType + '\'' +
                    ", ImgWidth='" + ImgWidth + '\'' +
                    ", ImgHeight='" + ImgHeight + '\'' +
                    ", UserType='" + UserType + '\'' +
                    ", ReadType='" + ReadType + '\'' +
                    ", serid=" + serid +
                    ", classid='" + classid + '\'' +
                    ", userid='" + userid + '\'' +
                    ", schserid='" + schserid + '\'' +
                    ", Links='" + Links + '\'' +
                    ", remarks='" + remarks + '\'' +
                    ", txtFiles=" + txtFiles +
                    ", Praise=" + Praise +
                    ", Comment=" + Comment +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "HomePageListBean{" +
                "ResultCount=" + ResultCount +
                ", Result=" + Result +
                '}';
    }
}

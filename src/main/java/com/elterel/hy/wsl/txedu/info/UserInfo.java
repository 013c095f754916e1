/*
 * Carries one user's school, class, grade, contact and activity details as a mutable bean whose
 * accessors simply read and write private fields. No setter validates, converts or links values,
 * so every field keeps exactly what it was last given. Unset strings stay null and the two int
 * counters start at zero. Counters are split across types: sign-in, send and follow counts are
 * strings that callers must parse, while the replay and common-question counts are ints.
 */
package com.elterel.hy.wsl.txedu.info;

public class UserInfo {
    /// <summary>
    /// 学校ID
    /// </summary>
    private String schserid;

    /// <summary>
    /// 用户ID
    /// </summary>
    private String userId;

    /// <summary>
    /// RCToken
    /// </summary>
    private String rcToken;

    /// <summary>
    /// 班级圈URL
    /// </summary>
    private String classcircleURL;

    /**
     * Stored exactly as set and independent of uname and username; no accessor derives one name
     * from another.
     */
    private String nusername;

    /// <summary>
    /// 签到次数
    /// </summary>
    private String signInCount;

    /// <summary>
    /// 发送次数
    /// </summary>
    private String sendCount;

    /// <summary>
    /// 关注次数
    /// </summary>
    private String focusOnCount;

    /// <summary>
    /// 用户姓名
    /// </summary>
    private String uname;

    /// <summary>
    /// 是否签到
    /// </summary>
    private String isSignIn;

    /**
     * Free-form string with no accessor logic; stays null until setDoname is called.
     */
    private String doname;

    /**
     * User type kept as a raw string, so any comparison against type values happens in callers,
     * not here.
     */
    private String userType;

    /// <summary>
    /// 年级ID
    /// </summary>
    private String codeId;

    /**
     * String flag rather than a boolean; callers decide which string values count as true.
     */
    private String isTandP;

    /// <summary>
    /// 用户真实姓名
    /// </summary>
    private String username;

    /// <summary>
    /// 用户性别
    /// </summary>
    private String userSex;

    /// <summary>
    /// 用户邮箱
    /// </summary>
    private String userEmail;

    /// <summary>
    /// 个人介绍
    /// </summary>
    private String userIntroduction;

    /// <summary>
    /// 用户手机号码
    /// </summary>
    private String userPhoneNum;

    /**
     * Teacher type as a raw string with no allowed values enforced by this class.
     */
    private String teaType;

    /// <summary>
    /// 学校名称
    /// </summary>
    private String schname;

    /**
     * Kept separately from userId; setting either one leaves the other unchanged.
     */
    private String olderUserId;

    /// <summary>
    /// 用户班级Id
    /// </summary>
    private String classId;

    /**
     * Independent of classId, so a user can carry both values at once without either overwriting
     * the other.
     */
    private String teaClassId;

    /// <summary>
    /// 头像
    /// </summary>
    private String userPhoto;

    /**
     * Returned by getUpassword exactly as it was set; this class does no transformation of the
     * value.
     */
    private String upassword;

    /// <summary>
    /// 班级名称
    /// </summary>
    private String className;

    /// <summary>
    /// 年级名称
    /// </summary>
    private String codeName;

    /**
     * Separate from schserid; this class never keeps the two school identifiers in step.
     */
    private String realSchserid;

    /**
     * The field name starts with a capital R while the accessors expose the property as
     * replayCount, so code that maps by field name sees ReplayCount. Defaults to 0.
     */
    private int ReplayCount;

    /**
     * Primitive int, so an unset count reads as 0 and cannot be told apart from a real zero.
     */
    private int commonQuestionCount;

    public int getCommonQuestionCount() {
        return commonQuestionCount;
    }

    public void setCommonQuestionCount(int commonQuestionCount) {
        this.commonQuestionCount = commonQuestionCount;
    }

    public int getReplayCount() {
        return ReplayCount;
    }

    public void setReplayCount(int replayCount) {
        this.ReplayCount = replayCount;
    }

    public String getSchserid() {
        return schserid;
    }

    public void setSchserid(String schserid) {
        this.schserid = schserid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRcToken() {
        return rcToken;
    }

    public void setRcToken(String rcToken) {
        this.rcToken = rcToken;
    }

    public String getClasscircleURL() {
        return classcircleURL;
    }

    public void setClasscircleURL(String classcircleURL) {
        this.classcircleURL = classcircleURL;
    }

    public String getNusername() {
        return nusername;
    }

    public void setNusername(String nusername) {
        this.nusername = nusername;
    }

    /**
     * Returns the count as a string; unlike getReplayCount it may be null and needs parsing before
     * arithmetic.
     */
    public String getSignInCount() {
        return signInCount;
    }

    public void setSignInCount(String signInCount) {
        this.signInCount = signInCount;
    }

    public String getSendCount() {
        return sendCount;
    }

    public void setSendCount(String sendCount) {
        this.sendCount = sendCount;
    }

    public String getFocusOnCount() {
        return focusOnCount;
    }

    public void setFocusOnCount(String focusOnCount) {
        this.focusOnCount = focusOnCount;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    /**
     * Sign-in state as a string, so any check of whether a user has signed in depends on the exact
     * string callers store.
     */
    public String getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(String isSignIn) {
        this.isSignIn = isSignIn;
    }

    public String getDoname() {
        return doname;
    }

    public void setDoname(String doname) {
        this.doname = doname;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Grade id per the field's own note; it is paired with codeName, but neither accessor keeps
     * the two consistent.
     */
    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getIsTandP() {
        return isTandP;
    }

    public void setIsTandP(String isTandP) {
        this.isTandP = isTandP;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserIntroduction() {
        return userIntroduction;
    }

    public void setUserIntroduction(String userIntroduction) {
        this.userIntroduction = userIntroduction;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getTeaType() {
        return teaType;
    }

    public void setTeaType(String teaType) {
        this.teaType = teaType;
    }

    public String getSchname() {
        return schname;
    }

    public void setSchname(String schname) {
        this.schname = schname;
    }

    public String getOlderUserId() {
        return olderUserId;
    }

    public void setOlderUserId(String olderUserId) {
        this.olderUserId = olderUserId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTeaClassId() {
        return teaClassId;
    }

    public void setTeaClassId(String teaClassId) {
        this.teaClassId = teaClassId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUpassword() {
        return upassword;
    }

    public void setUpassword(String upassword) {
        this.upassword = upassword;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getRealSchserid() {
        return realSchserid;
    }

    public void setRealSchserid(String realSchserid) {
        this.realSchserid = realSchserid;
    }
}

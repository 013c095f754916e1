package com.elterel.hy.wsl.txedu.application;

/**
 * Keys of extras and arguments, and the fixed values the screens compare answers with.
 */
public class AppConstants {
    /** Rows per page of the paged lists. */
    public static final int PAGE_SIZE = 10;

    /** A handler's answer for "done". */
    public static final String SUCCESS_FLAG = "True";
    public static final String FALSE_FLAG = "False";
    public static final String EMPTY = "";
    public static final String EMPTY_XML = "";
    /** The add-picture cell of the picture grids, which is no picture to send. */
    public static final String DEFAULT_PIC = "default_pic";
    public static final String OUT_OF_MEMORY_RESULT = "OutOfMemory";
    public static final String OOM_FALLBACK_RESULT = "OutOfMemory";
    /** Stands for the photo in an upload template until the photo's Base64 replaces it. */
    public static final String PHOTO_PLACEHOLDER = "{photo}";
    public static final String PHOTO_VALUE = PHOTO_PLACEHOLDER;
    public static final String PLACEHOLDER = "";

    public static final String KEY_ID = "id";
    public static final String KEY_DATA = "data";
    public static final String KEY_POSITION = "position";
    public static final String KEY_RIGHT_INFOS = "rightInfos";
    public static final String PLUGS = "plugs";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_ITEM_JSON = KEY_DATA;
    public static final String EXTRA_ITEM_POSITION = KEY_POSITION;
    public static final String EXTRA_DETAIL_JSON = KEY_DATA;
    public static final String EXTRA_TEACHER = "teacher";
    public static final String EXTRA_TEACHER_BEAN = EXTRA_TEACHER;
    public static final String EXTRA_UPLOAD_TEMPLATE = "uploadTemplate";
    public static final String STU_INFO_PARAM = EXTRA_UPLOAD_TEMPLATE;
    public static final String LEAVE_INFO = KEY_DATA;

    /** What a ChangeRoleBean says changed. */
    public static final String ROLE_FOR_PARENT = "P";
    public static final String ROLE_FOR_TEACHER = "T";
    public static final String ROLE_STUDENT = "student";
    public static final String ROLE_CLASS = "class";
    public static final String AVATAR_CHANGED = "avatar";

    /** The work calendar's handler. */
    public static final String URL_WORK = "hyv3Appsapi.ashx";
}

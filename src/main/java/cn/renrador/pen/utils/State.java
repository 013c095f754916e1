package cn.renrador.pen.utils;

/**
 * Which cloud request a result belongs to (OnResultCallback.onResultCallback).
 */
public enum State {
    /** A note was created. */
    CREATE,
    /** Trails were appended to a note. */
    APPEND,
    /** A note's recognition result. */
    RECOG,
    /** The written-trail cache reports its count. */
    WRITE
}

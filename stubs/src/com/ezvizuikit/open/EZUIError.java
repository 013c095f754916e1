// Stand-in for the EZVIZ UI kit (com.ezvizuikit.open): why a play failed.
package com.ezvizuikit.open;

public class EZUIError {

    /** The kit was not given an app key and access token before setUrl. */
    static final String UE_NOT_INITIALIZED = "UE_NOT_INITIALIZED";
    /** The media player could not open or play the url. */
    static final String UE_PLAY_FAILED = "UE_PLAY_FAILED";

    private final String mErrorString;

    EZUIError(String errorString) {
        mErrorString = errorString;
    }

    public String getErrorString() {
        return mErrorString;
    }

    @Override
    public String toString() {
        return mErrorString;
    }
}

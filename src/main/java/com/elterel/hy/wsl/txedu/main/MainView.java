package com.elterel.hy.wsl.txedu.main;

import android.support.v4.app.Fragment;

import com.elterel.hy.wsl.txedu.mvp.MvpView;

import java.util.List;

/**
 * The tabbed main screen (MainActivity) as its presenter drives it.
 */
public interface MainView extends MvpView {
    /** Opens the video recorder for a post to this API address. */
    void openVideoRecorder(String apiUrl);

    /** Opens the video picker for a post to this API address. */
    void openSelectVideo(String apiUrl);

    /** Opens the contacts with these intent flags. */
    void openMemberActivity(int type);

    /** The pages of the three tabs, in tab order. */
    void setFragments(List<Fragment> fragments);

    /** Offers the newer version; the text lists what is new. */
    void toRxString(String updateText);

    /** The "me" tab's dot for something pending. */
    void showMineTip(Boolean isShow);

    /** A short notice (a failed connection). */
    void showHint(String msg);

    /** Shows the user's avatar from this address. */
    void showAvatar(String avatarUrl);
}

package com.elterel.hy.wsl.txedu.main;

import android.support.v4.app.Fragment;

import com.elterel.hy.wsl.txedu.mvp.MvpView;

import java.util.List;

/**
 * The main screen as its presenter drives it.
 */
public interface ChooseChildView extends MvpView {
    /** Connects the chat with this token. */
    void connectRongIM(String rcToken);

    /** Shows the user's avatar from this address. */
    void showAvatar(String avatarUrl);

    /** The pages of the three tabs, in tab order. */
    void setFragments(List<Fragment> fragments);

    /** The "me" tab's dot for something pending. */
    void setMineTipVisible(Boolean pending);

    /** Opens the contacts with these intent flags. */
    void startMemberActivity(int flags);

    /** Offers the newer version; the text lists what is new, pieces separated by ':'. */
    void toRxString(String updateText);
}

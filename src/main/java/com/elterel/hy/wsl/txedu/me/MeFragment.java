package com.elterel.hy.wsl.txedu.me;

/**
 * The personal centre as a page of its own (FragmentActivity, flags 1, titled "我"): the same
 * header and menu as the "me" tab, MainMeFragment.
 */
public class MeFragment extends MainMeFragment {

    public static MeFragment newInstance() {
        return new MeFragment();
    }
}

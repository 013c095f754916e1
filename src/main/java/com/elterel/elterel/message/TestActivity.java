/*
 * Screen that shows ParentHomeFragment in its content frame and hides the bottom view while the
 * soft keyboard is visible. The layout comes from doSetContentView, and onCreate looks up the
 * views, registers the keyboard listener and then attaches the fragment.
 */
package com.elterel.elterel.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.modules.ui.parenthome.fragment.ParentHomeFragment;
import com.elterel.modules.util.KeyboardControlMnanager;

public class TestActivity extends BaseActivity{
    private View mIdTop;
    private FrameLayout mIdFrameContent;
    private View mIdBottom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up before the keyboard listener is registered, because the listener
        // uses mIdBottom.
        initView();
        initKeyboardHeightObserver();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ParentHomeFragment parentHomeFragment = ParentHomeFragment.newInstance();
        // Replace rather than add, so the frame holds only this one fragment.
        transaction.replace(R.id.id_frame_content,parentHomeFragment);
        transaction.commit();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_test);
    }

    private void initView() {
        mIdTop = findViewById(R.id.id_top);
        mIdFrameContent = (FrameLayout) findViewById(R.id.id_frame_content);
        mIdBottom = findViewById(R.id.id_bottom);
    }

    private void initKeyboardHeightObserver() {
        // hide the bottom view while the soft keyboard is shown
        KeyboardControlMnanager.observerKeyboardVisibleChange(this, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {
                // The visibility follows each change the keyboard manager reports, so the bottom
                // view comes back as soon as the keyboard closes.
                if (isVisible) {
                    mIdBottom.setVisibility(View.GONE);
                } else {
                    mIdBottom.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}

/*
 * A dialog whose whole body is the layout resource passed to getInstance, sized to 90% of screen
 * width and 80% of screen height. onCreateView inflates that layout and binds it with ButterKnife,
 * then gives its root and the fragment to an optional listener. That listener is the only place
 * where views are filled in or clicks are wired, since initEvent is empty.
 */
package com.elterel.hy.wsl.txedu.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elterel.hy.wsl.txedu.application.AppConstants;

public class BaseFillDialogFragment extends BaseDialogFragment {

    /**
     * Optional; without it the layout is shown exactly as inflated.
     */
    private OnViewInItListener viewListener;

    private int id;
    private Unbinder mUnbinder;

    private View AllView;

    public static BaseFillDialogFragment getInstance(int id) {
        BaseFillDialogFragment fragment = new BaseFillDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.KEY_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {

//        进行父view的东西设置
        if (viewListener != null) {
            // Passes the fragment too, so the listener's own click handlers can dismiss it.
            viewListener.onSuperInItView(AllView, this);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            this.id = getArguments().getInt(AppConstants.KEY_ID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // id comes from the arguments and stays 0 if the fragment was built without getInstance.
        AllView = inflater.inflate(id, container, false);
        //圆角设置：首先设置全窗口填充颜色，再设置自己内部颜色，设置填充颜色为透明色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mUnbinder = ButterKnife.bind(this, AllView);
        initView();
        initEvent();
        return AllView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the binding made in onCreateView.
        mUnbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
//        设置宽高
        getDialog().getWindow().setLayout(getActivity().getResources().getDisplayMetrics().widthPixels * 9 / 10, getActivity().getResources().getDisplayMetrics().heightPixels * 8 / 10);
    }


    public void setViewListener(OnViewInItListener viewListener) {
        this.viewListener = viewListener;
    }

    public interface OnViewInItListener {
        void onSuperInItView(View view, DialogFragment dialogFragment);
    }

}

/*
 * A dialog fragment that puts a caller's layout, given by resource id through getInstance, into a
 * frame above cancel and confirm buttons. onCreate reads the id back from the arguments, and
 * onCreateView inflates the frame layout, binds the fields with ButterKnife and then runs initView
 * and initEvent. initView inflates the content into the frame, lets an optional listener adjust
 * the frame, and gives both buttons pressed and unpressed backgrounds. Button clicks go to
 * OnButtonClickListener together with the content view, and the fragment never dismisses itself.
 */
package com.elterel.hy.wsl.txedu.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;

/**
 * 一个自带取消和确定按钮的dialog基类
 */

public class BaseConfirmCancelDialogFragment extends BaseDialogFragment {

    /**
     * Receives both button clicks and is called without a check, so it has to be set before either
     * button can be clicked.
     */
    private OnButtonClickListener listener;
    /**
     * Optional; initView calls it only when it is set.
     */
    private OnViewInItListener viewListener;

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    //content
    private View contentView;
    //    内容
    private int id;
    private Unbinder mUnbinder;

    /**
     * Root of the inflated frame layout, which is handed to viewListener and returned from
     * onCreateView.
     */
    private View AllView;

    /**
     * Passes the layout id through the arguments so it is read back in onCreate, including when
     * the framework recreates the fragment.
     */
    public static BaseConfirmCancelDialogFragment getInstance(int id) {
        BaseConfirmCancelDialogFragment fragment = new BaseConfirmCancelDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.KEY_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initEvent() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the content view so the caller can read what was entered in its own
                // layout; closing the dialog is the listener's job.
                listener.onCancelClickListener(contentView, BaseConfirmCancelDialogFragment.this);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirmClickListener(contentView, BaseConfirmCancelDialogFragment.this);
            }
        });
    }

    @Override
    public void initView() {
        //设置content布局
        contentView = View.inflate(getActivity(), this.id, null);
        // The content is inflated with no parent, so layout_ attributes on its XML root are
        // dropped and the frame assigns its own default params.
        flContent.addView(contentView);
//        进行父view的东西设置
        if (viewListener != null) {
            // Runs after the content has been added, so the listener sees the whole tree.
            viewListener.onSuperInItView(AllView);
        }

//        对drawable添加状态
        GradientDrawable drawable_btn_cancel = (GradientDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.bg_dialog_cancel).mutate();

        // Each resource must be a shape drawable, or this cast throws; mutate() keeps state
        // changes from reaching other users of the same resource.
        GradientDrawable drawable_btn_cancel_pressed = (GradientDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.bg_dialog_cancel_pressed).mutate();

        StateListDrawable stateListDrawable1 = new StateListDrawable();
        // The minus sign means "not pressed". A pressed button fails this first entry and matches
        // the second, because a StateListDrawable uses the first entry that matches.
        stateListDrawable1.addState(new int[]{-android.R.attr.state_pressed}, drawable_btn_cancel);
        stateListDrawable1.addState(new int[]{android.R.attr.state_pressed}, drawable_btn_cancel_pressed);

        GradientDrawable drawable_btn_confirm = (GradientDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.bg_dialog_confirm).mutate();

        GradientDrawable drawable_btn_confirm_pressed = (GradientDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.bg_dialog_confirm_pressed).mutate();

        StateListDrawable stateListDrawable2 = new StateListDrawable();
        stateListDrawable2.addState(new int[]{-android.R.attr.state_pressed}, drawable_btn_confirm);
        stateListDrawable2.addState(new int[]{android.R.attr.state_pressed}, drawable_btn_confirm_pressed);


        //        设置btn
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            btnCancel.setBackgroundDrawable(stateListDrawable1);
            btnConfirm.setBackgroundDrawable(stateListDrawable2);
        } else {
            btnCancel.setBackground(stateListDrawable1);
            btnConfirm.setBackground(stateListDrawable2);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments id stays 0, which is not a layout resource and cannot be inflated in
        // initView.
        if (null != getArguments()) {
            this.id = getArguments().getInt(AppConstants.KEY_ID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call makes the window title-less, installs the back-key handler and applies the
        // cancelable flag; the view it returns is discarded.
        super.onCreateView(inflater, container, savedInstanceState);
        AllView = inflater.inflate(R.layout.dialog_fragment_base_confirm_cancel, container, false);
        //圆角设置：首先设置全窗口填充颜色，再设置自己内部颜色，设置填充颜色为透明色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binding must come before initView and initEvent, because both use the bound frame and
        // buttons.
        mUnbinder = ButterKnife.bind(this, AllView);
        initView();
        initEvent();
        return AllView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; this depends on onCreateView having set mUnbinder.
        mUnbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets 80% of screen width in place of the base class's 90%: 1080 px wide gives 864 px.
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        getDialog().getWindow().setLayout(width * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setViewListener(OnViewInItListener viewListener) {
        this.viewListener = viewListener;
    }

    public interface OnButtonClickListener {
        void onConfirmClickListener(View contentView, BaseConfirmCancelDialogFragment fragment);

        void onCancelClickListener(View contentView, BaseConfirmCancelDialogFragment fragment);
    }

    public interface OnViewInItListener {
        void onSuperInItView(View view);
    }


}

/*
 * A choice dialog with two action rows, a cancel row and a tip text, set up in one of two modes by
 * the isTel argument. getInstance(name) writes the given name into the two action rows, whose
 * clicks go to onUseClickListener. getCacelInstance hides the choice layout and shows a fixed tip
 * string in a dark color. The cancel row dismisses the dialog itself, while the action rows pass
 * the fragment to the listener and leave dismissal to it.
 */
package com.elterel.hy.wsl.txedu.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elterel.hy.wsl.txedu.R;

public class SelectUseDialog extends BaseDialogFragment {


    private Unbinder mUnbinder;

    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_type1)
    TextView tvType1;
    @BindView(R.id.tv_type2)
    TextView tvType2;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_tip_content)
    TextView tvTipContent;
    @BindView(R.id.lyt_choose)
    LinearLayout mLytChoose;

    /**
     * Set through setOnUseClickListener; the action-row clicks call it without a check, so it must
     * be set before they can be clicked.
     */
    private SelectUseDialog.onUseClickListener onUseClickListener;


    public static SelectUseDialog getInstance(String name) {
        SelectUseDialog fragment = new SelectUseDialog();
        Bundle bundle = new Bundle();
        // true selects the mode that fills in the name; initView branches on this flag.
        bundle.putBoolean("isTel", true);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SelectUseDialog getCacelInstance() {
        SelectUseDialog fragment = new SelectUseDialog();
        Bundle bundle = new Bundle();
        // No name is stored, and the false branch of initView never reads one.
        bundle.putBoolean("isTel", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initEvent() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only handler here that dismisses the dialog by itself.
                SelectUseDialog.this.dismiss();
            }
        });
        tvType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUseClickListener.onTellClickListener(SelectUseDialog.this);
            }
        });
        tvType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUseClickListener.onInviteClickListener(SelectUseDialog.this);
            }
        });
    }

    @Override
    public void initView() {
        // Assumes the fragment was made by one of the factories, since both set arguments.
        boolean isTel = getArguments().getBoolean("isTel");
        if (isTel) {
            String name = getArguments().getString("name");
            // For a name N this row reads "电话联系 N 家长"; a null name is concatenated as the text
            // "null".
            tvType1.setText("电话联系 " + name + " 家长");
            tvType2.setText("发送 " + name + " 邀请码");
        } else {
            tvTipContent.setTextColor(ContextCompat.getColor(getContext(), R.color.font_dark_1));

            // Padding is in raw pixels, in the order left, top, right, bottom, and is not scaled
            // by density.
            tvTipContent.setPadding(50, 30, 30, 50);

            tvTipContent.setText(R.string.tip_not_zhe_jiang);
            // Hides the choice container, leaving the tip text as the dialog's message.
            mLytChoose.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the base class's window setup matters here; the view it returns is discarded.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_fragment_select_use, container, false);

        //圆角设置：首先设置全窗口填充颜色，再设置自己内部颜色，设置填充颜色为透明色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bind before initView and initEvent, because both use the bound text views.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        initEvent();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound in onCreateView.
        mUnbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        // Sets 80% of screen width in place of the base class's 90%; 1080 px gives 864 px.
        getDialog().getWindow().setLayout(width * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnUseClickListener(SelectUseDialog.onUseClickListener listener) {
        this.onUseClickListener = listener;
    }

    public interface onUseClickListener {
        void onTellClickListener(DialogFragment dialogFragment);

        void onInviteClickListener(DialogFragment dialogFragment);

    }
}

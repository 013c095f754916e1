/*
 * A full-screen popup that lists a column of text buttons and a cancel area. Each button's
 * rounded-corner background is chosen by its position, with thin dividers between buttons.
 * Clicking a button reports its index to the item listener and closes the sheet; the cancel area
 * only closes it. show lifts the cancel area above a navigation bar when there is one.
 */
package com.elterel.elterel.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ColorRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterel.elterel.R;
import com.elterel.modules.util.DensityUtil;
import com.elterel.utils.StatusBarUtils;

/**
 * Description : ActionSheet一样的底部按键。
 */
public class BschActionSheet extends PopupWindow {
	private Context mContext;
	LinearLayout llCancel;

	public BschActionSheet(Context context, String[] btns) {
		// Every button gets the blue color resource; addTv falls back to blue as well for -1.
		int[] colors = new int[btns.length];

		// 按钮文字默认为蓝色
		for (int i = 0; i < btns.length; i++) {
			colors[i] = R.color.blue;
		}

		initWindow(context, btns, colors);
	}

	private void initWindow(Context context, String[] btns, int[] colors) {
		this.mContext = context;
		View view = View.inflate(context, R.layout.action_sheet, null);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(view);
		LinearLayout contentView = (LinearLayout) view.findViewById(R.id.ll_content);
		llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
		// An empty array takes the else branch, its loop does not run, and no buttons are added.
		if (btns.length == 1) {
			// 只一个按钮，上下圆角
			addTv(0, context, btns[0], contentView, R.drawable.action_sheet_selector, colors[0]);
		} else {
			// 上圆角、分割线、中间无色、分割线、下圆角
			for (int index = 0; index < btns.length; index++) {
				// Traced for three buttons: top-rounded, divider, middle, divider, bottom-rounded.
				// For two buttons: top, divider, bottom. For four: top, divider, middle, divider,
				// middle, divider, bottom.
				if (index == 0) {
					// 上圆角
					addTv(index, context, btns[index], contentView, R.drawable.action_sheet_up_selector, colors[index]);
				} else if (index == btns.length - 1) {
					// 只有两个按钮时，两个按钮之间加分割线
					if (btns.length == 2) {
						addLine(context, contentView);
					}
					// 下圆角
					addTv(index, context, btns[index], contentView, R.drawable.action_sheet_down_selector, colors[index]);
				} else {
					if (index == 1) {
						// 第一个按钮后的分割线
						addLine(context, contentView);
					}
					addTv(index, context, btns[index], contentView, R.drawable.action_sheet_selector, colors[index]);
					addLine(context, contentView);
				}
			}
		}

		this.setAnimationStyle(android.R.style.Animation_Toast);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// With clipping off, the window may extend past the screen edges.
		this.setClippingEnabled(false);
		// Cancel closes the sheet without calling the item listener.
		llCancel.setOnClickListener(v -> dismiss());
	}

	private com.elterel.elterel.widget.BschActionSheet.onItemPopClickListener onItemPopClickListener;

	public void setOnItemPopClickListener(com.elterel.elterel.widget.BschActionSheet.onItemPopClickListener onItemPopClickListener) {
		this.onItemPopClickListener = onItemPopClickListener;
	}

	private void addLine(Context context, LinearLayout contentView) {
		TextView line = new TextView(context);
		// A 2 px empty text view serves as the divider.
		line.setHeight(2);
		contentView.addView(line);
	}

	private void addTv(final int index, Context context, String text, LinearLayout contentView ,
					   int layoutID, @ColorRes int colorResId) {
		TextView tv = new TextView(context);
		tv.setHeight(DensityUtil.dip2px(context,45));
		// -1 means no color resource was given.
		if (-1 != colorResId) {
			tv.setTextColor(context.getResources().getColor(colorResId));
		} else {
			tv.setTextColor(context.getResources().getColor(R.color.blue));
		}
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		tv.setBackgroundResource(layoutID);
		// The sheet closes only when a listener is set; without one, clicking a button does
		// nothing.
		tv.setOnClickListener(v -> {
			if (onItemPopClickListener != null) {
				onItemPopClickListener.onItemPopClickListener(index);
				dismiss();
			}
		});
		contentView.addView(tv);
	}

	/**
	 * Only margin-capable layout params are changed; otherwise the call does nothing.
	 */
	private void setMargins (View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}


	public void show(View parentView) {
		// Example: with a 126 px navigation bar and 10dp equal to 30 px, the cancel area gets 30
		// px side and top margins and a 156 px bottom margin.
		int navigationBarHeight = StatusBarUtils.getNavigationBarHeight(mContext);
		if (navigationBarHeight > 0) {
			// 有导航栏时，取消按钮底部留出导航栏高度
			int margin = DensityUtil.dip2px(mContext, 10);
			setMargins(llCancel, margin, margin, margin, navigationBarHeight + margin);
		}
		// The window is full-screen, so showing it centered with no offset covers the whole
		// parent.
		showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	public interface onItemPopClickListener {
		void onItemPopClickListener(int index);
	}



}

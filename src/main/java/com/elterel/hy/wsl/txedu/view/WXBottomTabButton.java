/*
 * Shows one bottom-bar tab as two stacked layers, a selected layer and a normal one, each with its
 * own icon and title, whose opacities always add up to one. Calling setIconAlpha with 0 or 1
 * switches the tab, and values in between cross-fade it. The constructor reads the icons, colours
 * and title from the XML attributes. A click reports the index given in setIndex to the listener.
 * The current alpha is saved into the view's instance state Bundle and restored from it.
 */
package com.elterel.hy.wsl.txedu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.AppStyleables;
import com.elterel.hy.wsl.txedu.R;

public class WXBottomTabButton extends FrameLayout implements View.OnClickListener {
	private static final String INSTANCE_STATE = "instance_state";
	private static final String STATE_ALPHA = "state_alpha";
	private BottomTabBtnListener listener;

	private TextView titleSel, titleNor;
	private TextView tipNor, numNor;
	private ImageView ivSel, ivNor;
	private LinearLayout sel, nor;

	private float mAlpha = 0;
	private int selectedImg;
	private int normalImg;
	private int selectColor;
	private int normalColor;
	private String title;
	private int mIndex;

	public WXBottomTabButton(Context context) {
		this(context, null);
	}

	public WXBottomTabButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WXBottomTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// In the layout editor nothing is inflated or configured, so the preview shows an empty
		// frame.
		if (!isInEditMode()) {
			initView(context);
			TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AppStyleables.Styleables.WXBottomTabButton, 0, 0);
			try {
				// 属性顺序：选中图标、默认图标、选中颜色、默认颜色、标题
				selectedImg = ta.getResourceId(0, R.drawable.talkg);
				normalImg = ta.getResourceId(1, R.drawable.talkb);
				selectColor = ta.getColor(2, Color.parseColor("#1ca41e"));
				normalColor = ta.getColor(3, Color.parseColor("#6e6e6e"));
				title = ta.getString(4);
			} finally {
				// Inside finally so the TypedArray is returned even if a read throws; the values
				// were already copied into fields, so nothing reads it afterwards.
				ta.recycle();
			}
			ivSel.setImageResource(selectedImg);
			ivNor.setImageResource(normalImg);
			titleSel.setTextColor(selectColor);
			titleSel.setText(title);
			titleNor.setTextColor(normalColor);
			titleNor.setText(title);
			// mAlpha starts at 0, so a new tab shows only the normal layer until it is selected.
			setIconAlpha(mAlpha);
			setOnClickListener(this);
		}
	}

	private void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this FrameLayout makes the layout's views children of this view, which is
		// why the findViewById calls below can find them.
		layoutInflater.inflate(R.layout.bottom_button_tab, this, true);
		titleSel = (TextView) findViewById(R.id.tv_sel_title);
		titleNor = (TextView) findViewById(R.id.tv_nor_title);
		tipNor = (TextView) findViewById(R.id.tv_new_tip);
		numNor = (TextView) findViewById(R.id.tv_count_nor);
		ivSel = (ImageView) findViewById(R.id.img_sel);
		ivNor = (ImageView) findViewById(R.id.img_nor);

		sel = (LinearLayout) findViewById(R.id.sel);
		nor = (LinearLayout) findViewById(R.id.nor);

	}

	public void hideTip() {
		tipNor.setVisibility(INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Reports mIndex, which stays 0 until setIndex is called.
			listener.onSelectBottomTab(mIndex);
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// Restores the field and applies it to the two layers.
			setIconAlpha(bundle.getFloat(STATE_ALPHA));
			// onSaveInstanceState nests the parent's state under INSTANCE_STATE, so it is
			// unwrapped before being handed back to the parent.
			Parcelable parcelable = bundle.getParcelable(INSTANCE_STATE);
			super.onRestoreInstanceState(parcelable);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
		bundle.putFloat(STATE_ALPHA, mAlpha);
		return bundle;
	}

	public void setBtnSelected(boolean selected) {
		if (selected) {
			setIconAlpha(1.0f);
		} else {
			setIconAlpha(0f);
		}
	}

	public void setCount(int count) {
		if (count > 0) {
			numNor.setVisibility(VISIBLE);
			// No upper limit is applied: a count of 120 shows "120", and zero or negative hides
			// the badge.
			numNor.setText(count + "");
		} else {
			numNor.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Example: alpha 0.3 gives the selected layer 0.3 and the normal layer 0.7. The value is not
	 * clamped to 0..1 here.
	 */
	public void setIconAlpha(float alpha) {
		sel.setAlpha(alpha);
		nor.setAlpha(1 - alpha);
		mAlpha = alpha;
	}

	/**
	 * Both the listener and the index must be set here before clicks are reported; without a
	 * listener, clicks are ignored.
	 */
	public void setIndex(BottomTabBtnListener listener, int index) {
		this.listener = listener;
		mIndex = index;
	}

	public void setNormalImg(int normalImg) {
		ivNor.setImageResource(normalImg);
	}

	public void setSelectedImg(int selectedImg) {
		ivSel.setImageResource(selectedImg);
	}

	public void setTitle(String title) {
		this.title = title;
		titleSel.setText(this.title);
		titleNor.setText(this.title);
	}

	public void showTip() {
		tipNor.setVisibility(VISIBLE);
	}


	public interface BottomTabBtnListener {
		void onSelectBottomTab(int clickPosition);
	}

}

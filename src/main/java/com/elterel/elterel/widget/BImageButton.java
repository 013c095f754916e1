/*
 * A composite image button made of an image, a small icon laid over it, a title and a badge. Its
 * child views come from its own layout and are looked up by id only when it is attached. XML
 * attributes are read into fields at construction, and setters also write to those fields, so
 * values set before attachment are applied in onAttachedToWindow. With the color select style,
 * selecting swaps the title color and the image for a recolored copy. onMeasure scales the icon
 * area to the requested image height, and onLayout pulls the badge up and left over the corner.
 */
package com.elterel.elterel.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.autolayout.AutoRelativeLayout;
import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.elterel.R;

public class BImageButton extends AutoRelativeLayout
{
	private TextView   mTextView;
	private ImageView mIconView;
	private ImageView  mImageView;
	/**
	 * Container around the icon; onMeasure sets its top margin and, when scaling, its size.
	 */
	private RelativeLayout mIconAare;
	private BadgeView mBadgeView;

	private String mText; // TextView的文本
	private float mTextSize; // TextView的字体尺寸
	private float mSpace; // TextView到上边界的长度
	private float mImageHeight; // 图片的高度
	private Drawable mImage; // 图片
	private Drawable mIcon; // 图标
	private Drawable mSelectImage; // 选中状态下的图片
	private int mTextColor; // TextView的字体颜色
	private int mSelectStyle; // 选中样式
	private int mSelectColor; // 选中状态颜色
	private boolean mSelected; // 选中状态
	private float mMarginTop;//图标距离最上方的长度
	/**
	 * Kept so a count set before attachment is applied once the badge view exists.
	 */
	private int mBadgeCount;//badge 数量
	private int mBadgeStyle;// 0 为数字模式， 1 为dot

	private final static int SELECT_STYLE_NONE = 0; // 无选中样式（默认）
	private final static int SELECT_STYLE_COLOR = 1; // 颜色选中样式
	private final static int SELECT_STYLE_SIZE = 2; // 尺寸选中样式
	private final static int BADGE_STYLE_NUMBER = 0; // 数字模式
	private final static int BADGE_STYLE_DOT = 1; // 圆点模式

	public BImageButton(Context context)
	{
		super(context);
		init(null, 0);
	}

	public BImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs, 0);
	}

	public BImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Every dimension read here is passed through DimenUtils.getPercentWidthSize before it is
	 * stored, so the fields hold scaled pixel values.
	 */
	private void init(AttributeSet attrs, int defStyle)
	{
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.BImageButton, defStyle, 0);

		mText = a.getString(
				R.styleable.BImageButton_itemTitle);

		mImage = a.getDrawable(
				R.styleable.BImageButton_itemImage);

		mIcon = a.getDrawable(
				R.styleable.BImageButton_itemIcon);

		// Defaults to 30 px when the attribute is absent, then scaled like the others.
		mTextSize =  a.getDimension(
				R.styleable.BImageButton_itemTextSize,
				30);

		mTextSize =  DimenUtils.getPercentWidthSize(mTextSize);

		mSpace =  a.getDimension(
				R.styleable.BImageButton_itemTextSpace,
				0);

		mSpace =  DimenUtils.getPercentWidthSize(mSpace);

		mMarginTop =  a.getDimension(
				R.styleable.BImageButton_itemIconTopMargin,
				0);

		mMarginTop =  DimenUtils.getPercentWidthSize(mMarginTop);

		// The default is the image's intrinsic height, so itemImage must be set in XML.
		mImageHeight =  a.getDimension(
				R.styleable.BImageButton_itemImageHeight,
				mImage.getIntrinsicHeight());

		// The height is scaled even when it came from the default, so it can differ from the
		// intrinsic height and cause onMeasure to resize the icon area.
		mImageHeight =  DimenUtils.getPercentWidthSize(mImageHeight);

		mTextColor = a.getColor(
				R.styleable.BImageButton_itemTextColor,
				Color.GRAY);

		mSelectStyle = a.getInt
				(R.styleable.BImageButton_itemSelectedStyle,
						SELECT_STYLE_NONE);

		mSelectColor = a.getColor(
				R.styleable.BImageButton_itemSelectedColor,
				Color.BLUE);

		// Only the color style needs a recolored copy; setSelected rebuilds it later if it is
		// cleared.
		if(mSelectStyle == SELECT_STYLE_COLOR)
		{
			mSelectImage = this.convertColor(mImage, mSelectColor);
		}
		mBadgeStyle = a.getInt
				(R.styleable.BImageButton_badgeStyle,
						BADGE_STYLE_NUMBER);
		// Recycled only after every attribute has been read, since the TypedArray cannot be used
		// afterwards.
		a.recycle();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		mIconAare = ((RelativeLayout)findViewById(R.id.icon_eare));
		mImageView = ((ImageView)findViewById(R.id.iv_b_img_btn));
		mIconView = ((ImageView)findViewById(R.id.btn_icon));
		mTextView = ((TextView)findViewById(R.id.tv_b_img_btn));
		mBadgeView = (BadgeView)findViewById(R.id.bimgbtn_badge);

		if(mTextView != null)
		{
			mTextView.setText(mText);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			mTextView.setTextColor(mTextColor);
		}
		if(mImageView != null)
			mImageView.setImageDrawable(mImage);

		setIcon(mIcon);
		// Applies any selection state stored earlier; setSelected returns early until mTextView
		// has been found.
		setSelected(mSelected);

		// There is no null check here, so the layout must contain the bimgbtn_badge view.
		mBadgeView.setDotOnly(mBadgeStyle == BADGE_STYLE_DOT );
		mBadgeView.setBadgeCount(mBadgeCount);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Waits until the badge has a measured width. For example, a 30x25 badge gets leftMargin
		// -20 and topMargin -10, so it overlaps the top-left edge.
		if(mBadgeCount > 0 && mBadgeView.getWidth() > 0){
			ViewGroup.MarginLayoutParams badgeParam = (MarginLayoutParams) mBadgeView.getLayoutParams();
			badgeParam.leftMargin = -(int)(mBadgeView.getWidth() / 1.5);
			badgeParam.topMargin = -(int)(mBadgeView.getHeight() / 2.5);
			mBadgeView.setLayoutParams(badgeParam);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Assumes attachment has already found mTextView and mIconAare, as it uses both without
		// null checks.
		MarginLayoutParams param = (MarginLayoutParams)this.mTextView.getLayoutParams();
		param.topMargin = (int)mSpace;
		this.mTextView.setLayoutParams(param);

		param = (MarginLayoutParams)this.mIconAare.getLayoutParams();
		param.topMargin = (int)mMarginTop;
		this.mIconAare.setLayoutParams(param);

		int imageWidth = mImage.getIntrinsicWidth();
		int imageHeight = mImage.getIntrinsicHeight();
		if(mImageHeight != imageHeight)
		{
			// Worked case: an intrinsic image of 100x80 with mImageHeight 120 gives scale 1.5, an
			// icon area of 150x120, and icon margins of 30 left and right and 24 top and bottom.
			float scale = mImageHeight / imageHeight;
			ViewGroup.LayoutParams imgParams = mIconAare.getLayoutParams();
			imgParams.height = (int)(imageHeight * scale);
			imgParams.width = (int)(imageWidth * scale);
			mIconAare.setLayoutParams(imgParams);
			ViewGroup.MarginLayoutParams iconMarginParams = (MarginLayoutParams)mIconView.getLayoutParams();
			iconMarginParams.leftMargin = iconMarginParams.rightMargin = (int)(imgParams.width/5);
			iconMarginParams.topMargin = iconMarginParams.bottomMargin = (int)(imgParams.height/5);
			mIconView.setLayoutParams(iconMarginParams);
		}
		// The child layout params are changed before the measure pass, so this pass already uses
		// them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 设置选中状态，选中时颜色将改变
	 * @param selected
	 */
	@Override
	public void setSelected(boolean selected)
	{
		// The state is stored first so that onAttachedToWindow can apply it if the views are not
		// there yet.
		mSelected = selected;
		if(mTextView == null)
			return;

		if(mSelectStyle == SELECT_STYLE_COLOR)
		{

			// Rebuilt lazily after setImage has cleared the cached copy.
			if(mSelectImage == null)
				mSelectImage = this.convertColor(this.mImage, this.mSelectColor);

			if(mSelected)
			{
				mTextView.setTextColor(mSelectColor);
				mImageView.setImageDrawable(mSelectImage);
			}
			else
			{
				if(mTextView != null)
					mTextView.setTextColor(this.mTextColor);
				if(mImageView != null)
					mImageView.setImageDrawable(mImage);

			}
		}
	}

	private Drawable tintDrawable(Drawable drawable, ColorStateList colors)
	{
		final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTintList(wrappedDrawable, colors);
		return wrappedDrawable;
	}

	/**
	 * Keeps each pixel's alpha byte and replaces its red, green and blue bytes with those of
	 * mSelectColor. For example, 0x80123456 becomes 0x800000FF when the color is 0xFF0000FF.
	 */
	private Drawable convertColor(Drawable d, int color)
	{
		int picw = d.getIntrinsicWidth();
		int pich = d.getIntrinsicHeight();

		Bitmap bmp = this.drawableToBitmap(d);
		int[] pix = new int[picw * pich];
		bmp.getPixels(pix, 0, picw, 0, 0, picw, pich);

		//将图片颜色转换成选中颜色，保留原透明度
		for (int y = 0; y < pich; ++y)
		{
			for (int x = 0; x < picw; ++x)
			{
				int index = y * picw + x;
				pix[index] = pix[index] & 0xFF000000;
				pix[index] |= mSelectColor & 0x00FF0000;
				pix[index] |= mSelectColor & 0x0000FF00;
				pix[index] |= mSelectColor & 0x000000FF;
			}
		}
		// The pixels go into a new ARGB_8888 bitmap, so alpha is kept even if the source bitmap
		// was RGB_565.
		bmp = Bitmap.createBitmap(picw, pich, Bitmap.Config.ARGB_8888);
		bmp.setPixels(pix, 0, picw, 0, 0, picw, pich);

		return new BitmapDrawable(null, (Bitmap)bmp);
	}

	/**
	 * 将Drawable转换成Bitmap
	 */
	private Bitmap drawableToBitmap(Drawable drawable)
	{
		// Draws at intrinsic size, so both dimensions must be positive for createBitmap. Opaque
		// drawables use RGB_565; all others use ARGB_8888 to keep transparency.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public void setImage(int resId)
	{
		setImage(getResources().getDrawable(resId));
	}

	public void setImage(Bitmap bitmap)
	{
		if(bitmap == null)
			return;

		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		setImage(drawable);
	}

	public void setImage(Drawable drawable)
	{
		mImage = drawable;
		// Clears the recolored copy of the old image so setSelected builds one from the new image.
		mSelectImage = null;
		if(mImageView != null)
			mImageView.setImageDrawable(mImage);
		setSelected(mSelected);
	}

	public void setIcon(int resId)
	{
		setIcon(getResources().getDrawable(resId));
	}

	public void setIcon(Bitmap bitmap)
	{
		if(bitmap == null)
			return;

		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		setIcon(drawable);
	}

	public void setIcon(Drawable drawable)
	{
		// 着色
		if(drawable != null){
			// Every icon is wrapped and tinted white, whatever its own colors are.
			mIcon = this.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE));
		}else{
			mIcon = null;
		}

		// Before attachment only the field is set; onAttachedToWindow calls this again with it.
		if(mIconView == null)
			return;

		mIconView.setImageDrawable(mIcon);
		if(mIcon!=null)
			mIconView.setVisibility(VISIBLE);
		else{
			mIconView.setVisibility(GONE);
		}

	}

	public void setTitle(String title)
	{
		// Stored so the title is applied at attachment if the text view is not found yet.
		mText = title;
		if(mTextView != null)
			mTextView.setText(mText);
	}
	public void setBadgeCount(int badgeCount){
		mBadgeCount = badgeCount;
		if(mBadgeView != null){
			mBadgeView.setBadgeCount(mBadgeCount);
		}
	}
}

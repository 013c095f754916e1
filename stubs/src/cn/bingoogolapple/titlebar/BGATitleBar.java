// Stand-in for BGATitleBar (cn.bingoogolapple.titlebar.BGATitleBar): a title bar view with a left,
// a title, a right and a second right CheckedTextView. Each shows its text and drawable (hidden
// while it has neither) and a click on it calls the Delegate. Texts and drawables come from code or
// from the layout attributes app:bgatitlebar_leftText / titleText / rightText / rightSecondaryText
// and app:bgatitlebar_leftDrawable / titleDrawable / rightDrawable / rightSecondaryDrawable
// (declared in res/values/attrs_stubs_lists.xml). The title drawable sits right of the title, so a
// selector follows getTitleCtv().setSelected(...).
package cn.bingoogolapple.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import java.util.Arrays;

/**
 * Builds the bar in code from four CheckedTextViews: a left item, a centred title, a right item,
 * and a second right item placed left of the right one. It reads their texts and drawables from
 * the bgatitlebar_* layout attributes, which it looks up by name at run time. It hides any item
 * that has neither text nor drawable, and passes each click to the Delegate when one is set.
 */
public class BGATitleBar extends RelativeLayout implements View.OnClickListener {

    private static final String[] ATTR_NAMES = {
            "bgatitlebar_leftText", "bgatitlebar_titleText", "bgatitlebar_rightText",
            "bgatitlebar_rightSecondaryText", "bgatitlebar_leftDrawable", "bgatitlebar_titleDrawable",
            "bgatitlebar_rightDrawable", "bgatitlebar_rightSecondaryDrawable"};

    private final CheckedTextView mLeftCtv;
    private final CheckedTextView mTitleCtv;
    private final CheckedTextView mRightCtv;
    private final CheckedTextView mRightSecondaryCtv;
    private Delegate mDelegate;

    public BGATitleBar(Context context) {
        this(context, null);
    }

    public BGATitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGATitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(48));
        if (getBackground() == null) {
            setBackgroundColor(Color.rgb(47, 130, 230));
        }

        mLeftCtv = newCtv(16);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(mLeftCtv, leftLp);

        mRightCtv = newCtv(16);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(mRightCtv, rightLp);

        mRightSecondaryCtv = newCtv(16);
        LayoutParams secondLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        secondLp.addRule(LEFT_OF, mRightCtv.getId());
        // with no right item it keeps to the right edge
        secondLp.alignWithParent = true;
        secondLp.addRule(CENTER_VERTICAL);
        addView(mRightSecondaryCtv, secondLp);

        mTitleCtv = newCtv(18);
        mTitleCtv.setSingleLine(true);
        mTitleCtv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleCtv.setMaxEms(10);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(mTitleCtv, titleLp);

        CharSequence[] texts = new CharSequence[4];
        Drawable[] drawables = new Drawable[4];
        readAttributes(context, attrs, texts, drawables);
        show(mLeftCtv, texts[0], drawables[0], 0);
        show(mTitleCtv, texts[1], drawables[1], 2);
        show(mRightCtv, texts[2], drawables[2], 2);
        show(mRightSecondaryCtv, texts[3], drawables[3], 2);
    }

    private CheckedTextView newCtv(int textSizeSp) {
        CheckedTextView ctv = new CheckedTextView(getContext());
        ctv.setId(View.generateViewId());
        ctv.setGravity(Gravity.CENTER);
        ctv.setTextColor(Color.WHITE);
        ctv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        ctv.setPadding(dp(12), 0, dp(12), 0);
        ctv.setCompoundDrawablePadding(dp(4));
        ctv.setOnClickListener(this);
        return ctv;
    }

    /** Reads the bgatitlebar_* attributes, resolved by name so no R class is needed here. */
    private static void readAttributes(Context context, AttributeSet attrs, CharSequence[] texts, Drawable[] drawables) {
        if (attrs == null) {
            return;
        }
        int[] ids = new int[ATTR_NAMES.length];
        for (int i = 0; i < ATTR_NAMES.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTR_NAMES[i], "attr", context.getPackageName());
        }
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        int firstDeclared = 0;
        while (firstDeclared < sorted.length && sorted[firstDeclared] == 0) {
            firstDeclared++;
        }
        int[] styleable = Arrays.copyOfRange(sorted, firstDeclared, sorted.length);
        if (styleable.length == 0) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, styleable);
        try {
            for (int i = 0; i < ATTR_NAMES.length; i++) {
                if (ids[i] == 0) {
                    continue;
                }
                int index = Arrays.binarySearch(styleable, ids[i]);
                if (i < 4) {
                    texts[i] = ta.getText(index);
                } else {
                    drawables[i - 4] = ta.getDrawable(index);
                }
            }
        } finally {
            ta.recycle();
        }
    }

    /** side: 0 puts the drawable left of the text, 2 right of it. */
    private static void show(CheckedTextView ctv, CharSequence text, Drawable drawable, int side) {
        ctv.setText(text);
        Drawable[] compound = new Drawable[4];
        compound[side] = drawable;
        ctv.setCompoundDrawablesWithIntrinsicBounds(compound[0], compound[1], compound[2], compound[3]);
        updateVisibility(ctv);
    }

    private static void updateVisibility(CheckedTextView ctv) {
        boolean hasDrawable = false;
        for (Drawable d : ctv.getCompoundDrawables()) {
            hasDrawable |= d != null;
        }
        ctv.setVisibility(TextUtils.isEmpty(ctv.getText()) && !hasDrawable ? GONE : VISIBLE);
    }

    /** A bar the layout leaves to wrap its content is 48dp high (its texts fill that height). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public CheckedTextView getTitleCtv() {
        return mTitleCtv;
    }

    public CheckedTextView getRightCtv() {
        return mRightCtv;
    }

    public void setTitleText(CharSequence text) {
        mTitleCtv.setText(text);
        updateVisibility(mTitleCtv);
    }

    /** The drawable shown right of the title. */
    public void setTitleDrawable(int resId) {
        Drawable drawable = resId == 0 ? null : getResources().getDrawable(resId);
        show(mTitleCtv, mTitleCtv.getText(), drawable, 2);
    }

    public void setRightText(CharSequence text) {
        mRightCtv.setText(text);
        updateVisibility(mRightCtv);
    }

    /** The drawable shown on the right item; null removes it. */
    public void setRightDrawable(Drawable drawable) {
        show(mRightCtv, mRightCtv.getText(), drawable, 2);
    }

    @Override
    public void onClick(View v) {
        if (mDelegate == null) {
            return;
        }
        if (v == mLeftCtv) {
            mDelegate.onClickLeftCtv();
        } else if (v == mTitleCtv) {
            mDelegate.onClickTitleCtv();
        } else if (v == mRightCtv) {
            mDelegate.onClickRightCtv();
        } else if (v == mRightSecondaryCtv) {
            mDelegate.onClickRightSecondaryCtv();
        }
    }

    public interface Delegate {
        void onClickLeftCtv();

        void onClickTitleCtv();

        void onClickRightCtv();

        void onClickRightSecondaryCtv();
    }
}

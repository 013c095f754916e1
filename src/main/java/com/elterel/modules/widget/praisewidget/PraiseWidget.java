/*
 * Turns a list of praises into one coloured line of text set on this view.
 */
package com.elterel.modules.widget.praisewidget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.elterel.modules.util.UserUtil;

import java.util.List;

/**
 * The names of the users who praised a post, after a heart: "♥ 张三老师，李四家长".
 */
public class PraiseWidget extends AppCompatTextView {
    private static final int NAME_COLOR = Color.parseColor("#576B95");

    public PraiseWidget(Context context) {
        this(context, null);
    }

    public PraiseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    public void setDatas(List<? extends IPraise> datas) {
        // The line starts with a heart and a space, and the span colours only the heart (index 0
        // to 1); a null list leaves just this.
        SpannableStringBuilder builder = new SpannableStringBuilder("\u2665 ");
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                IPraise praise = datas.get(i);
                if (i > 0) {
                    builder.append("，");
                }
                // Each span covers the name plus the identity text appended after it, while the
                // full-width commas between entries keep the default colour. Example: two praises
                // give "♥ " then name1 identity1, "，", name2 identity2.
                int start = builder.length();
                builder.append(praise.getUserName()).append(UserUtil.getIdentity(praise.getUserType()));
                builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }
}

/*
 * A GridView that is always measured tall enough to show every row at once, for use inside a
 * scrolling parent. setWrapAdapter uses one column when there is a single item and three columns
 * otherwise.
 */
package com.elterel.hy.wsl.txedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.elterel.hy.wsl.txedu.mainmodule.ImageGridAdapter;

public class WrapGridView extends GridView {

    public WrapGridView(Context context) {
        super(context);
    }

    public WrapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 计算首行子元素的总宽度
     */
    private void setWrapChildrenWidth() {
        int desiredWidth = 0;
        // Creates a new view for each of the first getNumColumns() positions and adds up their
        // widths, measured without constraints.
        for (int i = 0; i < getNumColumns(); i++) {
            View view = getAdapter().getView(i, null, this);
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            desiredWidth += view.getMeasuredWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限制，展开显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setWrapAdapter(ImageGridAdapter adapter) {
        // For example, one image fills a single column, while zero, two or seven items get three
        // columns.
        if (adapter.getCount() == 1) {
            setNumColumns(1);
        } else {
            setNumColumns(3);
        }
        setAdapter(adapter);
    }
}

/*
 * Shows a full-width popup of short comment chips laid out in a flow, with a hidden text field for
 * adding a new one. Tapping a chip sends its text to onSelect and closes the popup; tapping a
 * child view inside a chip asks the listener to delete that comment; tapping the item after the
 * last comment opens the input field and keyboard. Sending from the keyboard hands the trimmed
 * text to onAdd. The listener only reports intents: the caller changes the list itself through
 * setData, addData and deleteData.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.component.FlowLayoutManager;
import com.elterel.modules.model.bean.WorkCorrectComment;
import com.elterel.modules.ui.work.adapter.WorkShortcutCommentAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.InputMethodUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

/***
 * <p>
 * 快捷评语弹层
 * </p>
 *
 */

public class WorkShortcutCommentPopup extends BaseCustomPopup {

    private RecyclerView mIdRvListShortcut;
    private EditText mIdEditInputShortcut;
    private onClickListener mOnClickListener;
    private WorkShortcutCommentAdapter adapter;

    public WorkShortcutCommentPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {

        setContentView(R.layout.leu_ppw_work_shortcut_comment);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusAndOutsideEnable(true);

        setBackgroundDimEnable(false);

        // On any dismissal the input field is hidden again and the keyboard closed, so the next
        // showing starts with only the chips.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIdEditInputShortcut.setVisibility(View.GONE);
                InputMethodUtils.closeSoftKeyboard(mIdEditInputShortcut);
            }
        });
    }

    @Override

    protected void initViews(View view) {

        mIdRvListShortcut = (RecyclerView) getView(R.id.id_rv_list_shortcut);
        mIdEditInputShortcut = (EditText) getView(R.id.id_edt_input_shortcut);
        mIdEditInputShortcut.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the send action submits; other actions still return true, so they are
                // consumed and do nothing.
                if (i == EditorInfo.IME_ACTION_SEND) {
                    // Trimmed text is passed on even when empty; the field is cleared and hidden
                    // before the listener runs.
                    String content = textView.getText().toString().trim();
                    textView.setText("");
                    mIdEditInputShortcut.setVisibility(View.GONE);
                    InputMethodUtils.closeSoftKeyboard(mIdEditInputShortcut);
                    if (mOnClickListener != null) {
                        mOnClickListener.onAdd(content);
                    }
                }
                return true;
            }
        });
        FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
        mIdRvListShortcut.setLayoutManager(mFlowLayoutManager);
        mIdRvListShortcut.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each chip gets 9dp above and below and 11dp on each side, converted to pixels
                // for the screen density; neighbouring chips therefore sit 22dp apart horizontally
                // and 18dp vertically.
                outRect.top = DensityUtil.dip2px(getContext(), 9f);
                outRect.left = DensityUtil.dip2px(getContext(), 11f);
                outRect.right = DensityUtil.dip2px(getContext(), 11f);
                outRect.bottom = DensityUtil.dip2px(getContext(), 9f);
            }
        });
        adapter = new WorkShortcutCommentAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click is treated as a delete request; both the comment's id and its
                // adapter position are passed so the caller can act on the id and then call
                // deleteData with that position.
                WorkCorrectComment comment = (WorkCorrectComment) adapter.getItem(position);
                if (mOnClickListener != null) {
                    mOnClickListener.onDelete(comment.getId(), position);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position equal to the data size is the item after the last comment, used as
                // the add entry; with 4 comments, position 4 opens the input.
                if (adapter.getData().size() == position) {
                    mIdEditInputShortcut.setVisibility(View.VISIBLE);
                    mIdEditInputShortcut.requestFocus();
                    InputMethodUtils.openSoftKeyboard(getContext(), mIdEditInputShortcut);
                } else {
                    WorkCorrectComment comment = (WorkCorrectComment) adapter.getItem(position);
                    // Dismissal happens only when a listener is set, so without one a tap on a
                    // comment leaves the popup open.
                    if (mOnClickListener != null) {
                        mOnClickListener.onSelect(comment.getContent());
                        dismiss();
                    }
                }
            }
        });
        mIdRvListShortcut.setAdapter(adapter);
    }

    /**
     * Needs initViews to have run, since the adapter is created there.
     */
    public void setData(List<WorkCorrectComment> data) {
        adapter.setNewData(data);
    }

    /**
     * Removes by adapter position, matching the position passed to onDelete.
     */
    public void deleteData(int position) {
        adapter.remove(position);
    }

    public void addData(WorkCorrectComment bean) {
        adapter.addData(bean);
    }

    public void setOnClickListener(onClickListener listener) {
        mOnClickListener = listener;
    }

    public interface onClickListener {
        void onAdd(String content);

        void onSelect(String content);

        void onDelete(int id, int position);
    }
}

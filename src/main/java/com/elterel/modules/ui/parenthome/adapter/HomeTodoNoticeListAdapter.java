/*
 * Binds two kinds of home cards from HomeTodoNoticeBean: to-do cards (leu_item_list_home_page2)
 * and notice cards (leu_item_list_home_page3), chosen by the layout id given to the constructor.
 * Both kinds fill their texts, a tag image, show-more content and an optional image grid. To-do
 * cards also list attached files through a nested TxtFileListAdapter. A card with status 1 and
 * actions gets a nested ButtonListAdapter. A confirm action completes the item through the
 * presenter, and a sign action opens SignPopWin, writes the drawn bitmap to a file and uploads it.
 */
package com.elterel.modules.ui.parenthome.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.HomeTodoNoticeBean;
import com.elterel.modules.presenter.parenthome.HomeTodoNoticePresenter;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.FileUtils;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.elterel.modules.widget.ppw.BottomSharePopup;
import com.elterel.utils.sign.SignPopWin;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class HomeTodoNoticeListAdapter extends BaseQuickAdapter<HomeTodoNoticeBean, BaseViewHolder> {

    /**
     * Handles completing items and uploading signatures, and is told in the constructor whether it
     * serves the to-do list.
     */
    private HomeTodoNoticePresenter mPresenter;
    /**
     * Layout resource from the constructor. convert branches on it, and a layout that is neither
     * card type leaves rows unbound.
     */
    private int mId;
    private boolean isTodo;
    /**
     * Share popup handed to each nested file-list adapter created in setTextFile.
     */
    private BottomSharePopup mSharePop;

    public HomeTodoNoticeListAdapter(int layoutResId, HomeTodoNoticePresenter presenter, BottomSharePopup sharePop) {
        super(layoutResId);
        mId = layoutResId;
        // Any layout other than leu_item_list_home_page2 counts as not to-do.
        if (mId == R.layout.leu_item_list_home_page2) {//待办
            isTodo = true;
        } else {
            isTodo = false;
        }
        mPresenter = presenter;
        // setTodo is called once here, so the presenter's mode follows this adapter's layout from
        // construction on.
        mPresenter.setTodo(isTodo);
        mSharePop = sharePop;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTodoNoticeBean item) {
        if (mId == R.layout.leu_item_list_home_page2) {//待办
            helper.setText(R.id.id_txt_name, item.getTitle())
                    .setText(R.id.id_txt_status, item.getStatusName())
                    .setText(R.id.id_txt_remark, item.getNote())
                    .setText(R.id.id_form_type_name, item.getAppName());//表单分类
            ImageView tag = helper.getView(R.id.id_form_tag);
            // The tag image loads from item.getTag, with cch_home_tab as the placeholder.
            ImageLoader.loadCenterCrop(mContext, item.getTag(), tag, R.drawable.cch_home_tab);//加载标记图片

            RecyclerView buttonList = helper.getView(R.id.id_button_list);//按钮列表
            initContent(helper, item.getContent());//内容
            TextView remarkTxt = helper.getView(R.id.id_txt_remark);
            // An empty note hides the remark view, so a recycled card shows no stale note.
            if (StringUtils.isNotEmpty(item.getNote())) {//有备注信息
                remarkTxt.setVisibility(View.VISIBLE);
                remarkTxt.setText(item.getNote());
            } else {
                remarkTxt.setVisibility(View.GONE);
            }
            // Only a null picture string hides the grid. Any non-null value goes to setImg.
            if (item.getPictures() != null) {//附加图片
                setImg(helper, item);
            } else {
                helper.setGone(R.id.id_nine_grid, false);
            }
            // A null attachment list hides the file list. Otherwise setTextFile makes it visible
            // and fills it.
            if (item.getAttaches() != null) {//附加文件
                setTextFile(helper, item);
            } else {
                helper.setGone(R.id.id_file_list, false);
            }
            // Status 1 with a non-null action list shows the buttons. Any other status, or null
            // actions, hides the button list.
            if (item.getStatus() == 1 && item.getActions() != null) {//按钮列表
                setButton(helper, item);
            } else {//已完成
                buttonList.setVisibility(View.GONE);
            }
        } else if (mId == R.layout.leu_item_list_home_page3) {//通知
            String name;
            // The sender name gets the class name in parentheses only when there is one. For
            // example, sender "S" and class "C" give "S(C)", and an empty class gives just "S".
            if (StringUtils.isEmpty(item.getClassName())) {
                name = item.getSendUserName();
            } else {
                name = item.getSendUserName() + "(" + item.getClassName() + ")";
            }
            helper.setText(R.id.id_txt_name, item.getTitle())
                    .setText(R.id.id_form_type_name, item.getAppName())//表单分类
                    .setText(R.id.id_user_name, name)
                    .setText(R.id.id_form_time, item.getTime());
            initContent(helper, item.getContent());

            if (item.getPictures() != null) {//附加图片
                setImg(helper, item);
            } else {
                helper.setGone(R.id.id_nine_grid, false);
            }

            RecyclerView buttonList = helper.getView(R.id.id_button_list);//按钮列表
            TextView isReadTxt = helper.getView(R.id.id_form_isRead);//已读状态
            ImageView signName = helper.getView(R.id.id_sign_name);//签名图片
            // With active buttons, the read text and signature image are hidden. Otherwise the
            // status name decides: if it contains "http" it is loaded as a signature image,
            // otherwise it is shown as read-state text.
            if (item.getStatus() == 1 && item.getActions() != null) {//按钮列表
                buttonList.setVisibility(View.VISIBLE);
                isReadTxt.setVisibility(View.GONE);
                signName.setVisibility(View.GONE);
                setButton(helper, item);
            } else {
                buttonList.setVisibility(View.GONE);
                if (item.getStatusName().contains("http")) {
                    signName.setVisibility(View.VISIBLE);
                    isReadTxt.setVisibility(View.GONE);
                    ImageLoader.loadCenterCrop(mContext, item.getStatusName(), signName, R.mipmap.sign_empty);
                } else {
                    isReadTxt.setVisibility(View.VISIBLE);
                    signName.setVisibility(View.GONE);
                    isReadTxt.setText(item.getStatusName());
                }
            }
            ImageView tag = helper.getView(R.id.id_form_tag);
            ImageLoader.loadCenterCrop(mContext, item.getTag(), tag, R.drawable.cch_home_tab);//加载标记图片

            CircleImageView headImg = helper.getView(R.id.id_img_avatar);
            // The sender's avatar loads into the round image on notice cards only.
            ImageLoader.loadAvatar(mContext, item.getSendUserHeadImg(), headImg);
        }
    }

    /**
     * 设置附加文件
     *
     * @param helper helper
     * @param item   item(data)
     */
    private void setTextFile(BaseViewHolder helper, HomeTodoNoticeBean item) {
        RecyclerView fileList = helper.getView(R.id.id_file_list);
        fileList.setVisibility(View.VISIBLE);
        // Vertical scrolling is turned off so the nested file list does not scroll by itself
        // inside the outer list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        fileList.setLayoutManager(linearLayoutManager);
        // A new TxtFileListAdapter is made on every bind and shares the adapter's share popup.
        TxtFileListAdapter fileListAdapter = new TxtFileListAdapter(mSharePop);
        fileList.setAdapter(fileListAdapter);
        fileListAdapter.setNewData(item.getAttaches());
    }

    /**
     * 设置按钮
     *
     * @param helper helper
     * @param item   item(data)
     */
    private void setButton(final BaseViewHolder helper, final HomeTodoNoticeBean item) {
        final RecyclerView recyclerView = helper.getView(R.id.id_button_list);
        recyclerView.setVisibility(View.VISIBLE);
        // Horizontal with reverseLayout true, so the buttons are laid out from the end of the row.
        // Position 0, which ButtonListAdapter highlights, sits at that end.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(linearLayoutManager);
        final ButtonListAdapter buttonListAdapter = new ButtonListAdapter();
        final ImageView signName = helper.getView(R.id.id_sign_name);
        // The listener captures this bind's helper, item and views, so a tap acts on the card the
        // button list belongs to.
        buttonListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final HomeTodoNoticeBean.ActionsBean entity = buttonListAdapter.getItem(position);
                // Action type 4 opens the signature pad, and type 1 confirms through the
                // presenter. Other types do nothing.
                if (entity.getType() == 4) {//签名
                    SignPopWin signPopWin = new SignPopWin(mContext);
                    signPopWin.setOnSignCompleteListener(new SignPopWin.OnSignCompleteListener() {
                        @Override
                        public void onSignComplete(Bitmap bitmap) {
                            // When signing finishes, the signature image shows and the buttons
                            // hide before the upload starts. The row position is read from helper
                            // at that moment.
                            signName.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            // FileUtils.getFile turns the drawn bitmap into the file that is
                            // uploaded.
                            File file = FileUtils.getFile(bitmap);
                            uploadFile(file, item.getId(), item.getUserId(), helper.getAdapterPosition(), entity.getUrl());
                        }
                    });
                    signPopWin.show();

                } else if (entity.getType() == 1) {//确认
                    // The action's URL, the item's id and user id, and the adapter position read
                    // at tap time go to the presenter.
                    mPresenter.completeHomeTodoNotice(entity.getUrl(), item.getId(), item.getUserId(), helper.getAdapterPosition());
                }
            }
        });
        recyclerView.setAdapter(buttonListAdapter);
        buttonListAdapter.setNewData(item.getActions());
    }

    /**
     * 上传图片
     *
     * @param file     文件
     * @param id       id
     * @param userId   userId
     * @param position 位置
     * @param url      修改url
     */
    private void uploadFile(File file, int id, int userId, int position, String url) {
        // Passes the signature file on unchanged with the item ids, row position and the action's
        // URL.
        mPresenter.uploadFile(file, id, userId, position, url);
    }

    /**
     * 无标题则设置不显示
     *
     * @param helper   helper
     * @param item     item(data)
     * @param hasTitle 是否有标题,无标题则隐藏父布局
     */
    private void setTitle(BaseViewHolder helper, HomeTodoNoticeBean item, boolean hasTitle) {
        if (hasTitle && !TextUtils.isEmpty(item.getTitle())) {//有标题
            helper.setGone(R.id.id_txt_title, true)
                    .setGone(R.id.id_space_top, false)
                    .setText(R.id.id_txt_title, item.getTitle());//设置标题
        } else {//无标题
            helper.setGone(R.id.id_txt_title, false)
                    .setGone(R.id.id_space_top, true);
        }
    }

    /**
     * 设置九宫格图片
     *
     * @param helper helper
     * @param item   item(data)
     */
    private void setImg(BaseViewHolder helper, HomeTodoNoticeBean item) {
        // Pictures arrive comma-separated and are rewritten with '|' before MyUtil.orderUrl builds
        // the URL list. For example, "a,b" becomes "a|b".
        ArrayList<String> list = MyUtil.orderUrl(item.getPictures().replaceAll(",", "|"));
        NineGridImageView nineGridImageView = helper.getView(R.id.id_nine_grid);
        // The grid is made visible here because an earlier bind of this recycled view may have
        // hidden it.
        nineGridImageView.setVisibility(View.VISIBLE);
        nineGridImageView.setAdapter(new NineGridAdapter());
        nineGridImageView.setImagesData(list);
    }

    /**
     * 设置内容
     *
     * @param holder  holder
     * @param content 文件内容
     */
    private void initContent(final BaseViewHolder holder, String content) {
        ClickShowMoreLayout showMoreLayout = holder.getView(R.id.id_txt_content);
        showMoreLayout.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {
            @Override
            public int onStateKeyGenerated(int state) {
                // The show-more state key is the state plus the row's layout position. For
                // example, state 2 at position 3 gives 5.
                return state + holder.getLayoutPosition();
            }
        });
        // When StringUtils.isEmpty reports the content empty, the show-more view is hidden.
        if (!StringUtils.isEmpty(content)) {
            showMoreLayout.setVisibility(View.VISIBLE);
            showMoreLayout.setText(content);
        } else {
            showMoreLayout.setVisibility(View.GONE);
        }
    }
}

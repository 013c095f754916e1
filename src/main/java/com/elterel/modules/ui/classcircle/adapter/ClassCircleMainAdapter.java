/*
 * Binds each class-circle post to one list row: the delete icon, avatar, name line, time, device,
 * text, media, praises and comments. convert runs the set* helpers in order; the praise and
 * comment helpers report whether they showed anything, and that decides whether the bottom area is
 * shown. The presenter given to the constructor decides ownership for the delete icon and for taps
 * on comments. One comment-click listener is shared by every row; it maps the tapped row's adapter
 * position back to its data item to delete or reply.
 */
package com.elterel.modules.ui.classcircle.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.presenter.classcircle.ClassCircleMainPresenter;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.elterel.modules.widget.commentwidget.CommentContentsLayout;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.elterel.modules.widget.praisewidget.PraiseWidget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ClassCircleMainAdapter extends BaseQuickAdapter<ClassCircleListBean.ResultEntity, BaseViewHolder> {
    private ClassCircleMainPresenter mPresenter;

    public ClassCircleMainAdapter(ClassCircleMainPresenter classCircleMainPresenter) {
        super(R.layout.leu_item_list_circle);
        this.mPresenter = classCircleMainPresenter;
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassCircleListBean.ResultEntity bean) {
        // The delete icon is visible only when the presenter reports the post's user ID as the
        // current user.
        holder.setVisible(R.id.id_img_delete, mPresenter.isMyUserid(bean.getUserID()));

        CircleImageView imageView = holder.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, bean.getUserPhoto(), imageView);
        // The name line is the class name followed, in parentheses, by the poster's name and the
        // identity text UserUtil derives from the user type.
        String str = bean.getClassName() + "(" + bean.getUserName() + UserUtil.getIdentity(bean.getUserType()) + ")";
        holder.setText(R.id.id_txt_name, str);

        holder.setText(R.id.id_txt_time, DateUtil.formatTime(bean.getCreateTime()));
        // Child clicks registered here go to the adapter's item-child click listener rather than
        // being handled in this class.
        holder.addOnClickListener(R.id.id_img_read);
        holder.addOnClickListener(R.id.id_img_delete);
        setDevice(holder, bean);
        initContent(holder, bean);
        setFileType(holder, bean);
        // Both helpers must run on every bind so that recycled rows reset their praise and comment
        // views. The bottom area is hidden only when both return false.
        boolean hasPraise = setPraise(holder, bean);
        boolean hasComment = setComment(holder, bean);
        if (!hasPraise & !hasComment) {
            holder.setGone(R.id.id_lLayout_bottom, false);
        } else {
            holder.setGone(R.id.id_lLayout_bottom, true);
        }
    }

    /**
     * A fileType of "1" shows the grid only if imgUrl is non-empty. "2" shows the video cover. Any
     * other value hides both views.
     */
    private void setFileType(BaseViewHolder holder, ClassCircleListBean.ResultEntity bean) {
        NineGridImageView mIdNineGrid = holder.getView(R.id.id_nine_grid);
        RelativeLayout mIdRlayoutVideo = holder.getView(R.id.id_rLayout_video);
        String fileType = bean.getFileType();
        if ("1".equals(fileType)) {
            if (StringUtils.isEmpty(bean.getImgUrl())) {
                mIdNineGrid.setVisibility(View.GONE);
                mIdRlayoutVideo.setVisibility(View.GONE);
            } else {
                mIdNineGrid.setVisibility(View.VISIBLE);
                mIdRlayoutVideo.setVisibility(View.GONE);
                setImg(holder, bean);
            }

        } else if ("2".equals(fileType)) {
            mIdNineGrid.setVisibility(View.GONE);
            mIdRlayoutVideo.setVisibility(View.VISIBLE);

            ImageView imgVideo = holder.getView(R.id.id_img_video);
            holder.addOnClickListener(R.id.id_img_video);
            ImageLoader.loadCenterCrop(mContext, bean.getImgUrl(), imgVideo, R.drawable.picture_icon_placeholder);

        } else {
            mIdNineGrid.setVisibility(View.GONE);
            mIdRlayoutVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the device name with a PC icon when it equals "pc" exactly. Any other value, including
     * null, gets the phone icon.
     */
    private void setDevice(BaseViewHolder holder, ClassCircleListBean.ResultEntity bean) {
        TextView txt_phone = holder.getView(R.id.id_txt_phone);
        String mobilename = bean.getMobilename();

        if (TextUtils.equals("pc", mobilename)) {
            txt_phone.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.leu_ic_pc), null, null, null);
        } else {
            txt_phone.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.leu_ic_moblie_phone), null, null, null);

        }
        txt_phone.setText(mobilename);

    }

    /**
     * MyUtil.orderUrl turns the stored image string into the list of URLs for the grid. A new
     * NineGridAdapter is attached on every bind.
     */
    private void setImg(BaseViewHolder holder, ClassCircleListBean.ResultEntity bean) {
        ArrayList<String> list = MyUtil.orderUrl(bean.getImgUrl());
        NineGridImageView mIdNineGrid = holder.getView(R.id.id_nine_grid);
        mIdNineGrid.setAdapter(new NineGridAdapter());
        mIdNineGrid.setImagesData(list);
    }

    /**
     * Text is shown only when it is non-empty; otherwise the view is removed from layout.
     */
    private void initContent(final BaseViewHolder helper, ClassCircleListBean.ResultEntity bean) {
        final ClickShowMoreLayout mIdTxtContent = helper.getView(R.id.id_txt_content);
        mIdTxtContent.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {
            @Override
            public int onStateKeyGenerated(int position) {
                //返回当前整个item的位置+原来的position
                return position + helper.getLayoutPosition();
            }
        });
        if (!StringUtils.isEmpty(bean.getContents())) {
            mIdTxtContent.setVisibility(View.VISIBLE);
            mIdTxtContent.setText(bean.getContents());
        } else {
            mIdTxtContent.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the praise list is non-empty, after handing it to the widget.
     */
    private boolean setPraise(BaseViewHolder holder, ClassCircleListBean.ResultEntity bean) {
        PraiseWidget mIdLLayoutZan = holder.getView(R.id.id_llayout_zan);

        if (MyUtil.isListEmpty(bean.getPraise())) {
            mIdLLayoutZan.setVisibility(View.GONE);
            return false;
        } else {
            mIdLLayoutZan.setDatas(bean.getPraise());
            mIdLLayoutZan.setVisibility(View.VISIBLE);
            return true;
        }

    }

    /**
     * The adapter position is stored on the layout so the shared click listener receives it with
     * each comment tap. Visibility follows the boolean that addComments returns for this row's
     * comments.
     */
    private boolean setComment(BaseViewHolder holder, ClassCircleListBean.ResultEntity bean) {
        CommentContentsLayout mIdCommentLayout = holder.getView(R.id.id_comment_layout);
        mIdCommentLayout.setPosition(holder.getAdapterPosition());
        mIdCommentLayout.setOnCommentItemClickListener(onCommentItemClickListener);

        if (mIdCommentLayout.addComments(bean.getComment())) {
            mIdCommentLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            mIdCommentLayout.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Taps on comment data of any other type than CommentEntity are ignored. A tap on the user's
     * own comment asks for confirmation before deleting; any other comment opens the reply box
     * with that comment's static ID as text.
     */
    private CommentContentsLayout.OnCommentItemClickListener onCommentItemClickListener = new CommentContentsLayout.OnCommentItemClickListener() {
        @Override
        public void onCommentWidgetClick(final int position, @NonNull CommentWidget view) {
            IComment ic = view.getData();
            final ClassCircleListBean.ResultEntity.CommentEntity bean;
            if (ic instanceof ClassCircleListBean.ResultEntity.CommentEntity) {
                bean = (ClassCircleListBean.ResultEntity.CommentEntity) ic;
            } else {
                bean = null;
            }
            if (bean == null) return;
            if (mPresenter.isMyUserid(bean.getUserID())) {
                new MaterialDialog.Builder(mContext)
                        .title("删除评论")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The stored position counts header views, so the header count is
                                // subtracted to index getData(). With one header, adapter position
                                // 3 maps to data index 2.
                                int itemPosition = position - getHeaderLayoutCount();
                                // The delete request carries the row's full comment list, the
                                // comment's serial ID as a string, its user, class and school IDs,
                                // the row's table name and the data index.
                                mPresenter.deleteComment(getData().get(itemPosition).getComment(), String.valueOf(bean.getSerID()),
                                        bean.getUserID(), bean.getClassID(), bean.getSchSerID(), getData().get(itemPosition).getTableName(), itemPosition);
                            }
                        })
                        .show();
            } else {
                mPresenter.showCommentBox(null, position, bean.getStaticID() + "", view);
            }
        }
    };
}

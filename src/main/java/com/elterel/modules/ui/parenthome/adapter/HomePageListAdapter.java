/*
 * Renders the parent home feed. Each row's tableName picks a badge, a read or "more" icon, and
 * which of the title, link, praise and comment parts appear. Its fileType picks between a
 * nine-grid of images and a video thumbnail. convert fills the header texts and registers child
 * clicks, then runs setType and setFileType. setType calls setTitle, setReadState and initContent,
 * and for class-circle rows also setPraise and setComment. Comment taps come back through one
 * shared listener, which either asks to delete the user's own comment or opens a reply box through
 * the presenter.
 */
package com.elterel.modules.ui.parenthome.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.bean.HomePageListBean;
import com.elterel.modules.presenter.parenthome.ParentHomePresenter;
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

import java.util.ArrayList;

public class HomePageListAdapter extends BaseQuickAdapter<HomePageListBean.ResultBean, BaseViewHolder> {

    /**
     * Receives comment deletes and reply requests, and answers whether a comment's user id is the
     * current user's.
     */
    private ParentHomePresenter mPresenter;
    /**
     * Layout resource given to the constructor. convert fills rows only when it equals
     * leu_item_list_home_page, so a row built from any other layout is left as inflated.
     */
    private int mId;

    public HomePageListAdapter(int layoutResId, ParentHomePresenter presenter) {
        super(layoutResId);
        mId = layoutResId;
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        if (mId == R.layout.leu_item_list_home_page) {
            // The header reads the class name, then in parentheses the user name followed by the
            // text UserUtil.getIdentity returns for the user type. For example, class "C", user
            // "U" and identity "I" give "C(UI)".
            String classAndTeacher = item.getClassName() + "(" + item.getUserName() + UserUtil.getIdentity(item.getUserType()) + ")";//老师（职位）
            // Registering id_img_read and id_cardview makes taps on them reach the adapter's
            // OnItemChildClickListener with this row's position.
            helper.setText(R.id.id_txt_name, classAndTeacher)
                    .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))//设置时间
                    .addOnClickListener(R.id.id_img_read)//添加已读未读切换监听
                    .addOnClickListener(R.id.id_cardview);//添加卡片点击监听
            setType(helper, item);//根据类型设置界面
            setFileType(helper, item);//根据文件类型设置图片或视频
        }
    }

    /**
     * 根据文件类型设置图片或视频节点
     *
     * @param helper helper
     * @param item   item(data)
     */
    private void setFileType(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        NineGridImageView nineGridImageView = helper.getView(R.id.id_nine_grid);
        RelativeLayout videoLayout = helper.getView(R.id.id_rLayout_video);
        String fileType = item.getFileType();
        // fileType "1" means images, and the grid shows only when getImgUrl is non-empty. "2"
        // means video: the grid hides and a thumbnail loads from the same getImgUrl field. Any
        // other value, null included, hides both views.
        if ("1".equals(fileType)) {
            if (StringUtils.isEmpty(item.getImgUrl())) {
                nineGridImageView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
            } else {
                nineGridImageView.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                //设置图片样式
                setImg(helper, item);
            }
        } else if ("2".equals(fileType)) {
            nineGridImageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            ImageView imageView = helper.getView(R.id.id_img_video);
            // Only video rows register this child click, so image rows send no click for this id.
            helper.addOnClickListener(R.id.id_img_video);//添加视频图片点击监听
            //加载视频预览图
            ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), imageView, R.drawable.picture_icon_placeholder);
        } else {
            nineGridImageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据TableName设置界面样式
     *
     * @param helper helper
     * @param item   item(data)
     */
    private void setType(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        String tableName = item.getTableName();
        // Class-circle rows show the "more" icon instead of a read state. They are the only rows
        // that fill praise and comment sections.
        if ("HomeSch_ClassCircle".equals(tableName)) {//班级圈
            helper.setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_classcircle)//设置徽章
                    .setGone(R.id.id_img_badge, true)
                    .setImageResource(R.id.id_img_read, R.mipmap.leu_ic_more)//设置更多切换的图标
                    .setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);


            // The single & runs both calls, so the praise and comment views are each filled or
            // hidden even when the first returns false. The bottom bar hides only when both are
            // empty. For example, with no praise but some comments, !false & !true is false, so
            // the bar shows.
            if (!setPraise(helper, item) & !setComment(helper, item)) {//没有点赞和评论
                helper.setGone(R.id.id_lLayout_bottom, false);
            } else {//有点赞或评论
                helper.setGone(R.id.id_lLayout_bottom, true);
            }
            // The title is forced off for class-circle rows, so id_space_top shows in its place.
            setTitle(helper, item, false);//设置标题

            initContent(helper, item.getContents());//文字内容

        } else if ("HomeSch_ClassNotice".equals(tableName)) {//班级通知
            // Notices show the read-state icon and a title when one is present. They have no
            // bottom bar and no link.
            setReadState(helper, item);//已读未读状态

            helper.setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_inform)
                    .setGone(R.id.id_img_badge, true)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);

            setTitle(helper, item, true);//设置标题

            initContent(helper, item.getContents());//文字内容
        } else if ("HomeSch_Task".equals(tableName)) {//在线作业
            // Homework rows show the read state but always hide the title.
            setReadState(helper, item);//已读未读状态

            helper.setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_homework)
                    .setGone(R.id.id_img_badge, true)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);
            setTitle(helper, item, false);//设置标题
            initContent(helper, item.getContents());//文字内容
        } else if ("7".equals(tableName)) {//活动有奖(一起参加)

            // Activity rows swap the read icon for a take-part icon and never call setReadState.
            helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_take_part_in_activity)
                    .setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_activity)
                    .setGone(R.id.id_img_badge, true)
                    .setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);
            setTitle(helper, item, false);//设置标题

            initContent(helper, item.getContents());//文字内容
        } else if ("8".equals(tableName)) {//一起完成(任务答题)

            // Task rows also use a take-part icon in place of a read state.
            helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_take_part_int_task)
                    .setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_task)
                    .setGone(R.id.id_img_badge, true)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);
            setTitle(helper, item, false);//设置标题

            initContent(helper, item.getContents());//文字内容
        } else if ("9".equals(tableName)) {//校讯通
            // School-info rows show a title and read state. They are the only rows whose link text
            // can appear.
            setReadState(helper, item);//已读未读状态

            helper.setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_sch_info)//校讯通徽章
                    .setGone(R.id.id_img_badge, true)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);
            setTitle(helper, item, true);//设置标题

            initContent(helper, item.getContents());//文字内容

            // The link shows and becomes clickable only when getLinks is non-empty. Otherwise it
            // is hidden so a recycled row shows no stale link.
            if (TextUtils.isEmpty(item.getLinks())) {//无链接
                helper.setGone(R.id.id_txt_link, false);
            } else {//有链接
                helper.setGone(R.id.id_txt_link, true)//设置链接
                        .setText(R.id.id_txt_link, item.getLinks())
                        .addOnClickListener(R.id.id_txt_link);//设置链接点击跳转监听
            }
        } else if (TextUtils.equals(tableName, "WebFam")) {//课题征文
            // Essay rows show only their title. The badge, name, link, bottom bar and content are
            // gone, while setVisible(false) makes the read icon invisible, so it still takes up
            // its space.
            setTitle(helper, item, true);//设置标题

            helper.setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_img_badge, false)//设置徽章
                    .setGone(R.id.id_txt_name, false)
                    .setVisible(R.id.id_img_read, false)//设置更多切换的图标
                    .setGone(R.id.id_txt_content, false);
        } else {//默认不显示标题
            // Unknown table names hide the title and the same parts as the essay rows, leaving a
            // card with only the header texts and the file area.
            setTitle(helper, item, false);//设置标题

            helper.setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_img_badge, false)//设置徽章
                    .setGone(R.id.id_txt_name, false)
                    .setVisible(R.id.id_img_read, false)//设置更多切换的图标
                    .setGone(R.id.id_txt_content, false);
        }
    }

    /**
     * 无标题则设置不显示
     *
     * @param helper   helper
     * @param item     item(data)
     * @param hasTitle 是否有标题,无标题则隐藏父布局
     */
    private void setTitle(BaseViewHolder helper, HomePageListBean.ResultBean item, boolean hasTitle) {
        // A title shows only when the caller allows one and the item has non-empty text.
        // id_txt_title and id_space_top are toggled opposite, so exactly one of them is visible.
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
     * 设置已读未读状态
     *
     * @param helper helper
     * @param item   item(data)
     */
    private void setReadState(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        // readType "0" shows the unread icon, and "1" and "2" (read or replied) share the read
        // icon.
        if ("0".equals(item.getReadType())) {
            helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_txt_unread);
        } else if ("1".equals(item.getReadType()) || "2".equals(item.getReadType())) {//已读或者回复
            helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_txt_isread);
        }
    }

    /**
     * 设置九宫格图片
     *
     * @param helper helper
     * @param item   item(data)
     */
    private void setImg(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        // MyUtil.orderUrl turns the stored image string into the URL list. A new NineGridAdapter
        // is attached on every bind before the data is set.
        ArrayList<String> list = MyUtil.orderUrl(item.getImgUrl());
        NineGridImageView nineGridImageView = helper.getView(R.id.id_nine_grid);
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
                // The show-more state key adds the row's layout position to the state. For
                // example, state 1 at position 4 gives 5.
                return state + holder.getLayoutPosition();
            }
        });
        // When StringUtils.isEmpty reports the content empty, the whole show-more view is hidden
        // instead of showing blank text.
        if (!StringUtils.isEmpty(content)) {
            showMoreLayout.setVisibility(View.VISIBLE);
            showMoreLayout.setText(content);
        } else {
            showMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whether any praise was shown, which setType combines with setComment to decide the
     * bottom bar. A list that MyUtil.isListEmpty reports empty hides the widget.
     */
    private boolean setPraise(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        PraiseWidget praise = helper.getView(R.id.id_llayout_zan);
        if (MyUtil.isListEmpty(item.getPraise())) {
            praise.setVisibility(View.GONE);
            return false;
        } else {
            praise.setDatas(item.getPraise());
            praise.setVisibility(View.VISIBLE);
            return true;
        }

    }

    private boolean setComment(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        CommentContentsLayout commentContentsLayout = helper.getView(R.id.id_comment_layout);
        // The adapter position stored here comes back as position in onCommentWidgetClick. The
        // delete path turns it into a data index.
        commentContentsLayout.setPosition(helper.getAdapterPosition());
        commentContentsLayout.setOnCommentItemClickListener(onCommentItemClickListener);
        // addComments reports whether anything was added. That result drives both this layout's
        // visibility and the value returned to setType.
        if (commentContentsLayout.addComments(item.getComment())) {
            commentContentsLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            commentContentsLayout.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 评论点击监听
     */
    private CommentContentsLayout.OnCommentItemClickListener onCommentItemClickListener = new CommentContentsLayout.OnCommentItemClickListener() {
        @Override
        public void onCommentWidgetClick(final int position, @NonNull CommentWidget widget) {
            IComment data = widget.getData();
            ClassCircleListBean.ResultEntity.CommentEntity commentBean = null;
            // Only CommentEntity data is handled. Any other IComment type, or null, ends the click
            // at the check below.
            if (data instanceof ClassCircleListBean.ResultEntity.CommentEntity) {
                commentBean = (ClassCircleListBean.ResultEntity.CommentEntity) data;
            }

            if (commentBean == null) {
                return;
            }
            // The dialog callback is an anonymous class, so it needs a final reference to the
            // comment.
            final ClassCircleListBean.ResultEntity.CommentEntity finalCommentBean = commentBean;
            // The presenter decides ownership by user id. The user's own comments get a delete
            // confirmation; comments by others go to the reply box below.
            if (mPresenter.isMyUserid(commentBean.getUserID())) {//如果是自己的评论
                new MaterialDialog.Builder(mContext)
                        .title("删除评论")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // position counts header views, so they are subtracted to index
                                // getData(). For example, with one header, adapter position 3 maps
                                // to item 2. The lookup runs when the positive button is tapped,
                                // so it reads the data list as it is at that moment.
                                int pos = position - getHeaderLayoutCount();
                                // deleteComment receives the row's current comment list, the
                                // comment's serial id as a string, its user, class and school ids,
                                // the row's table name, and the data index.
                                mPresenter.deleteComment(
                                        getData().get(pos).getComment(),
                                        String.valueOf(finalCommentBean.getSerID()),
                                        finalCommentBean.getUserID(),
                                        finalCommentBean.getClassID(),
                                        finalCommentBean.getSchSerID(),
                                        getData().get(pos).getTableName(),
                                        pos);
                            }
                        })
                        .show();
            } else {
                // The reply box gets the adapter position, the tapped widget and the comment's
                // static id, turned into a string by concatenating it with an empty string.
                mPresenter.showCommentBox(null, position, commentBean.getStaticID() + "", widget);
            }
        }
    };

}

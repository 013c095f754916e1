/*
 * Binds each growth-record post to a list row: a header with avatar, names, time and tag, then the
 * text body, an image grid or a video cover, and the praise and comment blocks. convert calls the
 * helpers in that order, and the booleans from setPraise and setComment decide whether the divider
 * shows. The presenter passed in is shared by binding and by the comment listener: it checks user
 * ids against the current user, deletes comments and opens the reply box. Taps on the read, delete
 * and video icons are only registered here and reach the adapter's child-click listener.
 */
package com.elterel.modules.ui.growthrecord.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.presenter.growthrecord.GrowthRecordMainPresenter;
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

/** 成长记录adapter */
public class GrowthRecordMainAdapter
    extends BaseQuickAdapter<GrowthRecordListBean.ResultBean, BaseViewHolder> {

  /**
   * Used without a null check during binding and clicks, so it must be non-null.
   */
  private GrowthRecordMainPresenter mPresenter;

  public GrowthRecordMainAdapter(GrowthRecordMainPresenter presenter) {
    super(R.layout.leu_item_list_growth_record);
    mPresenter = presenter;
  }

  @Override
  protected void convert(BaseViewHolder helper, GrowthRecordListBean.ResultBean item) {
    // pubUType为1时通过pubUserID判断，否则通过UserID判断
    if (TextUtils.equals(item.getPubUType(), "1")) {
      // setGone(id, visible) shows the delete icon only when the post belongs to the current user.
      // When pubUType is "1", ownership is read from pubUserID.
      helper.setGone(R.id.id_img_delete, mPresenter.isMyUserid(item.getPubUserID()));
    } else {
      helper.setGone(R.id.id_img_delete, mPresenter.isMyUserid(item.getUserID()));
    }
    CircleImageView avatarImg = helper.getView(R.id.id_img_avatar);
    ImageLoader.loadAvatar(mContext, item.getUserPhoto(), avatarImg);
    // Produces class name, then user name plus the identity text from UserUtil in parentheses. A
    // null field appears as the text "null".
    String name = item.getClassName() + "(" + item.getUserName() + UserUtil.getIdentity(item.getUserType()) + ")";
    helper.setText(R.id.id_txt_name, name);
    helper
        .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
        .setText(R.id.id_txt_tag, item.getTag())
        .setGone(R.id.id_txt_tag, !TextUtils.isEmpty(item.getTag()))
        .addOnClickListener(R.id.id_img_read)
        .addOnClickListener(R.id.id_img_delete);
    // 设置内容
    initContent(helper, item);
    // 设置图片或视频
    setFileType(helper, item);
    // 点赞
    boolean zan = setPraise(helper, item);
    // 评论
    boolean comm = setComment(helper, item);
    // The divider hides only when both the praise and the comment sections are hidden.
    if (!zan & !comm) {
      helper.setVisible(R.id.id_view_divider, false);
    } else {
      helper.setVisible(R.id.id_view_divider, true);
    }
  }

  /** 设置图片或者视频 */
  private void setFileType(BaseViewHolder helper, GrowthRecordListBean.ResultBean item) {
    NineGridImageView nineGridImageView = helper.getView(R.id.id_nine_grid);
    RelativeLayout videoLayout = helper.getView(R.id.id_rLayout_video);
    // Any other fileType, null included, hides both the grid and the video layout.
    String fileType = item.getFileType();
    if ("1".equals(fileType)) { // 1：图片
      // A type-1 post whose image URL string is empty hides both areas instead of binding an empty
      // grid.
      if (StringUtils.isEmpty(item.getImgUrl())) {
        nineGridImageView.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
      } else {
        nineGridImageView.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);
        setImg(helper, item);
      }
    } else if ("2".equals(fileType)) { // 2：视频
      nineGridImageView.setVisibility(View.GONE);
      videoLayout.setVisibility(View.VISIBLE);
      // 设置视频
      ImageView videoImg = helper.getView(R.id.id_img_video);
      // Only the video cover is shown here; the tap is left to the child-click listener for this
      // id.
      helper.addOnClickListener(R.id.id_img_video);
      ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), videoImg,
          R.drawable.picture_icon_placeholder);
    } else {
      nineGridImageView.setVisibility(View.GONE);
      videoLayout.setVisibility(View.GONE);
    }
  }

  /** 设置图片 */
  private void setImg(BaseViewHolder helper, GrowthRecordListBean.ResultBean item) {
    // Turns the stored imgUrl string into the list the grid displays. A new NineGridAdapter is set
    // on every bind, before the data.
    ArrayList<String> dataList = MyUtil.orderUrl(item.getImgUrl());
    NineGridImageView nineGridImageView = helper.getView(R.id.id_nine_grid);
    nineGridImageView.setAdapter(new NineGridAdapter());
    nineGridImageView.setImagesData(dataList);
  }

  /** 初始化文本内容 */
  private void initContent(final BaseViewHolder helper, GrowthRecordListBean.ResultBean item) {
    ClickShowMoreLayout contentTxt = helper.getView(R.id.id_txt_content);
    contentTxt.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {
      @Override public int onStateKeyGenerated(int state) {
        // Offsets the state key by the row's layout position; for example, state 1 in row 4 gives
        // key 5.
        return state + helper.getLayoutPosition();
      }
    });
    if (!StringUtils.isEmpty(item.getContents())) {
      contentTxt.setVisibility(View.VISIBLE);
      contentTxt.setText(item.getContents());
    } else {
      contentTxt.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the praise widget with the post's praise list and returns true, or hides it and returns
   * false when the list is empty. convert uses the result for the divider.
   */
  private boolean setPraise(BaseViewHolder helper, GrowthRecordListBean.ResultBean item) {
    PraiseWidget zanLayout = helper.getView(R.id.id_llayout_zan);
    if (MyUtil.isListEmpty(item.getPraise())) {
      zanLayout.setVisibility(View.GONE);
      return false;
    } else {
      zanLayout.setDatas(item.getPraise());
      zanLayout.setVisibility(View.VISIBLE);
      return true;
    }
  }

  private boolean setComment(BaseViewHolder helper, GrowthRecordListBean.ResultBean dataBean) {
    CommentContentsLayout commentsLayout = helper.getView(R.id.id_comment_layout);
    // Stores the adapter position on the layout so that the shared listener receives it on a
    // click. Visibility and the return value follow the boolean that addComments returns.
    commentsLayout.setPosition(helper.getAdapterPosition());
    commentsLayout.setOnCommentItemClickListener(onCommentItemClickListener);
    if (commentsLayout.addComments(dataBean.getComment())) {
      commentsLayout.setVisibility(View.VISIBLE);
      return true;
    } else {
      commentsLayout.setVisibility(View.GONE);
      return false;
    }
  }

  /**
   * One listener instance serves every row; the row is identified by the position stored in
   * setComment.
   */
  private CommentContentsLayout.OnCommentItemClickListener onCommentItemClickListener = new CommentContentsLayout.OnCommentItemClickListener() {

    @Override public void onCommentWidgetClick(final int position, @NonNull CommentWidget commentWidget) {
      IComment iComment = commentWidget.getData();
      final GrowthRecordListBean.ResultBean.CommentBean commentBean;
      if (iComment instanceof GrowthRecordListBean.ResultBean.CommentBean) {
        commentBean = ((GrowthRecordListBean.ResultBean.CommentBean) iComment);
      } else {
        commentBean = null;
      }
      // Widgets whose data is not a CommentBean are ignored.
      if (commentBean == null) return;
      // Tapping one of the current user's own comments offers deletion in a confirm dialog.
      // Tapping anyone else's comment opens the reply box with that comment's staticID and the
      // tapped widget.
      if (mPresenter.isMyUserid(commentBean.getUserID())) {// 谁发布谁删除
        new MaterialDialog.Builder(mContext).title("删除评论").positiveText("确定").negativeText("取消")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The stored position is an adapter position, which counts header views, so the
                // header count is subtracted to index getData(). With one header, position 3 maps
                // to data index 2.
                int index = position - getHeaderLayoutCount();
                mPresenter.deleteComment(getData().get(index).getComment(),
                    String.valueOf(commentBean.getSerID()), commentBean.getUserID(),
                    commentBean.getClassID(), commentBean.getSchSerID(),
                    getData().get(index).getTableName(), index);
              }
            }).show();
      } else {
        // 回复评论
        mPresenter.showCommentBox(null, position, "" + commentBean.getStaticID(), commentWidget);
      }
    }
  };
}

/*
 * Renders one reminder in a chat-like list: the sender's avatar, name, plain-text content and send
 * time. The avatar and card sit on the right for user type "S" and on the left otherwise. bindData
 * hides the image grid, voice and video areas, then shows the one matching the file type and wires
 * its taps to the photo pager, voice player or video player. Video thumbnails are built on an IO
 * thread and delivered on the main thread through mThumbSub. Each bind cancels that subscription
 * first, and delete taps are posted as an event carrying the adapter position and the item.
 */
package com.elterel.hy.wsl.txedu.mainmodule.remind;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.log.util.Logger;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.bean.ParentRemindBean;
import com.elterel.hy.wsl.txedu.images.PhotoVPagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.ImageGridAdapter;
import com.elterel.hy.wsl.txedu.media.PlayerVideoActivity;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.DensityUtils;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.PlayerMeidaVoice;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;
import com.elterel.hy.wsl.txedu.view.WrapGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParentRemindViewHolder extends BaseViewHolder {

    //发布时间
    @BindView(R.id.img_time)
    TextView mImgTime;
    //删除按钮
    @BindView(R.id.img_delete)
    ImageView mImgDelete;
    @BindView(R.id.frame_type)
    FrameLayout mFrameType;
    //卡片
    @BindView(R.id.card)
    CardView mCard;

    //用户头像
    @BindView(R.id.userTX)
    CircleImageView mUserTX;
    //用户的名字
    @BindView(R.id.userName)
    TextView mUserName;
    //提示内容
    @BindView(R.id.title)
    TextView mTitle;

    //图片的GRIDVIEW
    @BindView(R.id.gridView)
    WrapGridView mGridView;

    //声音的RelativeLayout
    @BindView(R.id.voice)
    RelativeLayout mVoice;
    //声音的控制按钮
    @BindView(R.id.voice_play)
    ImageView mVoicePlay;
    @BindView(R.id.rytVideo)
    RelativeLayout mRytVideo;//视频布局
    @BindView(R.id.iv_start)
    ImageView mIvStart;//视频播放按钮
    @BindView(R.id.VideoIMG)
    ImageView mVideoIMG;//视频封面

    @BindView(R.id.fytPlayVideo)
    FrameLayout mFytPlayVideo;
    @BindView(R.id.fytShowView)
    FrameLayout mFytShowView;

    /**
     * Holds the thumbnail job started by the latest bind. It is also added to mRxManage, and
     * bindData unsubscribes it before binding a new item.
     */
    private Subscription mThumbSub;


    public ParentRemindViewHolder(View view) {
        super(view);
    }

    @Override
    public int getType() {
        return R.layout.item_parent_remind;
    }

    @Override
    public void onBindViewHolder(View itemView, Object data) {
        ParentRemindBean item = (ParentRemindBean) data;
        bindData(itemView, item);

    }

    /**
     * Runs on an IO scheduler thread. It asks ImageUtils for a thumbnail of the video at urlPath
     * at the given width and the height DensityUtils.dp2px gives for 200.
     */
    private Bitmap makeVideoThumb(int width, String urlPath) {
        Bitmap bitmap = ImageUtils.getVideoThumbnail(urlPath, width, DensityUtils.dp2px(mContext, 200));
        return bitmap;
    }

    /**
     * Returns "" for a null or empty url. A url containing "../.." gets the host prefixed to its
     * cleaned path, and any other url is returned unchanged, so an absolute link passes through as
     * given.
     */
    private String resolveUrl(String url) {
        return TextUtils.isEmpty(url) ? "" :
                url.contains("../..") ? "http://portal.example/" + ImageUtils2.cleanPath(url) : url;
    }

    /**
     * Runs on the main thread once a bitmap arrives. It swaps the placeholder background for a
     * dark grey fill and only then shows the play button.
     */
    private void showThumbnail(Bitmap bitmap) {
        mVideoIMG.setBackgroundColor(0xff4a4a4a);
        mVideoIMG.setImageBitmap(bitmap);
        mIvStart.setVisibility(View.VISIBLE);
    }

    public void bindData(final View itemView, final ParentRemindBean data) {
        // The avatar path is cleaned and appended to the portal host.
        ImageUtils2.loadImage(mUserTX, "http://portal.example" + ImageUtils2.cleanPath(data.getPhoto()));
        String name = data.getName();
        SpannableString mSpannableString = new SpannableString(name);
        mSpannableString.setSpan(new AbsoluteSizeSpan(13, true), data.getName().length(), mSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mUserName.setText(mSpannableString);

        String exhort_content = data.getExhort_content();
        // Content is shown as plain text converted from HTML. An empty string hides the title
        // view, and getExhort_content must not return null because length() is called on it.
        if (exhort_content.length() != 0) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(HtmlUtils.toPlainText(exhort_content));
        } else {
            mTitle.setVisibility(View.GONE);
        }

        // Each bind builds new params from only the width and height of the current ones. This
        // keeps a rule or margin set for an earlier item on this recycled row from carrying over.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(mUserTX.getLayoutParams());
        RelativeLayout.LayoutParams mCardParams = new RelativeLayout.LayoutParams(mCard.getLayoutParams());
        // The delete button appears only on the signed-in user's own reminders, and the "S" branch
        // below hides it again.
        if (BellSchApplication.getUserInfo().getUserId().equals(data.getUserid())) {
            mImgDelete.setVisibility(View.VISIBLE);
        } else {
            mImgDelete.setVisibility(View.GONE);
        }
        // S 类型用户的消息靠右显示，其余靠左
        if ("S".equals(data.getUsertype())) {
            // The avatar gets a 5 top margin and a 5 gap on its left, the side facing the card.
            // The card is laid out to its left, the text is end-aligned and the card takes a pale
            // green fill.
            mLayoutParams.setMargins(DensityUtils.dp2px(itemView.getContext(), 5), DensityUtils.dp2px(itemView.getContext(), 5), 0, 0);
            mCard.setCardBackgroundColor(0xffeffff8);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mCardParams.addRule(RelativeLayout.LEFT_OF, R.id.userTX);
            mUserName.setGravity(Gravity.END);
            mTitle.setGravity(Gravity.END);
            mImgDelete.setVisibility(View.GONE);
        } else {
            // All other user types mirror this: the avatar goes on the left with a gap on its
            // right, the card sits to its right and the text is start-aligned.
            mLayoutParams.setMargins(0, DensityUtils.dp2px(itemView.getContext(), 5), DensityUtils.dp2px(itemView.getContext(), 5), 0);
            mCard.setCardBackgroundColor(0xffe0e8ef);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mCardParams.addRule(RelativeLayout.RIGHT_OF, R.id.userTX);
            mUserName.setGravity(Gravity.START);
            mTitle.setGravity(Gravity.START);
        }
        // Applying the new params here is what moves the avatar and card to the chosen side.
        mUserTX.setLayoutParams(mLayoutParams);
        mCard.setLayoutParams(mCardParams);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date d1 = null;
        try {
            // A "T" separator becomes a space and slashes become dashes, so both ISO-style and
            // slash-separated stamps fit the pattern. On a ParseException the trace is printed and
            // mImgTime keeps whatever text it already showed.
            d1 = simpleDateFormat.parse(data.getAddtime().replace("T", " ").replace("/", "-"));
            mImgTime.setText(DateUtils.formatTime(d1.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mImgDelete.setOnClickListener(v2 -> onDeleteClick(data, v2));
        // Every media area is hidden and the type frame is shown before the switch, so a recycled
        // row shows only the part matching this item's file type.
        mGridView.setVisibility(View.GONE);
        mVoice.setVisibility(View.GONE);
        mRytVideo.setVisibility(View.GONE);
        mIvStart.setVisibility(View.GONE);
        mFrameType.setVisibility(View.VISIBLE);
        // Cancels a thumbnail load started for an earlier item on this row. Without this, that
        // bitmap could arrive late and overwrite this item's cover.
        if (mThumbSub != null) {
            mThumbSub.unsubscribe();
        }

        switch (data.getFiletype()) {
            case "1":
                // For type 1, img_url holds image paths separated by "|". The same array feeds the
                // grid and the pager, which opens at the tapped position.
                final String[] photos = data.getImg_url().split("\\|");
                ImageGridAdapter li = new ImageGridAdapter(photos, mContext, "", BellSchApplication.getUserInfo().getDoname(), 60);
                mGridView.setVisibility(View.VISIBLE);
                mGridView.setWrapAdapter(li);
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext, PhotoVPagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putStringArray("img", photos);
                        bundle.putString("apiurl", "");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case "2":
                mRytVideo.setVisibility(View.VISIBLE);

                // Clears any earlier bitmap and shows the placeholder cover until the new
                // thumbnail is ready.
                mVideoIMG.setImageDrawable(null);
                mVideoIMG.setBackgroundResource(R.mipmap.vdimg);

                // The thumbnail width is the screen width in pixels minus
                // DensityUtils.dp2px(mContext, 40).
                int resolveImgWidth = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(mContext, 40);

                String resolveUrl = resolveUrl(data.getImg_url());


                // The url is turned into a bitmap off the main thread and shown on it. Errors are
                // only logged, which leaves the placeholder cover in place.
                mRxManage.add(mThumbSub = Observable.just(resolveUrl).subscribeOn(Schedulers.io())
                        .map(url -> makeVideoThumb(resolveImgWidth, url))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> showThumbnail(bitmap),
                                ParentRemindViewHolder::logError));

                // The play button and the cover both open PlayerVideoActivity with the resolved
                // url and the plain-text content as title.
                mIvStart.setOnClickListener(v -> onVideoPlayClick(data, v));
                mVideoIMG.setOnClickListener(v -> onVideoClick(data, v));
                break;
            case "3":
                mVoice.setVisibility(View.VISIBLE);
                // The voice area's tap handler is a PlayerMeidaVoice given the resolved url and
                // the play icon it controls.
                mVoice.setOnClickListener(new PlayerMeidaVoice(mContext, resolveUrl(data.getImg_url()), mVoicePlay));
                break;
            case "4":
                // Type 4 hides the whole type frame. Any unlisted type keeps the frame visible
                // with all its media areas hidden.
                mFrameType.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Same action as onVideoPlayClick, reached by tapping the cover instead of the play button.
     */
    private void onVideoClick(ParentRemindBean data, View v) {
        startVideo(resolveUrl(data.getImg_url()), HtmlUtils.toPlainText(data.getExhort_content()));
    }

    private void startVideo(String videoPath, String title) {
        Intent intent = new Intent(mContext, PlayerVideoActivity.class);
        intent.putExtra("video_url", videoPath);
        intent.putExtra("video_title", title);
        mContext.startActivity(intent);
    }


    final void onVideoPlayClick(ParentRemindBean data, View v) {
        startVideo(resolveUrl(data.getImg_url()), HtmlUtils.toPlainText(data.getExhort_content()));
    }

    /**
     * Error callback for the thumbnail stream; it writes the throwable's text to the log.
     */
    static void logError(Throwable throwable) {
        Logger.log(throwable.toString());
    }

    final void onDeleteClick(ParentRemindBean data, View v) {
        // Deletion itself is left to whoever receives "click_delete_remind". The event carries the
        // position this row holds at tap time, not at bind time.
        mRxManage.post("click_delete_remind", new EventUpdateBean(getAdapterPosition(), data));
    }


}

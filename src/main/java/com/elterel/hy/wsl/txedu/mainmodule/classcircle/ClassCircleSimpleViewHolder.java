/*
 * Fills one class-circle list row from an AllClassCircleInfo: the author's avatar, name with role
 * suffix, plain-text title, formatted edit time, delete icon, a media area, the liker names and a
 * flattened comment list. onBindViewHolder hands everything to fillView, which reads the current
 * session from BellSchApplication.getUserInfo() to pick the avatar host and decide who may see the
 * delete icon. The media area is either a video, whose thumbnail is built on the io scheduler and
 * shown on the main thread, or an image grid. Taps open the photo pager or video player
 * activities, and tapping a comment row posts an event through mRxManage carrying this holder's
 * adapter position.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classcircle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.logging.logger.Logger;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.AllLikeBean;
import com.elterel.hy.wsl.txedu.bean.CommitBean;
import com.elterel.hy.wsl.txedu.bean.CommitBeanChild;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.images.PhotoVPagerActivity;
import com.elterel.hy.wsl.txedu.info.AllClassCircleInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.mainmodule.ImageGridAdapter;
import com.elterel.hy.wsl.txedu.media.PlayerVideoActivity;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.DensityUtils;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;
import com.elterel.hy.wsl.txedu.view.NoScrollListView;
import com.elterel.hy.wsl.txedu.view.WrapGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassCircleSimpleViewHolder extends BaseViewHolder<AllClassCircleInfo> {
    @BindView(R.id.userTX)
    CircleImageView userTX;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.timeTV)
    TextView timeTV;
    @BindView(R.id.iv_start)
    ImageView iv_start;
    @BindView(R.id.praisePeople)
    TextView praisePeople;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.listView)
    NoScrollListView listView;
    @BindView(R.id.gridView)
    WrapGridView gridView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rytVideo)
    RelativeLayout rytVideo;
    @BindView(R.id.VideoIMG)
    ImageView VideoIMG;
    @BindView(R.id.fytPlayVideo)
    FrameLayout fytPlayVideo;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.fytShowView)
    FrameLayout fytShowView;
    @BindView(R.id.deleteIMG)
    ImageView deleteIMG;
    @BindView(R.id.showPop)
    ImageView showPop;

    public ClassCircleSimpleViewHolder(View itemView) {
        super(itemView);
    }

    private Bitmap createThumbnail(int targetWidth, String videoUrl) {
        // The thumbnail is requested at the given width and a fixed height of 200dp. fillView
        // calls this only from the io scheduler, not the main thread.
        return ImageUtils.getVideoThumbnail(videoUrl, targetWidth, DensityUtils.dp2px(mContext, 200f));
    }

    private String formatUserName(String userName, String userType) {
        // A null or empty type returns the name unchanged. A type that trims to "T" appends 老师,
        // and any other type appends 家长, so ("Li", " T ") gives "Li老师" and ("Li", "P") gives
        // "Li家长".
        if (TextUtils.isEmpty(userType)) return userName;
        return userName + ("T".equals(userType.trim()) ? "老师" : "家长");
    }

    // Puts each reply as its own row right after the comment it belongs to
    private List<CommitBean> flattenComments(List<CommitBean> commentList) {
        List<CommitBean> flattenedList = new ArrayList<>();

        // Example: comments A (replies r1, r2) and B give rows A, r1, r2, B. Replies come from
        // getAclist1, and a null or empty reply list adds only the comment itself.
        for (int i = 0; i < commentList.size(); i++) {
            CommitBean comment = commentList.get(i);
            flattenedList.add(comment);

            List<CommitBeanChild> replies = comment.getAclist1();
            if (replies == null) continue;
            if (replies.size() <= 0) continue;

            for (int j = 0; j < replies.size(); j++) {
                CommitBean replyBean = new CommitBean();
                CommitBeanChild childReply = (CommitBeanChild) comment.getAclist1().get(j);
                replyBean.setUserName(childReply.getUserName());
                replyBean.setReUsername(childReply.getReUsername());
                // A reply row carries its parent comment's SerID, while the reply's own SerID goes
                // into RealSerID and its ReUserID becomes the row's UserID.
                replyBean.setSerID(comment.getSerID());
                replyBean.setUserID(childReply.getReUserID());
                replyBean.setReplyMemo(childReply.getReplyMemo());
                replyBean.setRealSerID(childReply.getSerID());
                flattenedList.add(replyBean);
            }
        }

        return flattenedList;
    }

    private void showThumbnail(Bitmap thumbnail) {
        // Runs on the main thread through observeOn. The play icon, hidden at the start of
        // fillView, appears only once a thumbnail has arrived.
        VideoIMG.setImageBitmap(thumbnail);
        iv_start.setVisibility(View.VISIBLE);
    }

    private void startVideoPlayer(String videoUrl, String videoTitle) {
        Intent playerIntent = new Intent(mContext, PlayerVideoActivity.class);
        playerIntent.putExtra("video_url", videoUrl);
        playerIntent.putExtra("video_title", videoTitle);
        mContext.startActivity(playerIntent);
    }

    @Override
    public void onBindViewHolder(View itemView, AllClassCircleInfo data) {
        fillView(itemView, data);
    }

    public void fillView(View convertView, AllClassCircleInfo model) {
        // Both icons are hidden first so a reused row does not keep the previous item's state.
        // deleteIMG is set again below, and showPop stays hidden.
        showPop.setVisibility(View.GONE);
        deleteIMG.setVisibility(View.GONE);

        // All "/EC" and "../.." pieces are stripped from the photo path, then the base host plus
        // "/EC" is prefixed. For example, "../../upload/a.jpg" becomes the base host followed by
        // "/EC/upload/a.jpg".
        String avatarUrl = "http://cloud.school.example/EC" + model.getStuphoto()
                .replace("/EC", "").replace("../..", "");
        UserInfo session = BellSchApplication.getUserInfo();
        String apiUrl = session.getClasscircleURL();
        // With a class circle API configured, the avatar is served from the user's own domain
        if (!TextUtils.isEmpty(apiUrl)) {
            // The base host is swapped for the session's Doname and "/EC" is removed, so the
            // example above becomes Doname followed by "/upload/a.jpg".
            avatarUrl = avatarUrl
                    .replace("http://cloud.school.example", session.getDoname())
                    .replace("/EC", "");
        }
        ImageUtils2.loadImage(userTX, avatarUrl);

        String titleText = model.getTitle();
        // An empty or literal "null" username is overwritten on the model itself, so later binds
        // of the same item also show 匿名.
        if (TextUtils.isEmpty(model.getUsername()) || "null".equals(model.getUsername()))
            model.setUsername("匿名");
        userName.setText(formatUserName(model.getUsername(), model.getUserType()));
        String originalTitle = HtmlUtils.toPlainText(titleText);
        if (TextUtils.isEmpty(originalTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(originalTitle);
        }

        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date editDate = null;
        try {
            // Slashes become dashes so a "yyyy/MM/dd HH:mm:ss" value matches the pattern. On a
            // parse failure editDate stays null and the time text is set to empty.
            editDate = sdfTime.parse(model.getEditdate().replace("/", "-"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formattedDate = editDate != null ? DateUtils.formatTime(editDate.getTime()) : "";
        timeTV.setText(formattedDate);

        String userID = model.getUserID();
        // A "P" session sees the icon only on posts whose UserID equals the current child's StuId.
        // Any other session sees it on every post of type "S", and otherwise only when UserID
        // matches OlderUserId (class circle API configured) or UserId (not configured).
        if ("P".equals(BellSchApplication.getUserInfo().getUserType())) {
            if (AppData.ChildSession.getStuId().equals(model.getUserID())) {
                deleteIMG.setVisibility(View.VISIBLE);
            } else {
                deleteIMG.setVisibility(View.GONE);
            }
        } else {
            if ("S".equals(model.getUserType())) {
                deleteIMG.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(apiUrl)) {
                    if (userID.equals(session.getOlderUserId())) {
                        deleteIMG.setVisibility(View.VISIBLE);
                    } else {
                        deleteIMG.setVisibility(View.GONE);
                    }
                } else {
                    if (userID.equals(session.getUserId())) {
                        deleteIMG.setVisibility(View.VISIBLE);
                    } else {
                        deleteIMG.setVisibility(View.GONE);
                    }
                }
            }
        }

        String imgurl = model.getImageUrl();
        // imageUrl holds "|"-separated paths. The split array feeds both the grid adapter and the
        // photo pager.
        String[] img = imgurl.split("\\|");

        // All media views are hidden first, and at most one of the video block or the grid is made
        // visible below.
        rytVideo.setVisibility(View.GONE);
        iv_start.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        if (imgurl.length() == 0) {
            gridView.setVisibility(View.GONE);
        } else {
            // The literal value "alse" is treated like an empty value: no media is shown.
            if ("alse".equals(imgurl)) {
                gridView.setVisibility(View.GONE);
            } else {
                // The whole imageUrl is treated as a single video path when it contains ".mp4" and
                // ends in "mp4". Its "../.." is replaced by "/EC" before the base host is
                // prefixed.
                if ((imgurl.contains(".mp4") && imgurl.endsWith("mp4"))) {
                    rytVideo.setVisibility(View.VISIBLE);
                    VideoIMG.setImageResource(R.mipmap.vdimg);
                    String videoURL = "http://cloud.school.example" + imgurl.replace("../..", "/EC");
                    // The thumbnail width is the screen width minus 40dp.
                    int containerWidth = mContext.getResources().getDisplayMetrics().widthPixels
                            - DensityUtils.dp2px(mContext, 40f);
                    // The subscription is registered in mRxManage. On an error, logError records
                    // it and VideoIMG keeps the vdimg placeholder.
                    mRxManage.add(Observable.just(videoURL)
                            .subscribeOn(Schedulers.io())
                            .map(url -> createThumbnail(containerWidth, url))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::showThumbnail, ClassCircleSimpleViewHolder::logError));

                    // The play icon and the thumbnail open the same player, with the plain-text
                    // title.
                    iv_start.setOnClickListener(v -> onPlayButtonClick(videoURL, model, v));
                    VideoIMG.setOnClickListener(v -> onVideoImageClick(videoURL, model, v));
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    ImageGridAdapter imageAdapter = new ImageGridAdapter(img, mContext, apiUrl,
                            session.getDoname(), 10);
                    gridView.setWrapAdapter(imageAdapter);

                    // Opens PhotoVPagerActivity at the tapped position with the full path array
                    // and apiUrl, so the pager can page through every image of the post.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(mContext, PhotoVPagerActivity.class);
                            Bundle bundle2 = new Bundle();

                            bundle2.putInt("position",position);
                            bundle2.putStringArray("img", img);
                            bundle2.putString("apiurl", apiUrl);
                            intent.putExtras(bundle2);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        }

        // A null like list becomes an empty one, which falls to the branch that hides the liker
        // icon and text.
        List<AllLikeBean> likeBeanList = model.getPrlist() != null ? model.getPrlist() : new ArrayList<>();
        if (likeBeanList != null) {
            if (likeBeanList.size() != 0) {
                icon.setVisibility(View.VISIBLE);
                praisePeople.setVisibility(View.VISIBLE);
                // With exactly one liker, an empty or "null" name becomes 匿名 and formatUserName
                // adds the role suffix.
                if (likeBeanList.size() == 1) {
                    if (TextUtils.isEmpty(likeBeanList.get(0).getTeaName())
                            || "null".equals(likeBeanList.get(0).getTeaName()))
                        likeBeanList.get(0).setTeaName("匿名");
                    String likeExtension = formatUserName(likeBeanList.get(0).getTeaName(), likeBeanList.get(0).getUserType());
                    praisePeople.setText(likeExtension);
                } else {
                    StringBuilder likeUserNames = new StringBuilder();
                    List<AllLikeBean> validLikeBeans = new ArrayList<>();

                    // Likers with an empty TeaName are dropped here, so the 匿名 substitution in the
                    // next loop only ever replaces a literal "null".
                    for (int i = 0; i < model.getPrlist().size(); i++) {
                        if (!TextUtils.isEmpty(model.getPrlist().get(i).getTeaName())) {
                            validLikeBeans.add(model.getPrlist().get(i));
                        }
                    }

                    for (int i = 0; i < validLikeBeans.size(); i++) {
                        if (TextUtils.isEmpty(validLikeBeans.get(i).getTeaName())
                                || "null".equals(validLikeBeans.get(i).getTeaName()))
                            validLikeBeans.get(i).setTeaName("匿名");
                        likeUserNames.append(validLikeBeans.get(i).getTeaName());
                        // Unlike formatUserName, a blank or null user type here gets 家长. For
                        // example, Li ("T"), an empty name, and Wang ("P") produce "Li老师,Wang家长".
                        if ("T".equals(validLikeBeans.get(i).getUserType()))
                            likeUserNames.append("老师");
                        else {
                            likeUserNames.append("家长");
                        }
                        // The comma separates names, with none after the last.
                        if (i != validLikeBeans.size() - 1)
                            likeUserNames.append(",");
                    }
                    praisePeople.setText(likeUserNames);
                }
            } else {
                praisePeople.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
            }
        }
        mobile.setText(model.getMobilename());
        List<CommitBean> flatCommentList = flattenComments(model.getAclist());
        // With no comments and no replies the list is hidden, but the click listener below is
        // still installed.
        if (flatCommentList.size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            CommentAdapter commitAdapter = new CommentAdapter(flatCommentList, mContext);
            listView.setAdapter(commitAdapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the flattened list, so tapping a reply row yields the bean
                // built in flattenComments. That bean still carries its parent's SerID and gets
                // the post's SerID as ClassCircleSerId.
                CommitBean temp = flatCommentList.get(position);
                temp.setClassCircleSerId(model.getSerID());
                // The event pairs this holder's current adapter position with the tapped row,
                // under the tag "replay_class_wrok".
                mRxManage.post("replay_class_wrok", new EventUpdateBean(getAdapterPosition(), temp));
            }
        });
    }

    /**
     * Used as the error handler of the thumbnail subscription, logging only the throwable's
     * toString().
     */
    static void logError(Throwable error) {
        Logger.log(error.toString());
    }

    /**
     * Both click handlers open the player the same way, so the thumbnail and the play icon behave
     * identically.
     */
    final void onVideoImageClick(String videoUrl, AllClassCircleInfo model, View v) {
        startVideoPlayer(videoUrl, HtmlUtils.toPlainText(model.getTitle()));
    }

    final void onPlayButtonClick(String videoUrl, AllClassCircleInfo model, View v) {
        startVideoPlayer(videoUrl, HtmlUtils.toPlainText(model.getTitle()));
    }

    @Override
    public int getType() {
        return R.layout.listview_item_classcircle;
    }
}

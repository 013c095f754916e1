/*
 * onBindViewHolder fills one recycled row from a ClassWorkBean and hands the media part to
 * bindMedia, which picks one of link, video or picture grid from the url and file type; openLink
 * and playVideo start the full-screen screens. Because rows are reused, every branch first resets
 * what an earlier bean may have shown: visibility, listeners and clickability.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classwork;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.ClassWorkBean;
import com.elterel.hy.wsl.txedu.images.PhotoVPagerActivity;
import com.elterel.hy.wsl.txedu.info.ClassWorkCommentInfo;
import com.elterel.hy.wsl.txedu.mainmodule.ImageGridAdapter;
import com.elterel.hy.wsl.txedu.mainmodule.IncludeWebActivity;
import com.elterel.hy.wsl.txedu.media.PlayerVideoActivity;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;
import com.elterel.hy.wsl.txedu.view.WrapGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of a past term's class activities (read only): the teacher, time, text, pictures or video,
 * who liked it and the comments, in the class circle row's layout.
 */
public class ClassWorkHistoryViewHolder extends BaseViewHolder<ClassWorkBean> {
    private final ImageView userTX;
    private final TextView userName;
    private final TextView timeTV;
    private final TextView title;
    private final WrapGridView gridView;
    private final View rytVideo;
    private final ImageView icon;
    private final TextView praisePeople;
    private final ListView listView;

    public ClassWorkHistoryViewHolder(View itemView) {
        super(itemView);
        userTX = (ImageView) itemView.findViewById(R.id.userTX);
        userName = (TextView) itemView.findViewById(R.id.userName);
        timeTV = (TextView) itemView.findViewById(R.id.timeTV);
        title = (TextView) itemView.findViewById(R.id.title);
        gridView = (WrapGridView) itemView.findViewById(R.id.gridView);
        rytVideo = itemView.findViewById(R.id.rytVideo);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        praisePeople = (TextView) itemView.findViewById(R.id.praisePeople);
        listView = (ListView) itemView.findViewById(R.id.listView);
    }

    @Override
    public int getType() {
        return R.layout.listview_item_classcircle;
    }

    @Override
    public void onBindViewHolder(View view, ClassWorkBean work) {
        // a history row offers no action
        view.findViewById(R.id.deleteIMG).setVisibility(View.GONE);
        view.findViewById(R.id.showPop).setVisibility(View.GONE);

        ImageUtils2.loadImage(userTX, ImageUtils2.imageUrl(work.getUserphoto()));
        // An empty username or the literal text "null" shows as 匿名 (anonymous).
        userName.setText(TextUtils.isEmpty(work.getUsername()) || "null".equals(work.getUsername()) ? "匿名" : work.getUsername());
        // A null time shows nothing; otherwise the 'T' between date and time is replaced by a
        // space.
        timeTV.setText(work.getTime() == null ? "" : work.getTime().replace("T", " "));
        String text = HtmlUtils.toPlainText(work.getTitle());
        title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        title.setText(text);

        // Must come after setText above: a link post appends its address to the title text, and a
        // later setText would erase it.
        bindMedia(work);

        // Any non-empty praiser string shows the like icon and the names; an empty or null one
        // hides both.
        boolean liked = !TextUtils.isEmpty(work.getPraiserPeople());
        icon.setVisibility(liked ? View.VISIBLE : View.GONE);
        praisePeople.setVisibility(liked ? View.VISIBLE : View.GONE);
        praisePeople.setText(work.getPraiserPeople());

        // Comments are flattened to their display strings; a null list gives an empty one, which
        // hides the list view.
        List<String> comments = new ArrayList<>();
        if (work.getList() != null) {
            for (ClassWorkCommentInfo comment : work.getList()) {
                comments.add(comment.getCommentStr());
            }
        }
        listView.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, comments));
    }

    /**
     * The url holds "|"-separated picture paths, one video (".mp4"), or a link's address (Modular 3).
     */
    private void bindMedia(ClassWorkBean work) {
        // A null url is treated as empty, and surrounding spaces are trimmed before the checks
        // below.
        String url = work.getUrl() == null ? "" : work.getUrl().trim();
        // Reset for recycling: both media views start hidden, and the title loses any link
        // listener left by an earlier bean.
        gridView.setVisibility(View.GONE);
        rytVideo.setVisibility(View.GONE);
        title.setOnClickListener(null);
        title.setClickable(false);
        // An empty url or exactly "alse" means no media, so the row keeps only its text.
        if (url.isEmpty() || "alse".equals(url)) {
            return;
        }
        // File type "3" is checked before the extension, so a link ending in ".mp4" still opens as
        // a link.
        if ("3".equals(work.getFiletype())) {
            // a link shows its address under the text; a tap opens it
            title.setVisibility(View.VISIBLE);
            // With text "Trip" and url U this shows "Trip", a line break, then U; with no text it
            // shows U alone.
            title.append(title.length() == 0 ? url : "\n" + url);
            title.setOnClickListener(v -> openLink(url, work));
            return;
        }
        if (url.endsWith(".mp4")) {
            rytVideo.setVisibility(View.VISIBLE);
            rytVideo.setOnClickListener(v -> playVideo(ImageUtils2.imageUrl(url), work));
            return;
        }
        // The pipe is escaped because split takes a regex: "a.jpg|b.jpg" gives two paths, and
        // trailing empty pieces from a final pipe are dropped.
        final String[] pictures = url.split("\\|");
        gridView.setVisibility(View.VISIBLE);
        gridView.setWrapAdapter(new ImageGridAdapter(pictures, mContext, work.getApiUrl(),
                BellSchApplication.getUserInfo().getDoname(), 10));
        // position indexes pictures, so the pager opens at the tapped picture and gets the full
        // array to swipe through.
        gridView.setOnItemClickListener((parent, cell, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putStringArray("img", pictures);
            bundle.putString("apiurl", work.getApiUrl());
            Intent intent = new Intent(mContext, PhotoVPagerActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
    }

    private void openLink(String url, ClassWorkBean work) {
        Intent intent = new Intent(mContext, IncludeWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", mContext.getString(R.string.class_active));
        intent.putExtra("txtTitle", HtmlUtils.toPlainText(work.getTitle()));
        mContext.startActivity(intent);
    }

    private void playVideo(String videoUrl, ClassWorkBean work) {
        Intent intent = new Intent(mContext, PlayerVideoActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("video_title", HtmlUtils.toPlainText(work.getTitle()));
        mContext.startActivity(intent);
    }
}

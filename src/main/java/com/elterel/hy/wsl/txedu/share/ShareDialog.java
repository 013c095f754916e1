/*
 * Builds a bottom-anchored list of share rows in code. Each row calls three empty hooks in a fixed
 * order, so a subclass gets the call whichever of the names it overrides. Choosing a share row
 * leaves the dialog open; only the cancel row dismisses it.
 */
package com.elterel.hy.wsl.txedu.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The share choices at the bottom of the screen: WeChat chat, WeChat moments, text (SMS), QQ and
 * QQ zone. A screen overrides the callbacks it shares with; each choice calls every name its
 * callers use for it.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        super(context);
        LinearLayout choices = new LinearLayout(context);
        choices.setOrientation(LinearLayout.VERTICAL);
        // Within a row the hooks run one after another, in the listed order, on the main thread
        // that delivers the click.
        addChoice(choices, "微信好友", () -> { shareToSession(); shareToWeChat(); onShareWeChatFriend(); });
        addChoice(choices, "微信朋友圈", () -> { shareToTimeline(); shareToMoments(); onShareWeChatMoments(); });
        addChoice(choices, "短信", () -> { shareAsText(); shareBySms(); onShareText(); });
        addChoice(choices, "QQ好友", () -> { shareToFriend(); shareToQq(); onShareQQ(); });
        addChoice(choices, "QQ空间", () -> { shareToZone(); shareToQZone(); onShareQzone(); });
        addChoice(choices, "取消", this::dismiss);
        setContentView(choices, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The window can be null, so gravity is set only when there is one.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void addChoice(LinearLayout choices, String label, Runnable action) {
        TextView choice = new TextView(getContext());
        choice.setText(label);
        choice.setTextSize(16);
        choice.setGravity(Gravity.CENTER);
        // This is 14 dp in pixels; at density 2.0 it gives 28 px on every side.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        choice.setPadding(padding, padding, padding, padding);
        // The listener runs the row's action on every tap, so a hook may run more than once while
        // the dialog is shown.
        choice.setOnClickListener(v -> action.run());
        choices.addView(choice);
    }

    public void shareToSession() {
    }

    public void shareToWeChat() {
    }

    public void onShareWeChatFriend() {
    }

    public void shareToTimeline() {
    }

    public void shareToMoments() {
    }

    public void onShareWeChatMoments() {
    }

    public void shareAsText() {
    }

    public void shareBySms() {
    }

    public void onShareText() {
    }

    public void shareToFriend() {
    }

    public void shareToQq() {
    }

    public void onShareQQ() {
    }

    public void shareToZone() {
    }

    public void shareToQZone() {
    }

    public void onShareQzone() {
    }
}

/*
 * Abstract bottom sheet that shares a link, with a title, a short text and images, through
 * SocialHelper to one of four targets. show stores the share data, cutting the text to 50
 * characters, and opens the sheet at the bottom of the anchor's window. Each target tap calls
 * share with a numeric code and then dismisses. share builds a QQ or WX share entity and passes
 * this popup as the result callback. The SocialShareCallback methods are not written here, so
 * subclasses must supply them. The host must forward its activity results through
 * onActivityResult.
 */
package com.elterel.modules.widget.ppw;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.socialhelper.SocialHelper;
import com.elterel.modules.util.socialhelper.callback.SocialShareCallback;
import com.elterel.modules.util.socialhelper.entities.QQShareEntity;
import com.elterel.modules.util.socialhelper.entities.ShareEntity;
import com.elterel.modules.util.socialhelper.entities.WXShareEntity;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BottomSharePopup extends BaseCustomPopup implements View.OnClickListener, SocialShareCallback {
    private TextView mIdTxtTextWx;
    private TextView mIdTxtCircle;
    private TextView mIdTxtQq;
    private TextView mIdTxtSpace;
    private Button mIdBtnCancel;
    /**
     * Read once from the application-wide instance at construction. If it is null, share does
     * nothing.
     */
    private SocialHelper mSocialHelper = ApplicationEnum.instance.socialHelper;
    private Activity mAc;
    private String mTargetUrl;
    private String mTitle;
    private String mContent;
    private String mImgUrl;

    public BottomSharePopup(@NonNull Activity context) {
        super(context);
        mAc = context;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_share);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        //初始化控件
        mIdTxtTextWx = (TextView) getView(R.id.id_txt_text_wx);
        mIdTxtCircle = (TextView) getView(R.id.id_txt_circle);
        mIdTxtQq = (TextView) getView(R.id.id_txt_qq);
        mIdTxtSpace = (TextView) getView(R.id.id_txt_space);
        mIdBtnCancel = (Button) getView(R.id.id_btn_cancel);
        //初始化监听
        mIdTxtTextWx.setOnClickListener(this);
        mIdTxtCircle.setOnClickListener(this);
        mIdTxtQq.setOnClickListener(this);
        mIdTxtSpace.setOnClickListener(this);
        mIdBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.id_txt_text_wx) {
            // The codes match the cases in share: 3 and 4 use shareWX, and 1 and 2 use shareQQ.
            share(3);
        } else if (vId == R.id.id_txt_circle) {
            share(4);
        } else if (vId == R.id.id_txt_qq) {
            share(1);
        } else if (vId == R.id.id_txt_space) {
            share(2);
        } else if (vId == R.id.id_btn_cancel) {
        }
        dismiss();
    }

    public void show(View anchor, String imgUrl, String shareTitle, String shareContent, String shareUrl) {
        mTargetUrl = null;
        mTitle = null;
        mContent = null;
        mImgUrl = null;
        //获取资源
        mTargetUrl = shareUrl;
        mTitle = shareTitle;
        // A null text becomes "". Text longer than 50 chars keeps only the first 50 UTF-16 units,
        // so an 80-char text is sent as 50.
        if (null != shareContent) {
            if (shareContent.length() > 50) {
                shareContent = shareContent.substring(0, 50);
            }
        } else {
            shareContent = "";
        }
        mContent = shareContent;
        mImgUrl = imgUrl;
        //弹出界面
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Any code other than 1 to 4 falls through the switch without sharing.
     */
    public void share(int ShareWay) {
        if (null != mSocialHelper && null != mAc) {
            ShareEntity shareEntity;
            switch (ShareWay) {
                case 1:
                    String imgUrlPre = null;
                    if (!TextUtils.isEmpty(mImgUrl)) {
                        // mImgUrl holds '|'-separated paths, and QQ uses only the first. For
                        // example, "../../a.jpg|../../b.jpg" yields a.jpg with "../../" replaced
                        // by Constants.homeSchFileURL.
                        String url = Arrays.asList(StringUtils.split(mImgUrl, '|')).get(0);
                        imgUrlPre = url.replace("../../", Constants.homeSchFileURL);
                    }
                    // imgUrlPre stays null when there are no images.
                    shareEntity = QQShareEntity.createImageTextInfo(mTitle, mTargetUrl, imgUrlPre, mContent, getContext().getString(R.string.app_name));
                    mSocialHelper.shareQQ(mAc, shareEntity, this);
                    break;
                case 2:
                    // QZone gets every path, with the same prefix replacement, or an empty list
                    // when mImgUrl is empty.
                    ArrayList<String> qZoneImgUrlList = new ArrayList<>();
                    if (!TextUtils.isEmpty(mImgUrl)) {
                        List<String> list = Arrays.asList(StringUtils.split(mImgUrl, '|'));
                        for (String item : list) {
                            String url = item.replace("../../", Constants.homeSchFileURL);
                            qZoneImgUrlList.add(url);
                        }
                    }
                    shareEntity = QQShareEntity.createImageTextInfoToQZone(mTitle, mTargetUrl, qZoneImgUrlList, mContent, getContext().getString(R.string.app_name));
                    mSocialHelper.shareQQ(mAc, shareEntity, this);
                    break;
                case 3:
                    // No image is passed for either WX target. The two WX cases differ only in the
                    // first argument.
                    shareEntity = WXShareEntity.createWebPageInfo(false, mTargetUrl, null,
                            mTitle, mContent);
                    mSocialHelper.shareWX(mAc, shareEntity, this);
                    break;
                case 4:
                    shareEntity = WXShareEntity.createWebPageInfo(true, mTargetUrl, null,
                            mTitle, mContent);
                    mSocialHelper.shareWX(mAc, shareEntity, this);
                    break;
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry no Intent are not forwarded to the helper.
        if (data != null && mSocialHelper != null) {
            mSocialHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}

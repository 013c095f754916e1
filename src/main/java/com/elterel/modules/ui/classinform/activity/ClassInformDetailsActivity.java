/*
 * Shows one class notice in full: sender, time, title, text, images, attachments, and, where the
 * notice asks for it, a signature area. initEventAndData reads the notice and the selected user
 * from the intent and asks the presenter for the notice details. The presenter answers through
 * showDetail, which renders the notice and then requests the class list; onGetClassAndStuList then
 * decides whether the read-statistics button is shown. Signing runs as a chain: the panel's bitmap
 * is uploaded, uploadSign receives the URL and submits the signature, and signSuccess stores the
 * path and re-renders.
 */
package com.elterel.modules.ui.classinform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.classinform.ClassInformdetailsContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.presenter.classinform.ClassInformdetailsPresenter;
import com.elterel.modules.ui.classinform.adapter.ClassFormTxtFileListAdapter;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.FileUtils;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.elterel.modules.widget.ppw.BottomSharePopup;
import com.elterel.utils.sign.SignPanel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class ClassInformDetailsActivity extends BaseActivity<ClassInformdetailsPresenter>
        implements ClassInformdetailsContract.View, View.OnClickListener {
    private TextView mIdTxtNickname;
    private TextView mIdTxtTime;
    private TextView mIdTxtTitle;
    private TextView mIdTxtContent;
    private NineGridImageView mIdNineGrid;
    private CircleImageView mIdImgAvatar;
    private RecyclerView mIdRecycleViewFile;//下载附件列表
    /**
     * Null until showDetail runs, and every method that reads it depends on that callback having
     * happened.
     */
    private ClassInformListBean.ResultBean mCurInformBean;
    private ClassAndStuBean mClassAndStuBean;
    private Button mIdBtnReading;

    private RelativeLayout mIdRelativeSign;
    private ImageView mIdImageViewSign;
    private SignPanel mIdSignPanel;
    private String mStuId;
    private BottomSharePopup mSharePop;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classinform_details;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        ClassInformListBean.ResultBean bean = intent.getParcelableExtra("classinform_curinformbean");
        mClassAndStuBean = intent.getParcelableExtra("selectUserBean");
        // The intent must carry "selectUserBean", because its user ID is used at once here and for
        // the signature call.
        mStuId = mClassAndStuBean.getUserID();
        mPresenter.setmUserId(mStuId);
        mPresenter.getClassFormDetail(bean.getSerID(), bean.getClassID(), mStuId);
        initView();
        setTitleBar();
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdImgAvatar = findViewById(R.id.id_img_avatar);
        mIdTxtNickname = findViewById(R.id.id_txt_nickname);
        mIdTxtTime = findViewById(R.id.id_txt_time);
        mIdTxtTitle = findViewById(R.id.id_txt_title);
        mIdTxtContent = findViewById(R.id.id_txt_content);
        mIdNineGrid = findViewById(R.id.id_nine_grid);
        mIdBtnReading = findViewById(R.id.id_btn_reading);
        mIdRecycleViewFile = findViewById(R.id.id_file_list);
        mIdRelativeSign = findViewById(R.id.id_sign_view);
        mIdImageViewSign = findViewById(R.id.id_sign_image);
        mIdSignPanel = findViewById(R.id.id_sign_panel);

        // The popup is built only once, even if initView runs again. It is passed to the
        // attachment adapter in initData.
        mIdBtnReading.setOnClickListener(this);
        if (mSharePop == null) {
            mSharePop = (BottomSharePopup) new BottomSharePopup(this) {
                @Override
                public void socialError(String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void  shareSuccess(int platform) {
                    ToastUtil.show("分享成功");
                }
            }.createPopup();
        }
        mIdSignPanel.setSubmitListener(new SignPanel.SignPanelSubmitListener() {
            @Override
            public void onSignPanelSubmit(Bitmap b) {
                // On submit, the image area replaces the panel before the upload finishes. The
                // bitmap is written to a file and handed to the presenter, whose reply reaches
                // uploadSign.
                mIdRelativeSign.setVisibility(View.VISIBLE);
                mIdSignPanel.setVisibility(View.GONE);
                File file = FileUtils.getFile(b);
                mPresenter.uploadFile(file);
            }
        });
    }

    /**
     * This can run more than once, from showDetail and again from signSuccess. Each run resets
     * every view and builds a new attachment adapter.
     */
    private void initData() {
        ImageLoader.loadAvatar(mActivity, mCurInformBean.getUserPhoto(), mIdImgAvatar);
        // The name line is the class name with the sender's name plus "老师" in parentheses.
        String str = mCurInformBean.getClassName() + "(" + mCurInformBean.getUserName() + "老师)";
        mIdTxtNickname.setText(str);
        mIdTxtTime.setText(DateUtil.formatTime(mCurInformBean.getCreateTime()));

        if (TextUtils.isEmpty(mCurInformBean.getTitle())) {
            mIdTxtTitle.setVisibility(View.GONE);
        } else {
            mIdTxtTitle.setVisibility(View.VISIBLE);
            mIdTxtTitle.setText(mCurInformBean.getTitle());
        }
        if (TextUtils.isEmpty(mCurInformBean.getContents())) {
            mIdTxtContent.setVisibility(View.GONE);
        } else {
            mIdTxtContent.setVisibility(View.VISIBLE);
            String content = StringUtils.formatContentUrl(mCurInformBean.getContents());
            mIdTxtContent.setText(content);
        }
        initImg();
        // The attachment list is always made visible, even when the notice has no files.
        mIdRecycleViewFile.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            //禁止附件列表自身垂直滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mIdRecycleViewFile.setLayoutManager(linearLayoutManager);
        ClassFormTxtFileListAdapter noticeFormDetailFileListAdapter = new ClassFormTxtFileListAdapter(mSharePop);
        mIdRecycleViewFile.setAdapter(noticeFormDetailFileListAdapter);

        noticeFormDetailFileListAdapter.setNewData(mCurInformBean.getFileList());

        // The signature area is used only when the notice's sign flag is "1" and the selected
        // user's type is "3". An existing signature URL shows the stored image; without one, the
        // empty panel is shown so the user can sign.
        if (mCurInformBean.getSign().equals("1") & mClassAndStuBean.getUserType().equals("3")) {
            if(!TextUtils.isEmpty(mCurInformBean.getSignUrl())){
                mIdRelativeSign.setVisibility(View.VISIBLE);
                mIdSignPanel.setVisibility(View.GONE);
                // Every "../" is removed, and relative paths get the file base URL plus
                // "CNotice/". For example, "../../up/a.png" becomes Constants.homeSchFileURL +
                // "CNotice/up/a.png".
                String signUrl = mCurInformBean.getSignUrl().replaceAll("\\.\\./", "");
                if(!signUrl.startsWith("http")){
                    signUrl = Constants.homeSchFileURL + "CNotice/" + signUrl;
                }
                ImageLoader.loadCenterCrop(this, signUrl, mIdImageViewSign,R.mipmap.sign_empty);
            }else{
                mIdRelativeSign.setVisibility(View.GONE);
                mIdSignPanel.setVisibility(View.VISIBLE);
            }
        } else {
            mIdRelativeSign.setVisibility(View.GONE);
            mIdSignPanel.setVisibility(View.GONE);
        }
    }

    private void initImg() {
        String imgUrl = mCurInformBean.getImgUrl();
        if (StringUtils.isEmpty(imgUrl)) {
            mIdNineGrid.setVisibility(View.GONE);
        } else {
            mIdNineGrid.setVisibility(View.VISIBLE);

            ArrayList<String> list = MyUtil.orderUrl(imgUrl);
            mIdNineGrid.setAdapter(new NineGridAdapter());
            mIdNineGrid.setImagesData(list);
        }
    }

    /**
     * Opens read statistics for this notice. The serial ID is sent as a string, and the class,
     * user and school IDs are sent as they are.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.id_btn_reading) {
            Intent intent = new Intent(this, ClassInformReadStatisticsActivity.class);
            intent.putExtra("readstatistics_serid", mCurInformBean.getSerID() + "");
            intent.putExtra("readstatistics_classid", mCurInformBean.getClassID());
            intent.putExtra("readstatistics_userid", mCurInformBean.getUserID());
            intent.putExtra("readstatistics_schserid", mCurInformBean.getSchSerID());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press reports RESULT_OK to the caller, with an empty intent.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onGetClassAndStuList() {
        // The read-statistics button is visible only when the current user is the notice's sender.
        if (mPresenter.isMyUserid(mCurInformBean.getUserID())) {
            mIdBtnReading.setVisibility(View.VISIBLE);
        } else {
            mIdBtnReading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDetail(ClassInformListBean.ResultBean bean) {
        mCurInformBean = bean;
        initData();
        mPresenter.getClassAndChildList();
    }

    @Override
    public void signSuccess(String path) {
        // Storing the returned path makes the re-render take the branch that shows the signed
        // image instead of the panel.
        mCurInformBean.setSignUrl(path);
        initData();
    }

    @Override
    public void uploadSign(String url) {
        mPresenter.classInformSign(mCurInformBean.getSerID(),url,mStuId,mCurInformBean.getClassID());
    }
}

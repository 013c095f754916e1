/*
 * Binds each attachment of a notice to one row. The row shows the display name and an icon chosen
 * from the type string that FileUtils.parseFile returns for the stored file name. It also wires an
 * open button and a share button. Opening passes the stored and display names to
 * FileDisplayActivity. Sharing hands the same names to the BottomSharePopup given at construction,
 * which the adapter keeps but never creates or dismisses itself.
 */
package com.elterel.modules.ui.classinform.adapter;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.ui.publics.activity.FileDisplayActivity;
import com.elterel.modules.util.FileUtils;
import com.elterel.modules.widget.ppw.BottomSharePopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;

/**
 * @Description: 我的通知列表中的文件列表的适配器
 */
public class ClassFormTxtFileListAdapter extends BaseQuickAdapter<ClassInformListBean.ResultBean.FileListBean, BaseViewHolder> {

    /**
     * Supplied by the caller and shared by all rows; each share tap shows this one instance,
     * anchored to the button that was tapped.
     */
    private BottomSharePopup mSharePop;

    public ClassFormTxtFileListAdapter(BottomSharePopup sharePop) {
        super(R.layout.leu_item_list_txt_file2);
        mSharePop = sharePop;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassInformListBean.ResultBean.FileListBean item) {
        helper.setText(R.id.id_file_name, item.getFileTrueName());
        // The type is worked out from the stored file name, not from the display name set just
        // above.
        String picStrs = FileUtils.parseFile(item.getFileName());
        // A type string outside these eight values sets no drawable, so the image view keeps
        // whatever it held when the row was recycled.
        if (picStrs.equals("pdf_file")) {
            helper.setImageDrawable(R.id.id_file_img,
                    mContext.getResources().getDrawable(R.mipmap.cch_file_pdf));//pdf
        } else if (picStrs.equals("xls_file")) {
            helper.setImageDrawable(R.id.id_file_img,
                    mContext.getResources().getDrawable(R.mipmap.cch_file_xls));//xls
        } else if (picStrs.equals("doc_file")) {
            helper.setImageDrawable(R.id.id_file_img,
                    mContext.getResources().getDrawable(R.mipmap.cch_file_doc));//doc
        } else if (picStrs.equals("ppt_file")) {
            helper.setImageDrawable(R.id.id_file_img,
                    mContext.getResources().getDrawable(R.mipmap.cch_file_ppt));
        } else if (picStrs.equals("txt_file")) {
            helper.setImageDrawable(R.id.id_file_img,
                    mContext.getResources().getDrawable(R.mipmap.cch_file_txt));
        } else if (picStrs.equals("audio_file")) {
            helper.setImageDrawable(R.id.id_file_img,
                    mContext.getResources().getDrawable(R.mipmap.cch_file_audio));
        } else if (picStrs.equals("video_file")) {
            helper.setImageDrawable(R.id.id_file_img,
                    mContext.getResources().getDrawable(R.mipmap.cch_file_video));
        } else if (picStrs.equals("zip_file")) {
            helper.setImageDrawable(R.id.id_file_img,
                    mContext.getResources().getDrawable(R.mipmap.cch_file_zip));
        }

        // Listeners are replaced on every bind, and each captures the final item, so a recycled
        // view always acts on the item currently bound to it.
        ImageView btn_start = (ImageView) helper.getView(R.id.id_file_btn);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = item.getFileName();
                String fileTrueName = item.getFileTrueName();
                FileDisplayActivity.actionStart(mContext, fileName, fileTrueName);
            }
        });

        final ImageView btn_share = (ImageView) helper.getView(R.id.id_file_share_btn);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = item.getFileName();
                String fileTrueName = item.getFileTrueName();
                // The display name fills both the third and fourth arguments and the stored name
                // the fifth; the second argument is passed as null.
                mSharePop.show(btn_share,null, fileTrueName,fileTrueName,fileName);
            }
        });
    }

    /**
     * Resolves a name against the shared public Downloads directory. It only builds the path and
     * does not check that the file exists.
     */
    private File getLocalFile(String fileName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
    }



}

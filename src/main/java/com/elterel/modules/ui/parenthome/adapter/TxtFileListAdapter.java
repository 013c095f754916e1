/*
 * Binds each attachment of a notice into a list row: the file name is shown and an icon is picked
 * from the type key that FileUtils.parseFile derives from that name. Two buttons act on the row's
 * item. The open button starts FileDisplayActivity with the attachment's url and name. The share
 * button hands the same data to the BottomSharePopup given to the constructor, which every row
 * shares.
 */
package com.elterel.modules.ui.parenthome.adapter;

import android.view.View;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.HomeTodoNoticeBean;
import com.elterel.modules.ui.publics.activity.FileDisplayActivity;
import com.elterel.modules.util.FileUtils;
import com.elterel.modules.widget.ppw.BottomSharePopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TxtFileListAdapter extends BaseQuickAdapter<HomeTodoNoticeBean.AttachesBean, BaseViewHolder> {

    /**
     * Supplied by the owner and used by every row's share button, so it must be non-null before
     * any share button is tapped.
     */
    private BottomSharePopup mSharePop;

    public TxtFileListAdapter(BottomSharePopup pop) {
        super(R.layout.leu_item_list_txt_file2);
        mSharePop = pop;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeTodoNoticeBean.AttachesBean item) {
        helper.setText(R.id.id_file_name, item.getName());
        // parseFile maps the name to a type key; a key outside the eight checked below leaves the
        // image view untouched.
        String type = FileUtils.parseFile(item.getName());
        if (type.equals("pdf_file")) {
            helper.setImageDrawable(R.id.id_file_img, mContext.getResources().getDrawable(R.mipmap.cch_file_pdf));
        } else if (type.equals("xls_file")) {
            helper.setImageDrawable(R.id.id_file_img, mContext.getResources().getDrawable(R.mipmap.cch_file_xls));
        } else if (type.equals("doc_file")) {
            helper.setImageDrawable(R.id.id_file_img, mContext.getResources().getDrawable(R.mipmap.cch_file_doc));
        } else if (type.equals("ppt_file")) {
            helper.setImageDrawable(R.id.id_file_img, mContext.getResources().getDrawable(R.mipmap.cch_file_ppt));
        } else if (type.equals("txt_file")) {
            helper.setImageDrawable(R.id.id_file_img, mContext.getResources().getDrawable(R.mipmap.cch_file_txt));
        } else if (type.equals("audio_file")) {
            helper.setImageDrawable(R.id.id_file_img, mContext.getResources().getDrawable(R.mipmap.cch_file_audio));
        } else if (type.equals("video_file")) {
            helper.setImageDrawable(R.id.id_file_img, mContext.getResources().getDrawable(R.mipmap.cch_file_video));
        } else if (type.equals("zip_file")) {
            helper.setImageDrawable(R.id.id_file_img, mContext.getResources().getDrawable(R.mipmap.cch_file_zip));
        }

        ImageView btnView = helper.getView(R.id.id_file_btn);
        // Both listeners capture this call's item, so a tap acts on the attachment most recently
        // bound to this row.
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileUrl = item.getUrl();
                String fileName = item.getName();
                FileDisplayActivity.actionStart(mContext, fileUrl, fileName);
            }
        });
        final ImageView shareView = helper.getView(R.id.id_file_share_btn);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileUrl = item.getUrl();
                String fileName = item.getName();
                System.out.println(mSharePop == null);
                // No image is passed; the file name serves as both title and text, and the file
                // url is the shared link.
                mSharePop.show(shareView, null, fileName, fileName, fileUrl);
            }
        });
    }
}

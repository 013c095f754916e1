/*
 * Binds student leave records into list rows. Each row shows the avatar, name, class, formatted
 * creation time, leave name and optional content. Its background is chosen from its read type, and
 * one of two dividers is picked by comparing its read type with that of the next record in the
 * list.
 */
package com.elterel.modules.ui.vacatestu.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.util.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class VacateStuHistoryAdapter extends BaseQuickAdapter<VacateListBean.ResultBean, BaseViewHolder> {

    public VacateStuHistoryAdapter(int layoutResId) {
        // The adapter starts with no data list; the rows are supplied later through the base
        // adapter's data methods.
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, VacateListBean.ResultBean item) {
        CircleImageView img = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), img);

        // setGone shows the content line only when the text is non-empty, so a null or empty
        // content hides it.
        helper.setGone(R.id.id_txt_content, !TextUtils.isEmpty(item.getContents()));
        helper.setText(R.id.id_txt_name, item.getStuName())
                .setText(R.id.id_txt_classname, item.getClassName())
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .setText(R.id.id_txt_title, item.getLeaveName())
                .setText(R.id.id_txt_content, item.getContents());

        // Read type "0" gets the white background and "1" the grey one. Any other value sets no
        // background in this method.
        if ("0".equals(item.getReadType())) {
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_white));
        } else if ("1".equals(item.getReadType())) {
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_grey_f7));
        }
        setDivider(helper, item);
    }

    private void setDivider(BaseViewHolder helper, VacateListBean.ResultBean item) {
        // The holder's adapter position minus the header count gives its data index; adding one
        // looks at the following record. For example, with one header, the row at adapter position
        // 3 is data index 2 and is compared with index 3. Past the end, getItem returns null.
        VacateListBean.ResultBean nextBean = getItem(helper.getAdapterPosition() - getHeaderLayoutCount() + 1);

        if (nextBean != null) {
            // The full divider is shown only at the boundary where a "0" record is followed by a
            // "1" record. Every other pair, and the last row, shows the inset divider instead.
            if ("0".equals(item.getReadType()) && "1".equals(nextBean.getReadType())) {
                helper.setGone(R.id.id_divider_notfull, false);
                helper.setGone(R.id.id_divider_full, true);
            } else {
                helper.setGone(R.id.id_divider_notfull, true);
                helper.setGone(R.id.id_divider_full, false);
            }
        } else {
            helper.setGone(R.id.id_divider_notfull, true);
            helper.setGone(R.id.id_divider_full, false);
        }
    }
}

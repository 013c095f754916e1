/*
 * Binds each leaderboard entry to a row showing avatar, rank label, name and publish count, and
 * registers the bell icon as a child click target.
 */
package com.elterel.modules.ui.growthrecord.adapter;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.GrowthRecordBillboardBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

/** 成长记录-排行榜适配器 */
public class GrowthRecordBillboardAdapter
    extends BaseQuickAdapter<GrowthRecordBillboardBean.StuRankBean, BaseViewHolder> {

  /**
   * Passes null as the initial data, so the adapter starts with no rows until data is supplied.
   */
  public GrowthRecordBillboardAdapter(int layoutResId) {
    super(layoutResId, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, GrowthRecordBillboardBean.StuRankBean item) {
    CircleImageView avatarImg = helper.getView(R.id.id_img_avatar);
    ImageLoader.loadAvatar(mContext, item.getUserPhoto(), avatarImg);
    // The rank text adds 3 to the layout position, which counts from 0: position 0 reads NO.3 and
    // position 5 reads NO.8.
    helper
        .setText(R.id.id_txt_rank, "NO." + (helper.getLayoutPosition() + 3))
        .setText(R.id.id_txt_name, item.getUserName())
        .setText(R.id.id_txt_num_publish, "发布" + item.getStuNum() + "次")
        .addOnClickListener(R.id.id_img_bell);
  }
}

/*
 * Binds each published-recipe entry to a list row. The row shows start and end dates shortened by
 * DateUtil.subDate, a delete icon whose clicks go to the adapter's child-click listener, and a
 * nine-image grid. The grid's URLs come from MyUtil.orderUrl applied to the item's imgUrl string.
 */
package com.elterel.modules.ui.recipes.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.PublishedRecipesListBean;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class PublishedRecipesAdapter extends BaseQuickAdapter<PublishedRecipesListBean, BaseViewHolder> {

    public PublishedRecipesAdapter() {
        super(R.layout.leu_item_list_published_recipes);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishedRecipesListBean item) {
        helper.setText(R.id.id_txt_start_time, DateUtil.subDate(item.getStartDate()))
                .setText(R.id.id_txt_end_time, DateUtil.subDate(item.getEndDate()))
                .addOnClickListener(R.id.id_img_delete);
        setImg(helper, item);
    }

    private void setImg(BaseViewHolder helper, PublishedRecipesListBean item) {
        ArrayList<String> imgUrls = MyUtil.orderUrl(item.getImgUrl());
        NineGridImageView gridImageView = (NineGridImageView) helper.getView(R.id.id_nine_grid);
        // convert runs on every bind, including recycled rows, so a fresh NineGridAdapter and this
        // item's URL list are set each time and the row is refilled from the current item.
        gridImageView.setAdapter(new NineGridAdapter());
        gridImageView.setImagesData(imgUrls);
    }
}

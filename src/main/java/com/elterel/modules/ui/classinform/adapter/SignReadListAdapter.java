/*
 * Binds a row for a person who has signed. The name and avatar are always shown. If the record has
 * a signature URL, the adapter also shows the time, the signature image, the parent's name and the
 * relation. Otherwise it hides the signature block and the time.
 */
package com.elterel.modules.ui.classinform.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassInformReadBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @Description 签收记录中的已签收人员的列表适配器
 */
public class SignReadListAdapter extends BaseQuickAdapter<ClassInformReadBean.ReadListBean, BaseViewHolder> {
    public SignReadListAdapter() {
        super(R.layout.leu_item_list_sign_read);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInformReadBean.ReadListBean item) {
        helper.setText(R.id.id_read_name, item.getName())//名字
                .setText(R.id.id_read_time, item.getCreateTime());//时间
        LinearLayout mIdSignLayout = helper.getView(R.id.id_sign_layout);
        TextView mIdReadTime = helper.getView(R.id.id_read_time);
        // Both views are switched in both branches, so a recycled row never keeps the other kind
        // of receipt's layout.
        if (!TextUtils.isEmpty(item.getSignUrl())){//如果非空，说明是签字签收
            mIdSignLayout.setVisibility(View.VISIBLE);
            mIdReadTime.setVisibility(View.VISIBLE);
            // Every "../" is removed, not only a leading one. For example, "../../a/b.png" becomes
            // "a/b.png", which the else branch turns into homeSchFileURL + "CNotice/a/b.png".
            String tempUrl = item.getSignUrl().replaceAll("\\.\\./",""); //去掉相对路径前缀
            String url;
            // Any value starting with "http", including "https", is taken as a full URL and used
            // unchanged.
            if (tempUrl.startsWith("http")){
                url=tempUrl;
            }else {
                url = Constants.homeSchFileURL + "CNotice/" + tempUrl;
            }
            ImageView img=helper.getView(R.id.id_sign_image);
            // sign_empty is passed as the fallback resource for the signature image.
            ImageLoader.loadCenterCrop(mContext,url,img,R.mipmap.sign_empty);
            helper.setText(R.id.id_sign_name,item.getFamName())//家长姓名
                    .setText(R.id.id_sign_name_relation, item.getRelation());//家长关系
        }else {//非签字签收
            mIdSignLayout.setVisibility(View.GONE);
            mIdReadTime.setVisibility(View.GONE);
        }
        ImageView img_avatar=helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext,item.getPhoto(),img_avatar);//加载头像
    }
}

/*
 * Binds one survey entry in a list: creation date, plain-text title, sender, a voted or not voted
 * badge, and a delete icon shown only to the user whose id matches the survey's UserID. Tapping
 * the row opens the questionnaire web page in IncludeWebActivity. Tapping the delete icon does not
 * delete anything here; it posts a "delete_survey" event with the row position and bean through
 * mRxManage for a subscriber to act on. mContext and mRxManage come from BaseViewHolder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.survey;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.bean.TSurveyBean;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.mainmodule.IncludeWebActivity;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

public class SurveyViewHolder extends BaseViewHolder {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.sender)
    TextView sender;
    @BindView(R.id.read)
    TextView read;
    @BindView(R.id.deleteIMG)
    ImageView deleteIMG;

    public SurveyViewHolder(View itemView) {
        super(itemView);

    }

    private void openSurvey(TSurveyBean bean, View view) {
        UserInfo userInfo = BellSchApplication.getUserInfo();
        String userId = userInfo.getUserId();
        // Parent accounts answer for the current child, so the child's student id replaces the
        // parent's own user id in the page address.
        if (userInfo.getUserType().equals("P")) {
            userId = AppData.ChildSession.getStuId();
        }
        // The page is selected by the survey id, the answering user id and the school id in the
        // query string.
        String address = "http://survey.example/webapp/xdc/ShowQuestionnaire.aspx"
                + "?"
                + "qid=" + bean.id + "&userid=" + userId + "&schserid=" + userInfo.getSchserid();
        // 打开详情页面
        Intent intent = new Intent(mContext, IncludeWebActivity.class);
        intent.putExtra("url", address);
        intent.putExtra("title", "问卷调查");
        mContext.startActivity(intent);
    }

    final void deleteSurvey(TSurveyBean bean, View view) {
        // The adapter position is sent with the bean so the subscriber can remove the right row.
        mRxManage.post("delete_survey", new EventUpdateBean(getAdapterPosition(), bean));
    }

    @Override
    public int getType() {
        // The row layout id doubles as this holder's view type.
        return R.layout.listview_item_survey;
    }

    @Override
    public void onBindViewHolder(View view, Object bean) {
        bindSurvey(view, (TSurveyBean) bean);
    }

    public void bindSurvey(View view, TSurveyBean bean) {
        // The 'T' between date and time is turned into a space before formatting; the Y, M and D
        // markers in the formatted result then become two dashes and a space.
        String str = DateUtils.formatDate(bean.CreateTime.replace("T", " ")).replace("Y","-").replace("M","-").replace("D"," ");
        title.setText(str);
        content.setText(HtmlUtils.toPlainText(bean.Title));
        sender.setText("发起人 " + bean.TeaName);
        // Any non-empty participation value counts as already voted.
        if (!TextUtils.isEmpty(bean.hasParticipated)) {
            read.setText("已投票");
            read.setBackgroundColor(ContextCompat.getColor(mContext, R.color.read));

        } else {
            read.setText("未投票");
            read.setBackgroundColor(ContextCompat.getColor(mContext, R.color.unread));
        }
        // Compares with the logged-in user's own id, so a parent never matches through the child
        // id used in openSurvey.
        if (BellSchApplication.getUserInfo().getUserId().equals(bean.UserID)) {
            deleteIMG.setVisibility(View.VISIBLE);
        } else {
            deleteIMG.setVisibility(View.GONE);
        }
        // Both listeners are set again on every bind, so a reused holder always acts on the bean
        // it now shows.
        deleteIMG.setOnClickListener(v -> deleteSurvey(bean, v));

        itemView.setOnClickListener(v -> openSurvey(bean, v));
    }
}

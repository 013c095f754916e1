/*
 * Wraps ReadDetailsBean.TeaAndStuBean for a sectioned list. The first constructor builds a header
 * row with a title, and the second builds a data row.
 */
package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class StatisticsSection extends SectionEntity<ReadDetailsBean.TeaAndStuBean> {
    public StatisticsSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StatisticsSection(ReadDetailsBean.TeaAndStuBean teaAndStuBean) {
        super(teaAndStuBean);
    }
}

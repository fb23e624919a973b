/*
 * Gives the MyCwareFragment base its rows for a question-bank PDF tab. Both the class id and the
 * download type come from the arguments, and deleteState returns 11.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;

import java.util.List;

/**
 * 班级缓存页的题库标签：only_id 班级下 only_type 类（5 题库）已下完的 PDF；删除事件 11
 */
public class TkPdfFragment extends MyCwareFragment {
    private int onlyType;

    @Override
    public void initDataBeforeView() {
        // With no arguments, onlyType stays 0 and classId keeps whatever value it already had.
        Bundle args = getArguments();
        if (args != null) {
            classId = args.getInt("only_id");
            onlyType = args.getInt("only_type");
        }
    }

    @Override
    protected List<TextDownBean> loadRows(TextDownBeanDao dao) {
        // Only rows of this class and type whose downState is 1 are listed.
        return dao.queryBuilder().where(TextDownBeanDao.Properties.ClassId.eq(classId),
                TextDownBeanDao.Properties.DownType.eq(onlyType), TextDownBeanDao.Properties.DownState.eq(1)).list();
    }

    @Override
    protected int deleteState() {
        return 11;
    }
}

/*
 * Gives the MyCwareFragment base its rows for one cached-textbook tab. It reads its two flags from
 * the arguments before the view is built. loadRows then picks one of two queries for finished
 * downloads, and deleteState returns 10.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;

import java.util.List;

/**
 * 班级缓存页的教材标签：该班型已下完的教材（downType 1，按班型），或电子书教材即模考大赛讲义（3）；
 * 删除事件 10
 */
public class MyTBookFragment extends MyCwareFragment {
    private int classType;
    private boolean isExchangePdf;

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        Bundle args = getArguments();
        // With no arguments, classType stays 0 and isExchangePdf stays false, so loadRows runs the
        // class-type query for type 0.
        if (args != null) {
            classType = args.getInt("classType");
            isExchangePdf = args.getBoolean("isExchangePdf");
        }
    }

    @Override
    protected List<TextDownBean> loadRows(TextDownBeanDao dao) {
        // The exchange case filters by classId and downType 3, not by class type. Both queries
        // keep only rows whose downState is 1.
        if (isExchangePdf) {
            return dao.queryBuilder().where(TextDownBeanDao.Properties.ClassId.eq(classId),
                    TextDownBeanDao.Properties.DownType.eq(3), TextDownBeanDao.Properties.DownState.eq(1)).list();
        }
        return dao.queryBuilder().where(TextDownBeanDao.Properties.Classtype.eq(classType),
                TextDownBeanDao.Properties.DownType.eq(1), TextDownBeanDao.Properties.DownState.eq(1)).list();
    }

    @Override
    protected int deleteState() {
        return 10;
    }
}

package com.evdanix.duiavideomiddle.utils;

import com.evdanix.duiavideomiddle.dao.UploadBeanOprDao;
import com.evdanix.duiavideomiddle.dao.VideoListDao;
import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * Work of the video module's start that runs off the main thread: opens its databases.
 */
public class StartupTask {

    public static void execute() {
        VideoListDao.getInstence(AppContextHelper.getContext());
        UploadBeanOprDao.getInstance();
    }
}

/*
 * Captures the full generic PopWindowBean type so Gson can rebuild it with typed option entries.
 */
package com.evdanix.guide.popwindow

import com.evdanix.guide.bean.GuideInfoBean
import com.evdanix.guide.bean.PopWindowBean
import com.google.gson.reflect.TypeToken

internal class PopWindowBeanTypeToken : TypeToken<PopWindowBean<GuideInfoBean.GuidePopOptionBean>>()

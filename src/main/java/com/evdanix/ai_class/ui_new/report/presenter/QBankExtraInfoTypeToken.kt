/*
 * Holds the same generic type as CourseExtraInfoTypeToken; getQBankExtraInfo uses it to parse
 * offline extra info.
 */
package com.evdanix.ai_class.ui_new.report.presenter

import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.tool_core.net.BaseModel
import com.google.gson.reflect.TypeToken

internal class QBankExtraInfoTypeToken : TypeToken<BaseModel<CourseExtraInfoBean>>()

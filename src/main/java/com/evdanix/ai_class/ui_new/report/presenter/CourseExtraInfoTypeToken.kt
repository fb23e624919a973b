/*
 * Gives Gson the full generic type BaseModel<CourseExtraInfoBean>, which getCourseExtraInfo needs
 * to parse course extra info when offline.
 */
package com.evdanix.ai_class.ui_new.report.presenter

import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.tool_core.net.BaseModel
import com.google.gson.reflect.TypeToken

internal class CourseExtraInfoTypeToken : TypeToken<BaseModel<CourseExtraInfoBean>>()

/*
 * Gives Gson the full generic type BaseModel<ClassLearnHWBean>, which it needs to parse homework
 * data that is read without a request.
 */
package com.evdanix.ai_class.ui_new.report.presenter

import com.evdanix.ai_class.entity.ClassLearnHWBean
import com.evdanix.tool_core.net.BaseModel
import com.google.gson.reflect.TypeToken

internal class ClassLearnHWBeanTypeToken : TypeToken<BaseModel<ClassLearnHWBean>>()

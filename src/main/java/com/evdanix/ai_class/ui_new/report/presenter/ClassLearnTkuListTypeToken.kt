/*
 * Gives Gson the full generic type BaseModel<List<ClassLearnTkuBean>>, which it needs to parse
 * question-bank record pages that are read offline.
 */
package com.evdanix.ai_class.ui_new.report.presenter

import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.tool_core.net.BaseModel
import com.google.gson.reflect.TypeToken

internal class ClassLearnTkuListTypeToken : TypeToken<BaseModel<List<ClassLearnTkuBean>>>()

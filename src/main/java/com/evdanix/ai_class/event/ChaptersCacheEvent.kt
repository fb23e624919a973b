package com.evdanix.ai_class.event

import com.evdanix.ai_class.entity.ChapterBean
import com.evdanix.ai_class.entity.LearnParamBean
import com.evdanix.module_frame.ai_class.TeacherDialogueBean

//传递缓存参数
data  class ChaptersCacheEvent(var chapters:ArrayList<ChapterBean>?,
                               var courseData:LearnParamBean?,
                               var msData:ArrayList<TeacherDialogueBean>?)

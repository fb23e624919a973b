package com.evdanix.ai_class.entity

// 班级学员 id 列表的实体类
data class ClassesTopEntity(
     var classStudentIdList: List<Int>

)

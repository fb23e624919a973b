package com.evdanix.module_frame.ai_class;

/**
 * 班级有了变化（如一节课结束），班级列表需要刷新
 */
public class ClassListFinishEvent {
}

package com.evdanix.module_frame.ai_class;

/**
 * 班级列表要切换到 AiClassFrameHelper.getClassListTabIndex() 的分页
 */
public class TabIndexChangeEvent {
}

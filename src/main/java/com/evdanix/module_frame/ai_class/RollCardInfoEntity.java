package com.evdanix.module_frame.ai_class;

/**
 * The student's roll-card (school) information as the ai-class server answers it.
 */
public class RollCardInfoEntity {
}

package com.evdanix.ai_class.hepler;

/**
 * 输入框过滤：不允许输入表情（与简历页的过滤相同）
 */
public class EditInputFilter extends com.evdanix.recruit.utils.EditInputFilter {
}

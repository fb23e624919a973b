package com.evdanix.tool_core.base.args;

/**
 * MVP 里的 view：页面实现它，创建 presenter 时把自己交过去
 */
public interface MvpBaseArgs {
}

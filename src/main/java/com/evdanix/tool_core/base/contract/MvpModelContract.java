package com.evdanix.tool_core.base.contract;

/**
 * MVP 里的 model
 */
public interface MvpModelContract {
}

package com.evdanix.tool_core.base.mvp;

/**
 * MVP 里的 model
 */
public interface IBaseModel {
}

package com.evdanix.tool_core.base.basemvp;

/**
 * 同 {@link BaseMvpModel}
 */
public abstract class MvpBaseModel extends BaseMvpModel {
}

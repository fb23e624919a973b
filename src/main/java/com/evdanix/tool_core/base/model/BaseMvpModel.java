package com.evdanix.tool_core.base.model;

/**
 * 同 {@link com.evdanix.tool_core.base.basemvp.BaseMvpModel}
 */
public abstract class BaseMvpModel extends com.evdanix.tool_core.base.basemvp.BaseMvpModel {
}

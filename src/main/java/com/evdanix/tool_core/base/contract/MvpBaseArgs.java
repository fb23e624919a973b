package com.evdanix.tool_core.base.contract;

/**
 * 同 {@link com.evdanix.tool_core.base.args.MvpBaseArgs}
 */
public interface MvpBaseArgs extends com.evdanix.tool_core.base.args.MvpBaseArgs {
}

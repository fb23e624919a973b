/*
 * Empty marker interface that UiStatus implements and that binder and renderer callbacks receive.
 */
package com.calnodor.uistatus.builder;

public interface StatusAware {
}

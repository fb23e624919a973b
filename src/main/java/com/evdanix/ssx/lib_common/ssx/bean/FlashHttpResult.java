package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * The book server's answer (BookApi), shaped as the KeTang servers' one: state 0 is success,
 * stateInfo says why not, data holds the result.
 */
public class FlashHttpResult<T> extends KeTangHttpResult<T> {
}

package com.evdanix.duiba.duiabang_core

/**
 * 页面的加载、缺省页与吐司
 */
interface IBaseView : PlaceholderView

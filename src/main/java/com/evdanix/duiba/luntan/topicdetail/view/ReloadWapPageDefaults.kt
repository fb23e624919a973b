package com.evdanix.duiba.luntan.topicdetail.view

/**
 * 重新加载详情网页时用的默认参数；本身不做任何事
 */
class ReloadWapPageDefaults

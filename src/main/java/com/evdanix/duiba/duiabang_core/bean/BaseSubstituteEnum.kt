package com.evdanix.duiba.duiabang_core.bean

/**
 * The states BaseOuterLayer shows over a screen's content instead of it.
 */
enum class BaseSubstituteEnum {
    loading, loadingFail, noNet, noCache, noCollect, topicEmpty, medalEmpty, personTopicEmpty, dataEmpty,
    personCollectEmpty, searchEmpty, everyPractiseEmpty, loadingwithpage
}

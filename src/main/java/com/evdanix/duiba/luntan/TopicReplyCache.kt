/*
 * Holds one process-wide map from Long keys to maps of Long to String, plus a single shared
 * TopicReplyCache instance created inside a nested holder's companion.
 */
package com.evdanix.duiba.luntan

import androidx.collection.ArrayMap

class TopicReplyCache {

    companion object {
        /**
         * Returned by reference, so callers change this shared map directly.
         */
        private var mTopicReplyCache: ArrayMap<Long, ArrayMap<Long, String>> = ArrayMap()

        fun getTopicReplyCache(): ArrayMap<Long, ArrayMap<Long, String>> {
            return mTopicReplyCache
        }

        fun getInstance(): TopicReplyCache {
            return inner.getInstance()
        }

        /**
         * Its companion creates the shared instance once, when first used.
         */
        class inner {
            companion object {
                private val lunTanApplicationProxy = TopicReplyCache()

                fun getInstance(): TopicReplyCache {
                    return lunTanApplicationProxy
                }
            }
        }
    }

}

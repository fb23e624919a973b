package com.example.duia_customerService.network

import com.evdanix.signature.MD5

object HttpTool {
    /**
     * The signature of the common parameters: sorted by name, joined as "a=1&b=2", MD5 in
     * lower-case hex.
     */
    @JvmStatic
    fun signature(params: Map<String, Any>): String {
        return MD5.GetMD5Code(params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" })
    }
}

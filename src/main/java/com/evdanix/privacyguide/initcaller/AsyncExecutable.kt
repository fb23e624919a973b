package com.evdanix.privacyguide.initcaller

/**
 * @description 指定 [Executable.execute] 是否异步执行
 *
 */
interface AsyncExecutable {

    /**
     * Defaults to false, so implementers run synchronously unless they override this.
     */
    val isAsync: () -> Boolean
        get() = {
            false
        }
}

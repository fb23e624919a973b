package com.evdanix.duiba.base_core.global.config

/**
 * Written for the clock-in part with the one member it reads; the first-commit UserHelper (still in
 * pending/, it needs LoginActivity) holds the same field and replaces this file when it is built.
 */
object UserHelper {
    var USERID = -1          //当前用户ID
}

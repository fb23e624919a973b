package com.evdanix.videoplaybase.model

/**
 * One option handed to the player core: category (4 player, 1 format, 2 codec), name and an int
 * or text value.
 */
class VideoOptionModel private constructor(val category: Int, val name: String, val valueInt: Int, val valueString: String?) {
    constructor(category: Int, name: String, value: Int) : this(category, name, value, null)
    constructor(category: Int, name: String, value: String) : this(category, name, 0, value)
}

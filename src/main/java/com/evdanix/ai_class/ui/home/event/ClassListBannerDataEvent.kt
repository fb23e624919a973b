package com.evdanix.ai_class.ui.home.event

import com.evdanix.posters.model.PosterBean

/**
 * The class list's banners; null clears them.
 */
data class ClassListBannerDataEvent(var banners: List<PosterBean>?)

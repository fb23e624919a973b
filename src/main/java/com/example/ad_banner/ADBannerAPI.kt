package com.example.ad_banner

class ADBannerAPI private constructor() {

    var adClickListener: ADClickListener? = null

    /**
     * The companion is internal, so only this module can reach the instance or build banner
     * fragments. The -1 defaults pass to the fragment unchanged.
     */
    internal companion object {

        /**
         * The instance is created on first access under a lock, so concurrent callers get the same
         * object.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ADBannerAPI()
        }

        /**
         * 获取广告栏碎片
         *
         * @param position 广告栏位置
         * @param order 显示顺序，默认-1
         * @param width 广告栏宽度，默认-1
         * @param height 广告栏高度，默认-1
         * @param placeholderResId 占位图资源id
         * @return 广告栏碎片
         * */
        fun getADBannerFragment(
            position: Int,
            order: Int = -1,
            width: Int = -1,
            height: Int = -1,
            placeholderResId: Int = ADBannerFragment.defaultPlaceholder
        ): ADBannerFragment = ADBannerFragment.newInstance(position, order, width, height, placeholderResId)
    }


}

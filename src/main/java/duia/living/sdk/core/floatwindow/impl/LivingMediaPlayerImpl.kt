package duia.living.sdk.core.floatwindow.impl

import com.bokecc.sdk.mobile.live.DWLiveListener

/** The live room's CC callbacks, as the app's players take them. */
abstract class LivingMediaPlayerImpl : DWLiveListener

package duia.living.sdk.core.presenter

/**
 * The live room's red-packet presenter; the red-packet dialog that drives it is missing, so only the
 * instance that LivingRedPacketDialogPresenterFactory hands out is used.
 */
class RedpacketPresenter

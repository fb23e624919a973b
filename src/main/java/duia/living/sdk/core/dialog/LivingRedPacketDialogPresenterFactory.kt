/*
 * A function object that returns a new RedpacketPresenter on every invocation.
 */
package duia.living.sdk.core.dialog

import duia.living.sdk.core.presenter.RedpacketPresenter

class LivingRedPacketDialogPresenterFactory internal constructor() : () -> RedpacketPresenter {
    override fun invoke() = RedpacketPresenter()
}

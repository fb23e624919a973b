package duia.living.sdk.record.play.playerkit;

import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;

/**
 * The replay room's views: its bottom menu.
 */
public class RecordViewBuilder {
    public BottomMenuControl vodBottomMenu;
}

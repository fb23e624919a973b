package duia.living.sdk.record.play.playerkit;

import duia.living.sdk.living.play.bean.LivingConfigEntity;

/**
 * The replay room's data: its config, once loaded.
 */
public class RecordDataBuilder {
    public LivingConfigEntity configEntity;
}

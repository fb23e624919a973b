package duia.living.sdk.living.play.playerkit;

import duia.living.sdk.living.play.bean.LivingConfigEntity;

/**
 * The live room's data: its config, once loaded.
 */
public class DataBuilder {
    public LivingConfigEntity livingConfigEntity;
}

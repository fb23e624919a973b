package duia.living.sdk.living.play.bean;

import java.util.List;

/**
 * A live or replay room's config from the live server: its consultation entries (the bottom
 * menu's guides run only for a room that has some).
 */
public class LivingConfigEntity {
    public List<Object> appLiveConsultConfigs;
}

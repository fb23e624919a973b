package duia.living.sdk.core.helper.init;

/**
 * The app's settings for the live module, handed over at start (AppInitializer.initLivingModule:
 * env, appType, channel).
 */
public class LivingCreater {

    private static final LivingCreater INSTANCE = new LivingCreater();
    public int appType;

    public static LivingCreater getInstance() {
        return INSTANCE;
    }
}

package duia.living.sdk.core.constant;

/**
 * The live module's constants that the app reads.
 */
public class LivingConstant {

    /** The scene a login or registration from a live room is counted under. */
    public static String scene = "liveg_index";
}

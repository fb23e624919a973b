package duia.living.sdk.skin.load;

import android.content.Context;

import com.evdanix.tool_core.helper.AppContextHelper;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * The live rooms' skin (day or night), kept between starts.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** Loads the skin the user chose last: the rooms show their day skin unless night was chosen. */
    public void load() {
        boolean night = AppContextHelper.getContext().getSharedPreferences("living_skin", Context.MODE_PRIVATE)
                .getBoolean("night", false);
        LVDataTransfer.getInstance().getDataBean().setSkinStatus(!night);
    }
}

package duia.living.sdk.chat.tools;

public class ChatResourceManager {
    /** The name a viewer without a user name goes by in the class. */
    public static final String DEFAULTNICKNAME = "游客";
    /** The marker a VIP user's name carries in the class chat. */
    public static final String VIP = "[VIP]";
}

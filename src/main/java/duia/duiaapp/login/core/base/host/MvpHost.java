package duia.duiaapp.login.core.base.host;

/**
 * 同 {@link com.evdanix.tool_core.base.args.MvpBaseArgs}：页面实现它，创建 presenter 时把自己交过去
 */
public interface MvpHost extends com.evdanix.tool_core.base.args.MvpBaseArgs {
}

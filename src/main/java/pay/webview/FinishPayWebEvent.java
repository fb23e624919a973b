package pay.webview;

/**
 * Posted on the EventBus when the shop's payment page closes, so the screens that show what the
 * user owns refresh.
 */
public class FinishPayWebEvent {
}

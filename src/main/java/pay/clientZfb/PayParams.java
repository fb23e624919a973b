package pay.clientZfb;

/**
 * What a purchase hands the pay module: where the buyer entered from.
 */
public class PayParams {

    public enum EntranceType { other }
}

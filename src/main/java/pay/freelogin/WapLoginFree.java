package pay.freelogin;

/**
 * The free-login parameters of a page of the maker's web site (who the user is, which product and
 * which paper or contest), put into the page's address by WapJumpUtils.getWapUrl.
 */
public class WapLoginFree {
    public int appType;
    public String sku;
    public String uid;
    public String contestId;
    public String paperId;
    public String userPaperId;
    public String mockName;
    public String userId;
    public String classId;
}

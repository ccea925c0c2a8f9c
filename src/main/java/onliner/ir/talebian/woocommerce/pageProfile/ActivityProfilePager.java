package onliner.ir.talebian.woocommerce.pageProfile;

/* ***** holds the last wishlist answer (AllFaveeFrag stores it here) ***** */
public class ActivityProfilePager {

    public static String jsonFav = "";
}

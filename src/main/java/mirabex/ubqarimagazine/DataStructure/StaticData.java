/*
 * Process-wide mutable state kept in public static fields, which every screen reads and writes
 * directly, with no locking or lifecycle. Values last only as long as the process. The lists are
 * created once and refilled in place with clear and addAll, never replaced.
 */
package mirabex.ubqarimagazine.DataStructure;

import java.util.ArrayList;

/**
 * State shared between the screens: ad ids, the fetched years, months and articles, the current
 * selection and the flags that tell a screen how it was opened.
 */
public class StaticData {

    public static String appId = "";
    public static String bannerOne = "";
    public static String bannerTwo = "";
    public static String interstitialAd = "";

    public static WebData yearData;
    public static ArrayList<Year> yearList = new ArrayList<Year>();
    public static String yearId;
    public static String year;

    public static WebDataMonth monthData;
    public static ArrayList<Month> monthList = new ArrayList<Month>();
    public static String monthId;
    public static String month;
    public static int currentPositionMonth;

    public static ArrayList<ArticlesDataStructure> articlesList = new ArrayList<ArticlesDataStructure>();
    /**
     * Index of the article the details pager opens at. It counts within whichever list
     * whoCallDActivity_ArticleDetails selects, so it must be set together with that flag.
     */
    public static int currentPosition;
    public static ArrayList<ArticleFav> MyFavList = new ArrayList<ArticleFav>();

    /**
     * Index picked in Activity_tab's font dialog, from 0 to 5. The same value is also saved under
     * the "font" preference.
     */
    public static int fonttype;
    public static boolean isOfflineMode;
    public static boolean isSearch;
    // Cleared once an interstitial has been shown.
    public static boolean showAdd = true;
    public static boolean userClickOnSetting;
    // True when the details pager pages through MyFavList instead of articlesList.
    public static boolean whoCallDActivity_ArticleDetails;
    public static boolean addOrRmoveOperationPerformInFavourite;
}

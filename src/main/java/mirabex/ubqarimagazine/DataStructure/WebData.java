/*
 * Gson target for the front-page reply. Each public field is filled from the JSON key of the same
 * name.
 */
package mirabex.ubqarimagazine.DataStructure;

import java.util.ArrayList;

/**
 * Front page answer: the ad ids and the list of years.
 */
public class WebData {
    public String appId;
    public String bannerOne;
    public String bannerTwo;
    public String interstitialAd;
    public ArrayList<Year> year;
}

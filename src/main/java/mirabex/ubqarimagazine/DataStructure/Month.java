/*
 * Read-only record of one month that Gson fills from JSON keys matching its field names. A key
 * missing from the reply leaves its field, and so its getter's result, null.
 */
package mirabex.ubqarimagazine.DataStructure;

/**
 * One month's issue: its names, its cover image and the id that its articles are fetched by.
 */
public class Month {
    private String monthname;
    private String yearname;
    private String monthimage;
    private String willRealtedThisWithArticle;

    public String getMonthname() {
        return monthname;
    }

    public String getYearname() {
        return yearname;
    }

    public String getMonthimage() {
        return monthimage;
    }

    public String getWillRealtedThisWithArticle() {
        return willRealtedThisWithArticle;
    }
}

/*
 * Immutable record of one favourite article. The constructor sets all five strings and the getters
 * only read them back, so a value never changes after creation.
 */
package mirabex.ubqarimagazine.DataStructure;

/**
 * A favourite article as stored in the FAV table.
 */
public class ArticleFav {
    private String articleid;
    private String articletitle;
    private String articlecontent;
    private String year;
    private String month;

    /**
     * Arguments run in the order id, title, content, year, month. None of them is checked for null
     * or empty.
     */
    public ArticleFav(String articleid, String articletitle, String articlecontent, String year, String month) {
        this.articleid = articleid;
        this.articletitle = articletitle;
        this.articlecontent = articlecontent;
        this.year = year;
        this.month = month;
    }

    public String getArticleid() {
        return articleid;
    }

    public String getArticletitle() {
        return articletitle;
    }

    public String getArticlecontent() {
        return articlecontent;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }
}

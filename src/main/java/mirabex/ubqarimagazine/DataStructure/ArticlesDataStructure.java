/*
 * Read-only article record with no constructor or setters. Gson fills it from JSON whose keys
 * match the field names, and any absent key leaves that field null.
 */
package mirabex.ubqarimagazine.DataStructure;

/**
 * One article of a month, with its HTML content.
 */
public class ArticlesDataStructure {
    private String articleid;
    private String articletitle;
    private String articlecontent;
    private String monthname;
    private String yearname;

    public String getArticleid() {
        return articleid;
    }

    public String getArticletitle() {
        return articletitle;
    }

    public String getArticlecontent() {
        return articlecontent;
    }

    public String getMonthname() {
        return monthname;
    }

    public String getYearname() {
        return yearname;
    }
}

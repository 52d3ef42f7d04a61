/*
 * Gson target. Articles stays null when the reply has no such key.
 */
package mirabex.ubqarimagazine.DataStructure;

import java.util.ArrayList;

/**
 * Answer listing the articles of one month.
 */
public class WebDataArticles {
    public ArrayList<ArticlesDataStructure> Articles;
}

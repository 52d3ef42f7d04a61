/*
 * Gson target. MonthName stays null when the reply has no such key.
 */
package mirabex.ubqarimagazine.DataStructure;

import java.util.ArrayList;

/**
 * Answer listing the months of one year.
 */
public class WebDataMonth {
    public ArrayList<Month> MonthName;
}

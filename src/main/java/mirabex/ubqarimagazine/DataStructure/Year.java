/*
 * Read-only year record filled by Gson. Both getters return null when their keys are absent.
 */
package mirabex.ubqarimagazine.DataStructure;

/**
 * One year of the magazine, as listed on the front page.
 */
public class Year {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Read-only quote text; the adapter shows it and passes it on tap.
 */
package ae.rennorix.filexexpress.models;

public class QuotesByCategory {
    private String description;

    public String getDescription() {
        return description;
    }
}

/*
 * Mutable country record with id, code and names in two languages, all set through setters.
 * DataConstants keeps a session list of them.
 */
package ae.rennorix.filexexpress.models.PlaceOrder;

public class CountriesModel {
    private int country_ID;
    private String code;
    private String name;
    private String name_Arabic;

    public void setCountry_ID(int country_ID) {
        this.country_ID = country_ID;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_Arabic(String name_Arabic) {
        this.name_Arabic = name_Arabic;
    }
}

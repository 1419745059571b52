/*
 * Callbacks that each pass one chosen name: city, area, country, package type or service type.
 */
package ae.rennorix.filexexpress.listeners;

public interface AddressClickListener {
    void CitySelection(String name);

    void AreaSelection(String name);

    void CountrySelection(String name);

    void PackageTypeSelection(String name);

    void ServiceTypeSelection(String name);
}

/*
 * Mutable area record: its own id, the ids of its city and zone, a code, and names in two
 * languages. Every field has a setter, and the area id and name also have getters.
 */
package ae.rennorix.filexexpress.models.PlaceOrder;

public class AreasModel {
    private int area_ID;
    private int city_Id;
    private int zone_Id;
    private String code;
    private String name;
    private String name_Arabic;

    public int getArea_ID() {
        return area_ID;
    }

    public void setArea_ID(int area_ID) {
        this.area_ID = area_ID;
    }

    public void setCity_Id(int city_Id) {
        this.city_Id = city_Id;
    }

    public void setZone_Id(int zone_Id) {
        this.zone_Id = zone_Id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_Arabic(String name_Arabic) {
        this.name_Arabic = name_Arabic;
    }
}

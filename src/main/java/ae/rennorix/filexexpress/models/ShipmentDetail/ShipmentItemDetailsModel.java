/*
 * Read-only line item: a description and its cost of goods, kept in ShipmentViewModel's item list.
 */
package ae.rennorix.filexexpress.models.ShipmentDetail;

import java.io.Serializable;

public class ShipmentItemDetailsModel implements Serializable {
    private double costOfGoods;
    private String description;

    public double getCostOfGoods() {
        return costOfGoods;
    }

    public String getDescription() {
        return description;
    }
}

/*
 * Static holders that live for the whole process: shipper data, tab statuses and counts, balance,
 * location lists, lookup lists, top customers, the guest order being built and a few flags.
 * Screens read and assign these fields directly, with no synchronization, and values last until
 * the process ends. List fields start as empty lists and the guest request starts with empty
 * pickup and delivery parts, so these are non-null at first use. The single model fields and the
 * two strings start null until assigned.
 */
package ae.rennorix.filexexpress.utils;

import ae.rennorix.filexexpress.models.Guest.BarChartStatsModel;
import ae.rennorix.filexexpress.models.Guest.DeliveryToDetails;
import ae.rennorix.filexexpress.models.Guest.GuestRequestModel;
import ae.rennorix.filexexpress.models.Guest.PackageTypeDBModel;
import ae.rennorix.filexexpress.models.Guest.PaidUnpaidCODModel;
import ae.rennorix.filexexpress.models.Guest.PickupDetails;
import ae.rennorix.filexexpress.models.Guest.ServiceTypeDBModel;
import ae.rennorix.filexexpress.models.Guest.TopCustomerModel;
import ae.rennorix.filexexpress.models.PlaceOrder.CityModel;
import ae.rennorix.filexexpress.models.PlaceOrder.CountriesModel;
import ae.rennorix.filexexpress.models.ShipmentTabsStatus;
import ae.rennorix.filexexpress.models.ShipmentsCountModel;
import ae.rennorix.filexexpress.models.ShipperBalanceModel;
import ae.rennorix.filexexpress.models.ShipperDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Data shared between the screens for the running session.
 */
public class DataConstants {
    /**
     * Three-valued mode held in serviceType below, which starts at SEND.
     */
    public enum Service { SEND, FETCH, SELL }

    public static ShipperDataModel shipperData;
    public static ShipmentTabsStatus shipmentTabsStatus;
    public static ShipmentsCountModel shipmentsCountModel;
    public static ShipperBalanceModel shipperBalanceModel;
    /**
     * Kept as raw text; nothing here parses it.
     */
    public static String ServiceCharges;
    public static List<CountriesModel> countriesList = new ArrayList<>();
    public static List<CityModel> citiesList = new ArrayList<>();
    public static boolean isFlatRate = false;
    public static List<TopCustomerModel> topCustomerModelList = new ArrayList<>();
    public static List<ServiceTypeDBModel> serviceTypeDB_SingleOrder = new ArrayList<>();
    public static List<PackageTypeDBModel> packageTypeDB_SingleOrder = new ArrayList<>();
    public static List<PaidUnpaidCODModel> paidUnpaidCODModels = new ArrayList<>();
    public static List<BarChartStatsModel> barChartStatsModels = new ArrayList<>();
    /**
     * The instance is replaced only by assignment, so screens that keep a reference to it share
     * its parts.
     */
    public static GuestRequestModel guestRequestModel = new GuestRequestModel();
    public static String payerType;
    /**
     * One-shot flags that start false; a screen sets them and another reads them.
     */
    public static boolean isLogedinJustnow = false;
    public static boolean isShipmentDeletedNow = false;
    public static Service serviceType = Service.SEND;

    static {
        // Runs once at class load, after the guestRequestModel initializer above it, so both parts
        // exist before any screen reads them. Textual order matters: a static block placed before
        // that field's initializer would see the field as null.
        guestRequestModel.pickup = new PickupDetails();
        guestRequestModel.delivery = new DeliveryToDetails();
    }
}

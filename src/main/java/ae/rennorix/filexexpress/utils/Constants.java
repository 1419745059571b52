/*
 * Builds every API address once, when the class is first loaded, by appending a relative path to
 * BASE_URL. System.getProperty is not a compile-time constant, so these fields are not inlined
 * into other classes and always come from this class at runtime.
 */
package ae.rennorix.filexexpress.utils;

/**
 * Addresses of the shipper API. The base address is read from the system property
 * "filex.api.base" (it ends in '/').
 */
public class Constants {
    /**
     * Read during class initialization, so the property must be set before any code first touches
     * Constants; later changes to the property are never seen. When the property is unset, the
     * default is used.
     */
    public static final String BASE_URL = System.getProperty("filex.api.base", "http://localhost:8080/");

    /**
     * Each path has no leading slash and relies on the base ending in '/'. A base "x" would give
     * "xapi/Shipper/..." instead of "x/api/Shipper/...".
     */
    public static final String API_GET_SHIPPER_DATA = BASE_URL + "api/Shipper/GetShipperData";
    public static final String API_GET_SHIPMENTS_TABS_STATUS = BASE_URL + "api/Shipment/GetShipmentsTabsStatus";
    public static final String API_ALL_SHIPMENTS_TAB_COUNTS = BASE_URL + "api/Shipment/AllShipmentsTabCounts";
    public static final String API_GET_SHIPPER_BALANCE = BASE_URL + "api/Shipper/GetShipperBalance";
    public static final String API_GET_SHIPPER_SERVICE_CHARGES = BASE_URL + "api/Shipper/GetShipperServiceCharges";
    public static final String API_GET_COUNTRIES = BASE_URL + "api/Location/GetCountries";
    public static final String API_GET_CITIES_BY_COUNTRY_ID = BASE_URL + "api/Location/GetCitiesByCountryID";
    public static final String API_GET_AREAS_BY_CITY_ID = BASE_URL + "api/Location/GetAreasByCityID";
    public static final String API_GET_IS_FLAT_RATE = BASE_URL + "api/Shipper/GetIsFlatRate";
    public static final String API_GET_TOP_CUSTOMERS = BASE_URL + "api/Shipper/GetTopCustomers";
    public static final String API_GET_SERVICE_TYPES = BASE_URL + "api/Lookup/GetServiceTypes";
    public static final String API_GET_PACKAGE_TYPES = BASE_URL + "api/Lookup/GetPackageTypes";
    public static final String API_GET_STATUS_PAID_UNPAID_COD = BASE_URL + "api/Shipper/GetStatusPaidUnpaidCOD";
    public static final String API_GET_STATUS_BAR_CHART = BASE_URL + "api/Shipper/GetStatusBarChart";
    public static final String API_REGISTER_GUEST = BASE_URL + "api/Shipper/RegisterGuest";
    public static final String API_UPDATE_TOKEN = BASE_URL + "api/Shipper/UpdateToken";
    public static final String API_GET_LIST_OF_MOBILE_NOS = BASE_URL + "api/Shipper/GetListOfMobileNos";
    public static final String API_SEND_OTP_TO_MOBILE_NO = BASE_URL + "api/Shipper/SendOTPtoMobileNo";
    public static final String API_UPDATE_ACCOUNT_INFO = BASE_URL + "api/Shipper/UpdateAccountInfo";
    public static final String API_GET_SHIPMENT_DETAIL_BY_TRACKING_NO = BASE_URL + "api/Shipment/GetShipmentDetailbyTrackingNo";
    public static final String API_GET_SHIPMENT_DETAIL_BY_BARCODE = BASE_URL + "api/Shipment/GetShipmentDetailbyBarcode";
    public static final String API_DELETE_SHIPMENT_BY_ID = BASE_URL + "api/Shipment/DeleteShipmentbyId";
    /**
     * The only address here that ends in '/', so a segment appended to it becomes a new path
     * level.
     */
    public static final String API_GET_SHIPMENT_AWB = BASE_URL + "api/Shipment/GetShipmentAWB/";
}

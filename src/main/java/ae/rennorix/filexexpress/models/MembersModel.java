/*
 * Holds one member's name, display name, mobile, location text, street and city, with coordinates
 * kept as strings. The id, location and coordinates have no setters here. It is Serializable, so
 * whole instances can travel in Intent or Bundle extras.
 */
package ae.rennorix.filexexpress.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved member. Field names are the column keys of DbHandler.GetUsers, so Gson can read its rows.
 */
public class MembersModel implements Serializable {
    private int id;
    private String name;
    private String displayname;
    private String mobile;
    private String location;
    /**
     * "long" is a Java keyword and cannot name a field. This annotation maps that key to
     * longitude, while latitude uses its key "lat" directly.
     */
    @SerializedName("long")
    private String longitude;
    private String lat;
    private String street;
    private String city;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the lowercase field displayname, whose exact name is the key that is parsed.
     */
    public String getDisplayName() {
        return displayname;
    }

    public void setDisplayName(String displayName) {
        this.displayname = displayName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLat() {
        return lat;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

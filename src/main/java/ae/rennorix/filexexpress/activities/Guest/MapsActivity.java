package ae.rennorix.filexexpress.activities.Guest;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.utils.CommonUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Takes the device's last known location, reverse-geocodes it and opens SendActivity with
 * "addressLine", "street", "latitude" and "longitude".
 */
public class MapsActivity extends AppCompatActivity {
    private static final int LOCATION_REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // The permission result arrives in onRequestPermissionsResult under the same request code.
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
            } else {
                GetLocation();
            }
        }
    }

    private void GetLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            CommonUtil.showToast(getResources().getString(R.string.screens_location_not_available));
            finish();
            return;
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        String addressLine = latitude + "," + longitude;
        String street = "";
        try {
            Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                if (address.getAddressLine(0) != null) {
                    addressLine = address.getAddressLine(0);
                }
                street = address.getThoroughfare();
                if (street == null) {
                    street = address.getFeatureName();
                }
                if (street == null) {
                    street = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(MapsActivity.this, SendActivity.class);
        Bundle b = new Bundle();
        b.putString("addressLine", addressLine);
        b.putString("street", street);
        b.putDouble("latitude", latitude);
        b.putDouble("longitude", longitude);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == LOCATION_REQUEST_CODE) {
            // An empty result array, as from a cancelled request, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GetLocation();
            } else {
                CommonUtil.showToast(getResources().getString(R.string.screens_location_permission_denied));
                finish();
            }
        }
    }
}

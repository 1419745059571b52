/*
 * Shows the pickup address chosen on the map and stores it in the shared guest request before
 * moving on to the pickup request screen. The address arrives as intent extras; without them the
 * address panel stays hidden, and Choose Location resets the shared pickup details and starts
 * MapsActivity. Confirm copies the address, street and coordinates into
 * DataConstants.guestRequestModel.pickup and opens GuestPickupRequestActivity.
 */
package ae.rennorix.filexexpress.activities.Guest;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.models.Guest.PickupDetails;
import ae.rennorix.filexexpress.utils.DataConstants;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SendActivity extends AppCompatActivity {
    Button btnChooseLocation,btnCancel,btnConfirm;
    TextView tvLocationAdress,tvStreetAdress;
    String addressLine,street;
    /**
     * These are boxed Doubles, so they stay null when the coordinate extras are absent, and
     * Confirm passes them on as they are.
     */
    Double latitude,longtitude;
    FrameLayout relGAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);

        // set activity title according to the selected service type
        if (DataConstants.serviceType == DataConstants.Service.SEND) {
            setTitle(""+getResources().getString(R.string.send));
        } else if (DataConstants.serviceType == DataConstants.Service.FETCH) {
            setTitle(""+getResources().getString(R.string.fetch));
        } else if (DataConstants.serviceType == DataConstants.Service.SELL) {
            setTitle(""+getResources().getString(R.string.sell));
        }



         relGAddress = findViewById(R.id.relGAddress);
        // Hidden by default; only an addressLine extra makes the selected-address panel visible.
        relGAddress.setVisibility(View.GONE);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.qs_blue)));

        initUI();

        Bundle extras=getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("addressLine")) {
                addressLine = extras.getString("addressLine");
                relGAddress.setVisibility(View.VISIBLE);
            }
            if (extras.containsKey("street")) {
                street = extras.getString("street");

            }
            if (extras.containsKey("latitude")) {
                latitude = extras.getDouble("latitude");

            }

            // UpdateUI is reached only when a longitude extra is present, so an address without
            // coordinates is stored but not displayed.
            if (extras.containsKey("longitude")) {
                longtitude = extras.getDouble("longitude");
                UpdateUI();
            }



        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        // set activity title according to the selected service type
        if (DataConstants.serviceType == DataConstants.Service.SEND) {
            setTitle(""+getResources().getString(R.string.send));
        } else if (DataConstants.serviceType == DataConstants.Service.FETCH) {
            setTitle(""+getResources().getString(R.string.fetch));
        } else if (DataConstants.serviceType == DataConstants.Service.SELL) {
            setTitle(""+getResources().getString(R.string.sell));
        }

      }



    /**
     * String concatenation turns a missing address or street into the text "null" rather than an
     * empty label.
     */
    private void UpdateUI()
    {

        tvLocationAdress.setText(""+addressLine);
        tvStreetAdress.setText(""+street);
    }

    private void initUI() {



        tvLocationAdress = findViewById(R.id.tvLocationAdress);
        tvStreetAdress=findViewById(R.id.tvStreetAdress);
        btnChooseLocation=findViewById(R.id.btnChooseLocation);
        btnCancel=findViewById(R.id.btnCancel);
        btnConfirm=findViewById(R.id.btnConfirm);

        btnChooseLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                        // Once an address is shown the button does nothing. Otherwise the shared
                        // pickup is replaced with an empty PickupDetails before the map opens.
                        if(relGAddress.getVisibility()==View.GONE)
                        {
                            DataConstants.guestRequestModel.pickup = new PickupDetails();

                            Intent i = new Intent(SendActivity.this, MapsActivity.class);
                            startActivity(i);
                        }





            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Writes into whatever pickup object the shared request model holds at the moment
                // of the click.
                DataConstants.guestRequestModel.pickup.setSenderAddress(addressLine);
                DataConstants.guestRequestModel.pickup.setSenderStreet(street);
                DataConstants.guestRequestModel.pickup.setSenderLatitude(latitude);
                DataConstants.guestRequestModel.pickup.setSenderLongitude(longtitude);

                Intent intent=new Intent(SendActivity.this, GuestPickupRequestActivity.class);
                startActivity(intent);

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });




    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

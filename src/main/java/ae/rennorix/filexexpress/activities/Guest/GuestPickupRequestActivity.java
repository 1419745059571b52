package ae.rennorix.filexexpress.activities.Guest;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GuestPickupRequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

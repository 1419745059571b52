package ae.rennorix.filexexpress.activities;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.utils.CommonUtil;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks a barcode scanner app for a code, then opens ViewShipmentDetailsActivity with the code
 * ("barcodescan") and the lookup type it was given ("type": 0 tracking number, 1 barcode).
 */
public class BarcodeScanActivity extends AppCompatActivity {
    private static final int SCAN_REQUEST_CODE = 300;
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);

        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), SCAN_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                CommonUtil.showToast(getResources().getString(R.string.screens_scanner_not_found));
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null) {
                Intent intent = new Intent(this, ViewShipmentDetailsActivity.class);
                Bundle b = new Bundle();
                b.putString("barcodescan", data.getStringExtra("SCAN_RESULT"));
                b.putInt("type", type);
                intent.putExtras(b);
                startActivity(intent);
            } else {
                CommonUtil.showToast(getResources().getString(R.string.screens_scan_cancelled));
            }
            finish();
        }
    }
}

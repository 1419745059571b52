package ae.rennorix.filexexpress.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ViewInvoicesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

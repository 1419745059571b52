package ae.rennorix.filexexpress.activities;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.fragments.SearchFragment;
import ae.rennorix.filexexpress.listeners.OnDrawerClickListener;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Hosts SearchFragment inside a drawer layout; the fragment's drawer button toggles the drawer.
 */
public class MainActivity extends AppCompatActivity implements OnDrawerClickListener {
    DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);

        // replace, so a fragment that the system restored is swapped for a new one
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, new SearchFragment(this, this))
                .commit();
    }

    @Override
    public void OnDrawerToggled() {
        if (!mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }
}

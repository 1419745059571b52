/*
 * Lists the shared DataConstants.topCustomerModelList in a two-column grid. The adapter's click
 * callbacks arrive here because this activity is passed to it as the listener. Viewing a customer
 * opens AllOrdersTopCustomersActivity for that recipient's mobile number, and adding one opens
 * AddMembersActivity with a prefilled MembersModel.
 */
package ae.rennorix.filexexpress.activities.Guest;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.adapters.TopCustomersAdapter;
import ae.rennorix.filexexpress.listeners.Guest.OnTopCustomerClickListener;
import ae.rennorix.filexexpress.models.Guest.TopCustomerModel;
import ae.rennorix.filexexpress.models.MembersModel;
import ae.rennorix.filexexpress.utils.DataConstants;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TopCustomersActivity extends AppCompatActivity implements OnTopCustomerClickListener {
    private RecyclerView recyclerViewTopCustomersG;
    Context context;
    TopCustomersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_customers);
        context = this;
        setTitle(""+getResources().getString(R.string.topcustomers));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.qs_blue)));
        initUI();
    }

    private void initUI() {



        recyclerViewTopCustomersG = findViewById(R.id.recyclerViewTopCustomersG);
        setAdaptor();
    }

    private void setAdaptor() {
        // The list comes straight from the shared constants, so the grid shows whatever that list
        // holds when the screen is created.
        adapter = new TopCustomersAdapter(DataConstants.topCustomerModelList, context, this, 2);

        recyclerViewTopCustomersG.setLayoutManager(new GridLayoutManager(this, 2));

        recyclerViewTopCustomersG.setItemAnimator(new DefaultItemAnimator());

        recyclerViewTopCustomersG.setAdapter(adapter);


    }






    @Override
    public void onViewTopCustomerClicked(TopCustomerModel topCustomerModel) {
        Intent intent=new Intent(context,AllOrdersTopCustomersActivity.class);
        Bundle bundle=new Bundle();
        // The mobile number selects the orders, and the title joins the recipient name, a space
        // and the localized shipment label.
        bundle.putString("mobileNo",""+topCustomerModel.getRecipientMobile1());
        bundle.putString("title",""+topCustomerModel.getRecipient_Name()+" "+getResources().getString(R.string.shipmnt));

        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void onAddtoMembersCustomerClicked(TopCustomerModel topCustomerModel, String address) {


        // A null customer is ignored; any exception while building the intent is only logged.
        if (topCustomerModel != null) {

            try {


                MembersModel membersModel = new MembersModel();


                Intent intent = new Intent(context, AddMembersActivity.class);
                Bundle bundle = new Bundle();



                // The single address string fills both city and street, and the recipient name
                // fills both name and display name.
                membersModel.setCity(address);
                membersModel.setStreet(address);
                membersModel.setName(topCustomerModel.getRecipient_Name());
                membersModel.setDisplayName(topCustomerModel.getRecipient_Name());
                membersModel.setMobile(topCustomerModel.getRecipientMobile1());




                // Passed as a Serializable under the key add_top_member for AddMembersActivity to
                // read.
                bundle.putSerializable("add_top_member", membersModel);
                intent.putExtras(bundle);

                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

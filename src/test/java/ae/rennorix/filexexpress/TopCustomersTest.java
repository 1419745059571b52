/*
 * Follows the dashboard's top-customer strip to the full list and checks the rows' name, mobile
 * and shipment count. It then opens one customer's orders and carries another into the member
 * form, which saves a row to the local database through DbHandler. The grid is measured and laid
 * out by hand so view holders for positions 0 and 1 exist before they are read.
 */
package ae.rennorix.filexexpress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ae.rennorix.filexexpress.activities.Guest.AddMembersActivity;
import ae.rennorix.filexexpress.activities.Guest.AllOrdersTopCustomersActivity;
import ae.rennorix.filexexpress.activities.Guest.Database.DbHandler;
import ae.rennorix.filexexpress.activities.Guest.GuestMainActivity;
import ae.rennorix.filexexpress.activities.Guest.TopCustomersActivity;
import ae.rennorix.filexexpress.models.MembersModel;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopCustomersTest extends AppTestBase {

    @Test
    public void seeAllListsTheServersTopCustomersAndOpensTheirOrdersAndTheMemberForm() {
        GuestMainActivity main = Robolectric.buildActivity(GuestMainActivity.class, signIn("rose", "Rose@123")).setup().get();
        RecyclerView strip = main.findViewById(R.id.recyclerViewTopCustomer);
        // The strip fills asynchronously, and waiting for items means its data is loaded before
        // 'See all' is clicked.
        waitUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        main.findViewById(R.id.tvSeeAllTopCustomers).performClick();
        TopCustomersActivity top = Robolectric.buildActivity(TopCustomersActivity.class, waitForStarted(main)).setup().get();
        RecyclerView grid = top.findViewById(R.id.recyclerViewTopCustomersG);
        // Without a layout pass no view holders are created, and findViewHolderForAdapterPosition
        // would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        assertEquals(9, grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Ahmed Al Mansoori", text(first, R.id.tvTopCustomerName));
        assertEquals("0521112233", text(first, R.id.tvTopCustomerMobile));
        assertEquals("Shipments: 3", text(first, R.id.tvTopCustomerShipments));
        assertEquals("Fatima Hassan", text(second, R.id.tvTopCustomerName));
        assertEquals("Shipments: 2", text(second, R.id.tvTopCustomerShipments));

        // View orders passes the mobile number as 'mobileNo' and a title made of the name plus '
        // Shipments'.
        first.findViewById(R.id.btnTopCustomerViewOrders).performClick();
        Intent orders = shadowOf(top).getNextStartedActivity();
        assertEquals(AllOrdersTopCustomersActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("0521112233", orders.getStringExtra("mobileNo"));
        assertEquals("Ahmed Al Mansoori Shipments", orders.getStringExtra("title"));

        // Add member sends a MembersModel as 'add_top_member'. The form prefills mobile and city
        // from it, and saving sets 'added' as the MESSAGE result.
        second.findViewById(R.id.btnTopCustomerAddMember).performClick();
        Intent add = shadowOf(top).getNextStartedActivity();
        MembersModel prefilled = (MembersModel) add.getSerializableExtra("add_top_member");
        assertEquals("Fatima Hassan", prefilled.getDisplayName());
        AddMembersActivity form = Robolectric.buildActivity(AddMembersActivity.class, add).setup().get();
        assertEquals("0563334455", text(form, R.id.etMemberMobile));
        assertEquals("Flat 804, Al Nahda Tower, Sharjah", text(form, R.id.etMemberCity));
        form.findViewById(R.id.btnSaveMember).performClick();
        assertEquals("added", shadowOf(form).getResultIntent().getStringExtra("MESSAGE"));
        // The saved name and display name both hold the customer name, and city and street both
        // hold the full address. get(0) reads the first row the handler returns.
        HashMap<String, String> row = new DbHandler(app).GetUsers().get(0);
        assertEquals("Fatima Hassan|Fatima Hassan|0563334455|Flat 804, Al Nahda Tower, Sharjah|Flat 804, Al Nahda Tower, Sharjah",
                row.get("name") + "|" + row.get("displayname") + "|" + row.get("mobile") + "|" + row.get("city") + "|" + row.get("street"));
    }
}

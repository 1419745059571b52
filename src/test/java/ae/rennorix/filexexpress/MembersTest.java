/*
 * Robolectric tests of the member list and its add and edit form. The list starts the form for a
 * result, the form saves to the local database through DbHandler and returns a MESSAGE extra, and
 * the test hands that result back to the list before checking rows in the database and on screen.
 * The fields list and request carry state between helpers, so open must run before save.
 */
package ae.rennorix.filexexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.rennorix.filexexpress.activities.Guest.AddMembersActivity;
import ae.rennorix.filexexpress.activities.Guest.Database.DbHandler;
import ae.rennorix.filexexpress.activities.Guest.GuestMainActivity;
import ae.rennorix.filexexpress.activities.Guest.ViewMembersActivity;

import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MembersTest extends AppTestBase {

    private ViewMembersActivity list;
    private Intent request;

    /**
     * Measures and lays out the list at a fixed size so that view holders exist; without a layout,
     * findViewHolderForAdapterPosition gives null and reading itemView throws.
     */
    private View row(int position) {
        RecyclerView rv = list.findViewById(R.id.recyclerViewMembers);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks a view on the list, keeps the intent the list started for a result, and builds the
     * form from it; save needs that intent to route the result back.
     */
    private AddMembersActivity open(View tapped) {
        tapped.performClick();
        request = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddMembersActivity.class, request).setup().get();
    }

    /**
     * The button must finish the form with a result whose MESSAGE is, e.g., "added". The result is
     * delivered back to the list as RESULT_OK, after which the list's rows and toasts are checked.
     */
    private void save(AddMembersActivity form, int button, String message) {
        form.findViewById(button).performClick();
        assertTrue(form.isFinishing());
        Intent result = shadowOf(form).getResultIntent();
        assertEquals(message, result.getStringExtra("MESSAGE"));
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, result);
    }

    /**
     * Reads rows straight from the database, each a map keyed by name, displayname, mobile, city
     * and street.
     */
    private List<HashMap<String, String>> rows() {
        return new DbHandler(app).GetUsers();
    }

    @Test
    public void membersAreAddedEditedAndDeletedFromTheDrawersList() {
        GuestMainActivity main = Robolectric.buildActivity(GuestMainActivity.class, signIn("rose", "Rose@123")).setup().get();
        ((NavigationView) main.findViewById(R.id.guest_nav_view1)).getMenu().performIdentifierAction(R.id.drawer_addmembers, 0);
        list = Robolectric.buildActivity(ViewMembersActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View none = list.findViewById(R.id.tvNomember);
        assertEquals(View.VISIBLE, none.getVisibility());

        AddMembersActivity form = open(list.findViewById(R.id.btnAddNewMember));
        type(form, R.id.etMemberName, "Noura Saleh");
        type(form, R.id.etMemberDisplayName, "Noura");
        type(form, R.id.etMemberMobile, "0501112222");
        type(form, R.id.etMemberCity, "Dubai");
        type(form, R.id.etMemberStreet, "Al Wasl Road");
        save(form, R.id.btnSaveMember, "added");
        assertEquals("Member added", ShadowToast.getTextOfLatestToast());
        assertEquals("Noura Saleh 0501112222 Dubai Al Wasl Road", rows().get(0).get("name") + " "
                + rows().get(0).get("mobile") + " " + rows().get(0).get("city") + " " + rows().get(0).get("street"));
        // After an add, the "no member" label is hidden and the new row shows the display name.
        assertEquals(View.GONE, none.getVisibility());
        assertEquals("Noura", text(row(0), R.id.tvMemberDisplayName));

        // Tapping a row opens the form for editing with its fields filled. Saving changes the same
        // row, so the count stays at 1.
        form = open(row(0));
        assertEquals("Edit member", form.getTitle().toString());
        assertEquals("0501112222", text(form, R.id.etMemberMobile));
        type(form, R.id.etMemberDisplayName, "Noura S.");
        save(form, R.id.btnSaveMember, "updated");
        assertEquals(1, rows().size());
        assertEquals("Noura S.", rows().get(0).get("displayname"));
        assertEquals("Noura S.", text(row(0), R.id.tvMemberDisplayName));

        form = open(row(0));
        // Delete also returns "updated" as MESSAGE, yet the toast differs from the one after an
        // edit, and the list empties and shows its label again.
        save(form, R.id.btnDeleteMember, "updated");
        assertEquals("Member deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerViewMembers)).getAdapter().getItemCount());
    }

    @Test
    public void theFormNeedsANameAndAMobile() {
        // Opened without an intent, since the form's checks do not depend on a signed-in account.
        list = Robolectric.buildActivity(ViewMembersActivity.class).setup().get();
        AddMembersActivity form = open(list.findViewById(R.id.btnAddNewMember));
        // A name of only spaces counts as empty and sets the field's error. The same holds for the
        // mobile below; the form stays open and nothing is saved.
        type(form, R.id.etMemberName, "  ");
        type(form, R.id.etMemberMobile, "0501112222");
        form.findViewById(R.id.btnSaveMember).performClick();
        assertEquals("Enter Name", ((TextView) form.findViewById(R.id.etMemberName)).getError().toString());
        type(form, R.id.etMemberName, "Noura Saleh");
        type(form, R.id.etMemberMobile, " ");
        form.findViewById(R.id.btnSaveMember).performClick();
        assertEquals("Enter Mobile", ((TextView) form.findViewById(R.id.etMemberMobile)).getError().toString());
        assertFalse(form.isFinishing());
        assertEquals(0, rows().size());
    }
}

/*
 * Shows the members saved in the local DbHandler table as a two-column grid. Each load reads every
 * row as a string map, wraps the maps as a JSON array, and deserializes it through JsonUtil into
 * MembersModel objects. A "no member" label appears when the list is empty. The add button and a
 * tap on a card both open AddMembersActivity for a result. The list is reloaded when that screen
 * returns MESSAGE "added" or "updated", and a tapped member is sent under "edit_member".
 */
package ae.rennorix.filexexpress.activities.Guest;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.activities.Guest.Database.DbHandler;
import ae.rennorix.filexexpress.adapters.MembersAdapter;
import ae.rennorix.filexexpress.listeners.MemberItemListener;
import ae.rennorix.filexexpress.models.MembersModel;
import ae.rennorix.filexexpress.utils.JsonUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMembersActivity extends AppCompatActivity implements MemberItemListener {
    private RecyclerView recyclerViewMembers;
    Button btnAddNewMember;
    MembersAdapter adapter;
    private ArrayList<MembersModel> membersModelsList;
    Context context;
    /**
     * These two codes tell onActivityResult whether the returning screen was opened to add a
     * member or to edit one.
     */
    private static int ADD_MEMBER_CODE=1111,CHANGE_MEMBER_CODE=2222;
    TextView tvNomember;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_members);
        context=this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.qs_blue)));
        try {
            initUI();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initUI() throws JSONException {
        recyclerViewMembers=findViewById(R.id.recyclerViewMembers);
        btnAddNewMember=findViewById(R.id.btnAddNewMember);
        tvNomember=findViewById(R.id.tvNomember);
        // Hidden until GetMembersFromDB knows whether any rows exist.
        tvNomember.setVisibility(View.GONE);
        btnAddNewMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ViewMembersActivity.this, AddMembersActivity.class);
                startActivityForResult(i,ADD_MEMBER_CODE);
            }
        });

        GetMembersFromDB();


    }

    /**
     * The JSON keys are the table's column names, such as "displayname", "long" and "lat". Every
     * value is a string, for example "id":"3", so the MembersModel conversion depends on those
     * exact names.
     */
    private void GetMembersFromDB() throws JSONException {
        ArrayList<HashMap<String, String>> userList = new DbHandler(this).GetUsers();
        List<JSONObject> jsonObjectList = new ArrayList<>();
        for (HashMap<String, String> map : userList) {
            jsonObjectList.add(new JSONObject(map));
        }
        JSONArray jsonArray = new JSONArray(jsonObjectList);
        // A fresh list is built on every call, so reloading after an add or edit replaces the rows
        // rather than appending duplicates.
        membersModelsList = new ArrayList<>();

        Type itemType = new TypeToken< ArrayList<MembersModel>>(){}.getType();
        List<MembersModel> data = JsonUtil.fromJsonList(jsonArray.toString(), itemType);
        membersModelsList.addAll(data);
        if(membersModelsList.size()<=0)
        {
            tvNomember.setVisibility(View.VISIBLE);
        }
        else
        {
            tvNomember.setVisibility(View.GONE);
        }
        resetAdapter();

    }
    private void resetAdapter() {
        // Each reload builds a new adapter and grid layout manager over the current list, rather
        // than notifying the old adapter.
        adapter=new MembersAdapter(membersModelsList,this,this);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerViewMembers.setLayoutManager(mLayoutManager);
        recyclerViewMembers.setItemAnimator(new DefaultItemAnimator());
        recyclerViewMembers.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; the reload decision rests only on the MESSAGE extra.
        if (requestCode == ADD_MEMBER_CODE) {
            try {

                // When the screen returns no result Intent, data is null and the call throws. The
                // outer catch absorbs it, so the list is left as it was.
                if (data.getStringExtra("MESSAGE").equals("added")) {

                    try {
                        GetMembersFromDB();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(requestCode == CHANGE_MEMBER_CODE)
        {
            try {

                if (data.getStringExtra("MESSAGE").equals("updated")) {

                    try {
                        GetMembersFromDB();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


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

    @Override
    public void onMemberClick(int position) {
        // position indexes membersModelsList directly, which holds because the adapter was built
        // from this same list in resetAdapter.
        if(membersModelsList.size()>0) {
            MembersModel membersModel = membersModelsList.get(position);
            Intent intent = new Intent(context, AddMembersActivity.class);
            Bundle bundle = new Bundle();
            // The chosen member is passed under "edit_member" for editing, and the
            // CHANGE_MEMBER_CODE request reloads the grid only when "updated" comes back.
            bundle.putSerializable("edit_member", membersModel);
            intent.putExtras(bundle);
            startActivityForResult(intent, CHANGE_MEMBER_CODE);
        }
    }
}

package ae.rennorix.filexexpress.activities.Guest;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.activities.Guest.Database.DbHandler;
import ae.rennorix.filexexpress.models.MembersModel;
import ae.rennorix.filexexpress.utils.CommonUtil;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Member form. "add_top_member" prefills a new member, "edit_member" edits an existing one and
 * offers delete. The result carries "MESSAGE" = "added" or "updated".
 */
public class AddMembersActivity extends AppCompatActivity {
    EditText etMemberName, etMemberDisplayName, etMemberMobile, etMemberCity, etMemberStreet;
    Button btnSaveMember, btnDeleteMember;
    MembersModel membersModel;
    boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_members);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.qs_blue)));
        setTitle("" + getResources().getString(R.string.screens_add_member_title));

        initUI();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("add_top_member")) {
                membersModel = (MembersModel) extras.getSerializable("add_top_member");
                FillForm();
            } else if (extras.containsKey("edit_member")) {
                membersModel = (MembersModel) extras.getSerializable("edit_member");
                isEdit = true;
                FillForm();
                btnDeleteMember.setVisibility(View.VISIBLE);
                setTitle("" + getResources().getString(R.string.screens_edit_member_title));
            }
        }
    }

    private void initUI() {
        etMemberName = findViewById(R.id.etMemberName);
        etMemberDisplayName = findViewById(R.id.etMemberDisplayName);
        etMemberMobile = findViewById(R.id.etMemberMobile);
        etMemberCity = findViewById(R.id.etMemberCity);
        etMemberStreet = findViewById(R.id.etMemberStreet);
        btnSaveMember = findViewById(R.id.btnSaveMember);
        btnDeleteMember = findViewById(R.id.btnDeleteMember);
        btnDeleteMember.setVisibility(View.GONE);

        btnSaveMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateName() && validateMobile()) {
                    SaveMember();
                }
            }
        });

        btnDeleteMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DbHandler(AddMembersActivity.this).DeleteMember(membersModel.getId());
                CommonUtil.showToast(getResources().getString(R.string.screens_member_deleted));
                FinishWith("updated");
            }
        });
    }

    private void FillForm() {
        if (membersModel != null) {
            etMemberName.setText(membersModel.getName());
            etMemberDisplayName.setText(membersModel.getDisplayName());
            etMemberMobile.setText(membersModel.getMobile());
            etMemberCity.setText(membersModel.getCity());
            etMemberStreet.setText(membersModel.getStreet());
        }
    }

    public boolean validateName() {
        if (etMemberName.getText().toString().trim().isEmpty()) {
            etMemberName.setError("Enter Name");
            return false;
        }
        return true;
    }

    public boolean validateMobile() {
        if (etMemberMobile.getText().toString().trim().isEmpty()) {
            etMemberMobile.setError("Enter Mobile");
            return false;
        }
        return true;
    }

    private void SaveMember() {
        String name = etMemberName.getText().toString().trim();
        String displayName = etMemberDisplayName.getText().toString().trim();
        String mobile = etMemberMobile.getText().toString().trim();
        String city = etMemberCity.getText().toString().trim();
        String street = etMemberStreet.getText().toString().trim();

        // location, longitude and latitude are not on the form; they come from the prefilled member
        String location = "", longt = "", lat = "";
        if (membersModel != null) {
            if (membersModel.getLocation() != null) location = membersModel.getLocation();
            if (membersModel.getLongitude() != null) longt = membersModel.getLongitude();
            if (membersModel.getLat() != null) lat = membersModel.getLat();
        }

        DbHandler dbHandler = new DbHandler(this);
        if (isEdit) {
            dbHandler.UpdateMemberDetails(name, mobile, location, longt, lat, street, displayName, membersModel.getId(), city);
            CommonUtil.showToast(getResources().getString(R.string.screens_member_updated));
            FinishWith("updated");
        } else {
            dbHandler.InsertMemberDetails(name, mobile, location, longt, lat, street, displayName, city);
            CommonUtil.showToast(getResources().getString(R.string.screens_member_added));
            FinishWith("added");
        }
    }

    private void FinishWith(String message) {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", message);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Collects the user's personal, residence, station, employment and emergency-contact details on
 * one form, prefilled from the server and submitted through PerfectInfoPresenter. onCreate binds
 * the views, attaches this activity as the presenter's view and asks it for the stored profile,
 * which returns through setUserInfo, while showAreaList supplies the region data passed to the
 * address pickers. Text watchers on the required fields let refreshNextButton enable the next
 * button only when all are filled. Pressing it validates name, ID number, salary and phone before
 * calling requestSalt. After onSaveSuccess the upload screen opens, and its result, kept in
 * profileSaved, decides whether this screen closes with RESULT_OK or RESULT_CANCELED.
 */
package com.valnolor.creditloan.view.page.perfectInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.perfectInfo.AreaListRes;
import com.valnolor.creditloan.mode.perfectInfo.QueryUserInfoRes;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.CEditText;
import com.valnolor.creditloan.view.widget.CTitle;
import com.valnolor.creditloan.view.widget.ChooseDateDialog;
import com.valnolor.creditloan.view.widget.SingletonToast;
import com.valnolor.creditloan.view.widget.select.SelectListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.PerfectInfoPresenter;
import unnamed.PerfectInfoView;
import unnamed.Validator;

/**
 * Implements PerfectInfoView, so the presenter reads the form through the getters below and pushes
 * data back through setUserInfo, showAreaList and onSaveSuccess.
 */
public class PerfectInfoActivity extends BaseActivity implements View.OnClickListener, PerfectInfoView {

    private CTitle titleBar;
    private TextView yearView;
    private TextView monthView;
    private TextView dayView;

    private CEditText nameEdit;
    private CEditText idCodeEdit;
    private CEditText qqEdit;
    private TextView residentProvinceView;
    private TextView residentCityView;
    private TextView residentAreaView;
    private CEditText residentDetailEdit;
    private CEditText companyNameEdit;
    private CEditText salaryEdit;
    private RelativeLayout employTimeLayout;
    private TextView companyProvinceView;
    private TextView companyCityView;
    private TextView companyAreaView;
    private CEditText companyAddressEdit;
    private TextView emergencyRelationView;
    private CEditText emergencyNameEdit;
    private CEditText emergencyPhoneEdit;
    private RelativeLayout emergencyContactLayout;
    private LinearLayout areaLayout;
    private LinearLayout residentLayout;
    private LinearLayout companyAddrLayout;
    private TextView stationProvinceView;
    private TextView stationCityView;
    private TextView stationAreaView;
    private Button nextButton;


    /**
     * The nine name fields below hold the current province, city and area choice for each of the
     * three address groups; they are passed back to the picker as its initial selection and are
     * filled either from the server profile or from picker results.
     */
    private String residentProvinceName;
    private String residentCityName;
    private String residentAreaName;
    private String stationProvinceName;
    private String stationCityName;
    private String stationAreaName;
    private String companyProvinceName;
    private String companyCityName;
    private String companyAreaName;

    /**
     * Entry-date parts used by getEntryTime and as the picker's start date; null until the server
     * profile or the date picker supplies them.
     */
    private String yearValue;
    private String monthValue;
    private String dayValue;
    private String entryDate;
    /**
     * Salary string from the server profile; while non-empty it caps how many integer digits the
     * salary field accepts, and SalaryWatcher clears it to "" after any accepted edit.
     */
    private String monthSalaryValue;

    private SelectListView selectList;

    private String batchId;
    private QueryUserInfoRes.Data userInfo;
    /**
     * Region data for the address pickers; stays null until showAreaList is called.
     */
    private AreaListRes.Body areaBody;
    private PerfectInfoPresenter presenter;
    /**
     * Request codes that onActivityResult uses to route a picker result to the residence (1000),
     * station (1001) or company (1002) group, or to handle the upload screen (1003).
     */
    private int REQUEST_AREA = 1000;
    private int REQUEST_RESIDENT = 1001;
    private int REQUEST_COMPANY = 1002;
    private int REQUEST_UPLOAD = 1003;
    /**
     * Filled lazily by getRelationOptions; positions must stay stable because relationIndex
     * indexes into this list.
     */
    private ArrayList<String> relationOptions = new ArrayList<String>();
    /**
     * -1 means no relation has been chosen or matched yet in the selection list.
     */
    private int relationIndex = -1;
    /**
     * Set once the upload screen comes back cancelled after a successful save, so leaving
     * afterwards still reports RESULT_OK.
     */
    private boolean profileSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and views must be bound before
        // the presenter can call setUserInfo, which writes into them.
        setContentView(R.layout.perfect_info_activity);
        initViews();
        presenter = new PerfectInfoPresenter();
        presenter.attachView(this);
        presenter.queryUserInfo();
    }

    private void initViews() {
        titleBar = (CTitle) findViewById(R.id.title);
        yearView = (TextView) findViewById(R.id.year);
        monthView = (TextView) findViewById(R.id.month);
        dayView = (TextView) findViewById(R.id.day);
        nameEdit = (CEditText) findViewById(R.id.editName);
        idCodeEdit = (CEditText) findViewById(R.id.idCode);
        qqEdit = (CEditText) findViewById(R.id.qq);
        residentProvinceView = (TextView) findViewById(R.id.residentProvince);
        residentCityView = (TextView) findViewById(R.id.residentCity);
        residentAreaView = (TextView) findViewById(R.id.residentArea);
        residentDetailEdit = (CEditText) findViewById(R.id.streetAddr);
        companyNameEdit = (CEditText) findViewById(R.id.company);
        salaryEdit = (CEditText) findViewById(R.id.monthSalary);
        companyAddressEdit = (CEditText) findViewById(R.id.company_streetAddr);
        emergencyRelationView = (TextView) findViewById(R.id.emergencyRelation);
        emergencyNameEdit = (CEditText) findViewById(R.id.emergency_contact_name);
        emergencyPhoneEdit = (CEditText) findViewById(R.id.emergency_contact_phone);
        employTimeLayout = (RelativeLayout) findViewById(R.id.employTime);
        emergencyContactLayout = (RelativeLayout) findViewById(R.id.emergency_contactR);
        areaLayout = (LinearLayout) findViewById(R.id.areaR);
        residentLayout = (LinearLayout) findViewById(R.id.residentR);
        companyAddrLayout = (LinearLayout) findViewById(R.id.companyAddr);
        stationProvinceView = (TextView) findViewById(R.id.stationProvince);
        stationCityView = (TextView) findViewById(R.id.stationCity);
        stationAreaView = (TextView) findViewById(R.id.stationArea);
        companyProvinceView = (TextView) findViewById(R.id.companyProvince);
        companyCityView = (TextView) findViewById(R.id.companyCity);
        companyAreaView = (TextView) findViewById(R.id.companyArea);
        nextButton = (Button) findViewById(R.id.btnNext);

        // The title bar's back button closes the screen the same way as the hardware back key,
        // with a result chosen by profileSaved.
        titleBar.setLeftBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finishWithResult(profileSaved);

            }
        });

        // Every input is right-aligned, so its text sits at the end of the row.
        nameEdit.getEditText().setGravity(Gravity.RIGHT);
        idCodeEdit.getEditText().setGravity(Gravity.RIGHT);
        qqEdit.getEditText().setGravity(Gravity.RIGHT);
        residentDetailEdit.getEditText().setGravity(Gravity.RIGHT);
        companyNameEdit.getEditText().setGravity(Gravity.RIGHT);
        salaryEdit.getEditText().setGravity(Gravity.RIGHT);
        companyAddressEdit.getEditText().setGravity(Gravity.RIGHT);
        emergencyNameEdit.getEditText().setGravity(Gravity.RIGHT);
        emergencyPhoneEdit.getEditText().setGravity(Gravity.RIGHT);

        // SalaryWatcher rejects malformed amounts by restoring the previous text; it is separate
        // from the emptiness watchers added next.
        salaryEdit.addWatcher(new SalaryWatcher());
        emergencyContactLayout.setOnClickListener(this);
        employTimeLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        residentLayout.setOnClickListener(this);
        companyAddrLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        addTextWatchers();
    }

    /**
     * Picker-driven TextViews are watched as well, so setText from onActivityResult or
     * setUserInfo also updates the button.
     */
    private void addTextWatchers() {

        // QQ is left out because it is optional and refreshNextButton does not check it.
        watchForChanges(nameEdit.getEditText());
        watchForChanges(idCodeEdit.getEditText());
        watchForChanges(residentProvinceView);
        watchForChanges(residentCityView);
        watchForChanges(residentAreaView);
        watchForChanges(residentDetailEdit.getEditText());
        watchForChanges(stationProvinceView);
        watchForChanges(stationCityView);
        watchForChanges(stationAreaView);
        watchForChanges(companyNameEdit.getEditText());
        watchForChanges(salaryEdit.getEditText());
        watchForChanges(yearView);
        watchForChanges(monthView);
        watchForChanges(dayView);
        watchForChanges(companyProvinceView);
        watchForChanges(companyCityView);
        watchForChanges(companyAreaView);
        watchForChanges(companyAddressEdit.getEditText());
        watchForChanges(emergencyRelationView);
        watchForChanges(emergencyNameEdit.getEditText());
        watchForChanges(emergencyPhoneEdit.getEditText());
    }

    /**
     * Each call adds a new listener; the view then re-evaluates the next button after every text
     * change, whether typed or set in code.
     */
    private void watchForChanges(TextView view) {
        view.addTextChangedListener(new EmptyWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshNextButton();
            }
        });
    }

    /**
     * 刷选完成按钮是否处于可用状态
     */
    final void refreshNextButton() {

        // Requires all fields except QQ and the entry date to be non-empty; the year, month and
        // day views are watched but not checked here. Content is not validated here, only
        // presence; format checks run when the button is pressed.
        if (nameEdit.getText().length() > 0
                && idCodeEdit.getText().length() > 0
                && residentProvinceView.length() > 0
                && residentCityView.length() > 0
                && residentAreaView.length() > 0
                && residentDetailEdit.getText().length() > 0
                && stationProvinceView.length() > 0
                && stationCityView.length() > 0
                && stationAreaView.length() > 0
                && companyNameEdit.getText().length() > 0
                && salaryEdit.getText().length() > 0
                && companyProvinceView.length() > 0
                && companyCityView.length() > 0
                && companyAreaView.length() > 0
                && companyAddressEdit.getText().length() > 0
                && emergencyRelationView.length() > 0
                && emergencyNameEdit.getText().length() > 0
                && emergencyPhoneEdit.getText().length() > 0
                ) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }


    /**
     * Both branches close the screen. Only the result code differs, and it depends on the
     * profileSaved flag.
     */
    private void finishWithResult(boolean profileSaved) {
        if (profileSaved) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.employTime) {//入职时间
            showDatePicker();
            return;
        }

        // The areaR row edits the residence address, residentR edits the station address and
        // companyAddr edits the company address; each passes the group's current names so the
        // picker can start at the current choice.
        if (v.getId() == R.id.areaR) {//现居住地址
            presenter.showProvCityPicker(areaBody, REQUEST_AREA, residentProvinceName, residentCityName, residentAreaName);
            return;
        }

        if (v.getId() == R.id.residentR) {
            presenter.showProvCityPicker(areaBody, REQUEST_RESIDENT, stationProvinceName, stationCityName, stationAreaName);
            return;
        }

        if (v.getId() == R.id.companyAddr) {
            presenter.showProvCityPicker(areaBody, REQUEST_COMPANY, companyProvinceName, companyCityName, companyAreaName);
            return;
        }

        if (v.getId() == R.id.emergency_contactR) {
            // Watchers are attached to the text inputs again before the relation list opens.
            addInputWatchers();
            // On first use, the index is recovered from the shown relation text by matching
            // against each option. If the view is still empty, contains("") is true for index 0,
            // so the first option is preselected.
            if (relationIndex == -1) {
                for (int i = 0; i < getRelationOptions().size(); i++) {
                    if (relationOptions.get(i).contains(emergencyRelationView.getText())) {
                        relationIndex = i;
                        break;
                    }
                }
            }
            // getRelationOptions is called before the list is read, so relationOptions is already
            // filled when the loop above indexes into it.
            showRelationList(getRelationOptions(), relationIndex);
            return;
        }

        if (v.getId() == R.id.btnNext) {
            // Checks run in order and stop at the first failure, which shows a toast; only when
            // name, ID number, salary and phone all pass is the save sequence started.
            if (!Validator.isAllCjk(nameEdit.getText())) {
                SingletonToast.getInstance().makeText(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u59d3\u540d", Toast.LENGTH_LONG).show();
            } else if (!Validator.isValidIdCard(idCodeEdit.getText())) {
                SingletonToast.getInstance().makeText(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7", Toast.LENGTH_LONG).show();
            } else if (Double.valueOf(salaryEdit.getText()) > 100000000) {
                SingletonToast.getInstance().makeText(this, "\u5de5\u8d44\u6708\u6536\u5165\u91d1\u989d\u8303\u56f40 ~ 100000000", Toast.LENGTH_LONG).show();
            } else if (!Validator.isValidPhone(emergencyPhoneEdit.getText().replace(" ", ""))) {
                SingletonToast.getInstance().makeText(this, getString(R.string.input_phone_invalid), Toast.LENGTH_LONG).show();
            } else {
                presenter.requestSalt();
            }
        }
    }

    /**
     * Shows the shared overlay list with selectIdx highlighted; choosing an item stores its index
     * and writes its label into the relation view, which triggers that view's watcher and
     * refreshes the next button, and both cancelling and choosing hide the list again.
     */
    public void showRelationList(ArrayList<String> data, int selectIdx) {
        selectList = (SelectListView) findViewById(R.id.selectedView);
        selectList.setData(data, selectIdx);
        selectList.setListen(new SelectListView.SelectListen() {

            @Override
            public void cancel() {
                selectList.setVisibility(View.GONE);
            }

            @Override
            public void selected(int id) {
                relationIndex = id;
                emergencyRelationView.setText(getRelationOptions().get(id));
                selectList.setVisibility(View.GONE);

            }
        });
        selectList.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the six relation labels from resources on first call and returns the same list
     * afterwards; the order fixes which index each label has.
     */
    private ArrayList<String> getRelationOptions() {
        if (relationOptions.size() == 0) {
            relationOptions.add(0, getString(R.string.parents));
            relationOptions.add(1, getString(R.string.spouse));
            relationOptions.add(2, getString(R.string.brother));
            relationOptions.add(3, getString(R.string.sister));
            relationOptions.add(4, getString(R.string.friend));
            relationOptions.add(5, getString(R.string.colleague));
        }

        return relationOptions;
    }

    /**
     * Opens the date dialog at the stored entry date, or at today when any part is missing, and on
     * confirmation stores the chosen parts and shows them in the three date views.
     */
    private void showDatePicker() {
        //设置默认时间
        int years;
        int months;
        int days;
        if (yearValue != null && monthValue != null && dayValue != null) {
            years = Integer.parseInt(yearValue);
            // Calendar months are zero-based while monthValue holds a 1-based month (the server
            // path stores "03" for March), so 3 becomes index 2 here.
            months = Integer.parseInt(monthValue) - 1;//月份从0开始索引
            days = Integer.parseInt(dayValue);
        } else {
            // Three separate Calendar instances are read; each returns the current date at its own
            // moment.
            years = Calendar.getInstance().get(Calendar.YEAR);
            months = Calendar.getInstance().get(Calendar.MONTH);
            days = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }

        ChooseDateDialog dialog = new ChooseDateDialog(this, years, months, days);
        dialog.setListener(new ChooseDateDialog.DateChoosedListener() {

            @Override
            public void choosed(int year, int month, int day) {
                // The chosen parts are stored without zero padding, so a month of 3 becomes "3",
                // unlike the padded server form.
                yearValue = String.valueOf(year);
                monthValue = String.valueOf(month);
                dayValue = String.valueOf(day);
                yearView.setText(year + "年");
                monthView.setText(month + "月");
                dayView.setText(day + "日");
            }
        });
        dialog.show();
    }

    /**
     * Adds watchers only to the typed inputs; the picker-driven TextViews are not included here.
     */
    public void addInputWatchers() {
        watchForChanges(nameEdit.getEditText());
        watchForChanges(idCodeEdit.getEditText());
        watchForChanges(qqEdit.getEditText());
        watchForChanges(residentDetailEdit.getEditText());
        watchForChanges(companyNameEdit.getEditText());
        watchForChanges(salaryEdit.getEditText());
        watchForChanges(companyAddressEdit.getEditText());
        watchForChanges(emergencyNameEdit.getEditText());
        watchForChanges(emergencyPhoneEdit.getEditText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The three address branches need RESULT_OK and non-null data; they copy the picked names
        // into both the name fields, used as the picker's next starting point, and the visible
        // views.
        if (requestCode == REQUEST_AREA && resultCode == RESULT_OK && data != null) {

            residentProvinceName = data.getStringExtra("provName");
            residentCityName = data.getStringExtra("cityName");
            residentAreaName = data.getStringExtra("areaName");

            residentProvinceView.setText(residentProvinceName);
            residentCityView.setText(residentCityName);
            residentAreaView.setText(residentAreaName);
        } else if (requestCode == REQUEST_RESIDENT && resultCode == RESULT_OK && data != null) {

            stationProvinceName = data.getStringExtra("provName");
            stationCityName = data.getStringExtra("cityName");
            stationAreaName = data.getStringExtra("areaName");

            stationProvinceView.setText(stationProvinceName);
            stationCityView.setText(stationCityName);
            stationAreaView.setText(stationAreaName);
        } else if (requestCode == REQUEST_COMPANY && resultCode == RESULT_OK && data != null) {
            companyProvinceName = data.getStringExtra("provName");
            companyCityName = data.getStringExtra("cityName");
            companyAreaName = data.getStringExtra("areaName");

            companyProvinceView.setText(companyProvinceName);
            companyCityView.setText(companyCityName);
            companyAreaView.setText(companyAreaName);
        } else if (requestCode == REQUEST_UPLOAD && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (requestCode == REQUEST_UPLOAD && resultCode == RESULT_CANCELED) {
            profileSaved = true;
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void setUserInfo(QueryUserInfoRes.Data data) {
        // A null profile leaves the form empty and editable.
        if (data != null) {
            this.userInfo = data;
            this.batchId = data.batchId;
            // Stored before the salary text is set, so getMaxIntegerDigits can derive its digit
            // cap from the server value.
            monthSalaryValue = data.monthSalary;

            nameEdit.setText(data.realName);
            idCodeEdit.setText(data.certNo);
            qqEdit.setText(data.qqNum);
            residentProvinceView.setText(data.residentProvince);
            residentCityView.setText(data.residentCity);
            residentAreaView.setText(data.residentArea);
            residentDetailEdit.setText(data.residentDetail);
            stationProvinceView.setText(data.stationProvince);
            stationCityView.setText(data.stationCity);
            stationAreaView.setText(data.stationArea);
            companyNameEdit.setText(data.company);
            salaryEdit.setText(data.monthSalary);
            // Moves the cursor to the end of the filled salary.
            salaryEdit.setSelection(salaryEdit.getText().length());
            // entryTime is parsed as epoch milliseconds and formatted as yyyy-MM-dd in the device
            // time zone; characters 0–3 give the year, 5–6 the month and 8–9 the day, all
            // zero-padded.
            if (data.entryTime != null) {
                entryDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(data.entryTime)));
                yearValue = entryDate.substring(0, 4);
                monthValue = entryDate.substring(5, 7);
                dayValue = entryDate.substring(8, 10);
                yearView.setText(yearValue + "年");
                monthView.setText(monthValue + "月");
                dayView.setText(dayValue + "日");
            }
            companyProvinceView.setText(data.companyProvince);
            companyCityView.setText(data.companyCity);
            companyAreaView.setText(data.companyArea);
            companyAddressEdit.setText(data.companyAddressDetail);
            emergencyRelationView.setText(data.emergencyRelation);
            emergencyNameEdit.setText(data.emergencyContactName);
            emergencyPhoneEdit.setText(data.emergencyRelationMobile);

            // Keeps the picker start values in line with the prefilled address views; otherwise
            // opening a picker would start from null names.
            copyAddresses(data);

            // Name and ID number come from the stored profile and are locked so they cannot be
            // edited.
            nameEdit.enabled(false);
            idCodeEdit.enabled(false);

            // Called explicitly after all fields are filled, so the button state reflects the
            // complete profile.
            refreshNextButton();
        }
    }

    /**
     * Copies the server's nine address parts into the picker-selection fields for the residence,
     * station and company groups.
     */
    private void copyAddresses(QueryUserInfoRes.Data data) {
        residentProvinceName = data.residentProvince;
        residentCityName = data.residentCity;
        residentAreaName = data.residentArea;

        stationProvinceName = data.stationProvince;
        stationCityName = data.stationCity;
        stationAreaName = data.stationArea;

        companyProvinceName = data.companyProvince;
        companyCityName = data.companyCity;
        companyAreaName = data.companyArea;
    }


    /**
     * Called after a successful save: locks name and ID number, then opens the upload screen whose
     * result onActivityResult handles under REQUEST_UPLOAD.
     */
    @Override
    public void onSaveSuccess() {
        nameEdit.enabled(false);
        idCodeEdit.enabled(false);

        Intent intent = new Intent(this, PerfectInfoUploadPicActivity.class);
        startActivityForResult(intent, REQUEST_UPLOAD);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the default back handling runs, so the caller receives the code
        // chosen by profileSaved.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(profileSaved);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getBatchId() {
        return batchId;
    }

    @Override
    public String getRealName() {
        return nameEdit.getText();
    }

    @Override
    public String getCertNo() {
        return idCodeEdit.getText();
    }

    @Override
    public String getQqNum() {
        return qqEdit.getText();
    }

    /**
     * The address getters return what the views show, whether it came from the server profile or
     * from a picker result.
     */
    @Override
    public String getResidentProvince() {
        return residentProvinceView.getText().toString();
    }

    @Override
    public String getResidentCity() {
        return residentCityView.getText().toString();
    }

    @Override
    public String getResidentArea() {
        return residentAreaView.getText().toString();
    }

    @Override
    public String getResidentDetail() {
        return residentDetailEdit.getText();
    }

    @Override
    public String getCompany() {
        return companyNameEdit.getText();
    }

    @Override
    public String getStationProvince() {
        return stationProvinceView.getText().toString();
    }

    @Override
    public String getStationCity() {
        return stationCityView.getText().toString();
    }

    @Override
    public String getStationArea() {
        return stationAreaView.getText().toString();
    }

    /**
     * Returns the field's current text, not monthSalaryValue.
     */
    @Override
    public String getMonthSalary() {
        return salaryEdit.getText();
    }

    @Override
    public String getEntryTime() {
        // Server-filled parts are zero-padded ("03") while picker parts are plain ("3"), so the
        // joined string may take either form. With no date from the server or the picker it is "".
        if (yearValue == null) {
            return "";
        }
        return yearValue + "-" + monthValue + "-" + dayValue;
    }

    @Override
    public String getCompanyProvince() {
        return companyProvinceView.getText().toString();
    }

    @Override
    public String getCompanyCity() {
        return companyCityView.getText().toString();
    }

    @Override
    public String getCompanyArea() {
        return companyAreaView.getText().toString();
    }

    @Override
    public String getCompanyAddressDetail() {
        return companyAddressEdit.getText();
    }

    @Override
    public String getEmergencyRelation() {
        return emergencyRelationView.getText().toString();
    }

    @Override
    public String getEmergencyContactName() {
        return emergencyNameEdit.getText();
    }

    @Override
    public String getEmergencyRelationMobile() {
        return emergencyPhoneEdit.getText();
    }

    /**
     * Only stores the region data; it is used the next time an address row is tapped.
     */
    @Override
    public void showAreaList(AreaListRes.Body body) {
        areaBody = body;
    }

    /**
     * Rejects a salary edit by restoring the text captured just before the change: a second dot
     * typed at the end, more than two decimals, too many integer digits, a lone dot, or two
     * leading zeros.
     */
    class SalaryWatcher implements TextWatcher {
        /**
         * Snapshot of the field's content taken in beforeTextChanged, so a rejected edit can be
         * undone.
         */
        private StringBuilder previousValue;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousValue = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            // For example "12.345" fails hasMoreThanTwoDecimals because the dot at index 2 is
            // before length − 3 = 3.
            if (hasSecondDotAtEnd(content) || hasMoreThanTwoDecimals(content) || exceedsIntegerDigits(content)
                    || isLoneDot(content) || hasLeadingZeros(content)) {
                // Setting the text fires this watcher again on the restored content.
                salaryEdit.setText(previousValue.toString());
                salaryEdit.setSelection(salaryEdit.getText().length());
            } else {
                // Once an edit is accepted, the server-derived digit cap is dropped and
                // getMaxIntegerDigits falls back to 9.
                monthSalaryValue = "";
            }
        }

    }

    /**
     * True only when the last character is a dot and an earlier dot exists. "1.2." has its first
     * dot at 1 and last at 3, so it is true; "1." gives false; "" gives false because both indexOf
     * and length − 1 are −1.
     */
    private boolean hasSecondDotAtEnd(String input) {
        return input.indexOf(".") != input.length() - 1 && input.lastIndexOf(".") == input.length() - 1;
    }

    /**
     * Counts characters after the first dot. "1.23" has its dot at 1, which is not below 4 − 3 =
     * 1, so it passes; "1.234" has its dot at 1 < 2, so it is rejected.
     */
    private boolean hasMoreThanTwoDecimals(String input) {
        return input.indexOf(".") != -1 && input.indexOf(".") < input.length() - 3;
    }

    /**
     * A cap of 0 arises when the server salary starts with a dot, such as ".5", whose integer part
     * is empty; 9 is used instead.
     */
    private boolean exceedsIntegerDigits(String input) {
        int maxDigits = getMaxIntegerDigits();
        if (maxDigits == 0) {
            maxDigits = 9;
        }
        // With a cap of 9, "1234567890" has no dot and length 10, so it is rejected, while
        // "123456789.5" has its dot at 9, not ≥ 10, so it passes.
        return (input.indexOf(".") >= maxDigits + 1) || (input.indexOf(".") == -1 && input.length() > maxDigits);
    }

    /**
     * Returns the integer-digit length of the server salary when one is kept, for example 5 for
     * "12345.67" or 4 for "8000", and otherwise 9.
     */
    protected int getMaxIntegerDigits() {
        int length = 9;
        if (monthSalaryValue != null && !"".equals(monthSalaryValue)) {
            // split on an escaped dot takes the digits before the first dot.
            length = monthSalaryValue.contains(".") ? monthSalaryValue.split("\\.")[0].length() : monthSalaryValue.length();
        }
        return length;
    }

    /**
     * A bare "." would make the Double.valueOf salary check fail, so it is never kept.
     */
    private boolean isLoneDot(String input) {
        return ".".equals(input);
    }

    /**
     * Looks only at the first two characters: "00" and "001" are rejected, while "0", "05" and
     * "0.5" pass.
     */
    private boolean hasLeadingZeros(String input) {
        int firstTwoZeros = 0;
        if (input.length() > 1) {
            if (input.charAt(0) == '0') {
                firstTwoZeros++;
            }
            if (input.charAt(1) == '0') {
                firstTwoZeros++;
            }
        }
        return firstTwoZeros > 1;
    }

    /**
     * No-op TextWatcher, so watchForChanges only has to override afterTextChanged.
     */
    class EmptyWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}

/*
 * Lets a user create or edit a factory's basic details on one form, then opens a certification
 * screen for the saved factory. Before the layout is built, onCreate fills the option lists and
 * starts loading the province, city and district lists. For an existing factory, that load's
 * callback queries the model, and onQueryBaseinfo maps the reply into form fields and picker
 * indexes. Each picker choice is held as an index field, with -1 meaning unset, and submit
 * validates the form, turns the indexes back into server codes and sends them to the model. Model
 * results come back through the Factory_Observer callbacks, with the activity attached between
 * onResume and onPause.
 */
package com.caldalor.sales.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.CityBean;
import com.caldalor.sales.model.bean.FactoryBean;
import com.caldalor.sales.model.bean.FactoryDetailsBean;
import com.caldalor.sales.model.item.Model_Factory;
import com.caldalor.sales.util.CityLoadTask;
import com.caldalor.sales.util.SimpleTextWatcher;
import com.caldalor.sales.util.Validator;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.StringUtils;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;

public class FactoryBaseInfoActivity extends BaseActivity implements Model_Factory.Factory_Observer{
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.tv_nameError)
    TextView tv_nameError;
    @BindView(R.id.edt_station)
    EditText edt_station;
    @BindView(R.id.edt_address)
    EditText edt_address;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.tv_phoneError)
    TextView tv_phoneError;
    @BindView(R.id.edt_minSalary)
    EditText edt_minSalary;
    @BindView(R.id.edt_maxSalary)
    EditText edt_maxSalary;
    @BindView(R.id.edt_info)
    EditText edt_info;
    @BindView(R.id.tv_infoCounter)
    TextView tv_infoCounter;
    @BindView(R.id.edt_mark)
    EditText edt_mark;
    @BindView(R.id.tv_markCounter)
    TextView tv_markCounter;

    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.edt_area)
    EditText edt_area;
    @BindView(R.id.tv_acapital) TextView tv_acapital;
    @BindView(R.id.tv_dimensions) TextView tv_dimensions;
    @BindView(R.id.tv_type) TextView tv_type;
    @BindView(R.id.tv_industryType) TextView tv_industryType;
    @BindView(R.id.tv_insurance) TextView tv_insurance;
    @BindView(R.id.tv_insuranceTimes) TextView tv_insuranceTimes;
    @BindView(R.id.tv_accommodation) TextView tv_accommodation;
    @BindView(R.id.tv_nightWork) TextView tv_nightWork;
    @BindView(R.id.tv_outsourcing) TextView tv_outsourcing;
    @BindView(R.id.tv_payBank) TextView tv_payBank;
    @BindView(R.id.tv_payDay) TextView tv_payDay;

    @BindView(R.id.scrollview) ScrollView scrollview;
    private Model_Factory factoryModel;
    private String factoryId;
    /**
     * Both pickers report to the shared pickerListener, and pickerMode decides which field a
     * reported choice is written to.
     */
    private com.bigkoo.pickerview.OptionsPickerView<String> optionPicker;
    private com.bigkoo.pickerview.OptionsPickerView<CityBean> areaPicker;

    /**
     * The three area lists are nested in parallel: cityList.get(p) holds the cities of
     * provinceList.get(p), and districtList.get(p).get(c) holds the districts of that city. They
     * stay null until CityLoadTask reports back.
     */
    private ArrayList<CityBean> provinceList;
    private ArrayList<ArrayList<CityBean>> cityList;
    private ArrayList<ArrayList<ArrayList<CityBean>>> districtList;

    /**
     * These option lists are filled once by LoadOptionsTask before super.onCreate runs, and are
     * then only read. A stored index is a position in one of these lists.
     */
    private ArrayList<String> natureOptions = new ArrayList<>(); //性质
    private ArrayList<String> yesNoOptions = new ArrayList<>();
    private ArrayList<String> industryTypeOptions = new ArrayList<>();
    private ArrayList<String> scaleOptions = new ArrayList<>();

    private ArrayList<String> insuranceTimeOptions = new ArrayList<>();
    private ArrayList<String> capitalOptions = new ArrayList<>();
    private ArrayList<String> capitalUnitOptions = new ArrayList<>();
    private ArrayList<String> paydayOptions = new ArrayList<>();
    /**
     * bankIds and bankNames are parallel lists, so the name at position i belongs to the id at
     * position i. Both are replaced from BanksActivity results and appended to by fillForm.
     */
    private ArrayList<String> bankIds = new ArrayList<>();
    private ArrayList<String> bankNames = new ArrayList<>();

    private int pickerMode = 0; // 0 - none, 1 - area, 3 - capital, 4..12 - single option pickers


    /**
     * Every selection index starts at -1, meaning nothing is chosen. checkSelected rejects -1 in
     * submit, and the picker gets -1 as the current position.
     */
    private int natureIndex = -1;
    private int capitalIndex = -1;
    private int capitalUnitIndex = -1;
    private int insuranceTimeIndex = -1;

    private int scaleIndex = -1;
    private int industryTypeIndex = -1;
    private int paydayIndex = -1;
    private int outsourcingIndex = -1;
    private int nightWorkIndex = -1;
    private int accommodationIndex = -1;
    private int socialSecurityIndex = -1;

    /**
     * These index into the nested area lists in order: provinceIndex picks the province, cityIndex
     * the city within it, and areaIndex the district within that city.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int areaIndex = -1;

    /**
     * A format string taking one integer, the current character count of the info or remark field.
     */
    private String counterFormat = "";
    @Override
    protected void initViews() {
        super.initViews();
        // A missing or empty id puts the form into add mode. In that case the title says add, no
        // query is made, and submit sends a null id.
        factoryId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(factoryId)){
            headTitle.setText(getString(R.string.factory_add));
        }else {
            headTitle.setText(getString(R.string.factory_update));
        }

        optionPicker = new com.bigkoo.pickerview.OptionsPickerView<>(this);
        // Both pickers get the same a(false) call and the same listener, so a choice from either
        // one goes through PickerListener and is routed by pickerMode.
        optionPicker.a(false);
        optionPicker.setOnoptionsSelectListener(pickerListener);

        areaPicker = new com.bigkoo.pickerview.OptionsPickerView<>(this);
        areaPicker.a(false);
        areaPicker.setOnoptionsSelectListener(pickerListener);
        counterFormat = getString(R.string.factory_counterFormat);
        // The counters start at 0 and are rewritten after every edit with the new length, for
        // example 12 characters gives String.format(counterFormat, 12).
        tv_infoCounter.setText(String.format(counterFormat,0));
        tv_markCounter.setText(String.format(counterFormat,0));

        edt_info.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tv_infoCounter.setText(String.format(counterFormat,s.length()));
            }
        });

        edt_mark.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tv_markCounter.setText(String.format(counterFormat,s.length()));
            }
        });

        edt_name.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // While the user types, the name is checked without the empty test, so an empty
                // name still fails the length rule and shows the error. Right alignment is kept
                // for a single line; once the text wraps, it switches to left alignment.
                validateName(false);
                if (edt_name.getLineCount() > 1){
                    edt_name.setGravity(Gravity.LEFT);
                }else {
                    edt_name.setGravity(Gravity.RIGHT);
                }
            }
        });

        edt_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the name field runs the same non-empty-check validation as typing does.
                if (!hasFocus){
                    validateName(false);
                }
            }
        });

        edt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the phone error. On losing focus, an empty field is
                // accepted, but submit still rejects it. A non-empty value must match the pattern:
                // "021-12345678" passes (0, two more digits, a hyphen, eight digits), while
                // "12345678" fails because the leading 0 and the hyphen are required.
                if (hasFocus){
                    tv_phoneError.setVisibility(View.GONE);
                }else {
                    if (!TextUtils.isEmpty(edt_phone.getText().toString()) && !Validator.matchesRegex(edt_phone.getText().toString(),"^(0\\d{2,3}-)\\d{7,11}$")) {
                        tv_phoneError.setVisibility(View.VISIBLE);
                        tv_phoneError.setText(R.string.factory_phone_error);
                    }else {
                        tv_phoneError.setVisibility(View.GONE);
                    }
                }
            }
        });

        edt_station.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same one-line-right, wrapped-left alignment rule as the name field.
                if (edt_station.getLineCount() > 1){
                    edt_station.setGravity(Gravity.LEFT);
                }else {
                    edt_station.setGravity(Gravity.RIGHT);
                }
            }
        });
        // All pickable fields and the next button are handled in onClick, which dispatches on the
        // view id.
        tv_area.setOnClickListener(this);
        tv_acapital.setOnClickListener(this);
        tv_accommodation.setOnClickListener(this);
        tv_dimensions.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_industryType.setOnClickListener(this);
        tv_insurance.setOnClickListener(this);
        tv_insuranceTimes.setOnClickListener(this);
        tv_nightWork.setOnClickListener(this);
        tv_outsourcing.setOnClickListener(this);
        tv_payBank.setOnClickListener(this);
        tv_payDay.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initListeners() {
        // factoryModel must be set before the city-load callback can call queryBaseinfo on it, and
        // before onResume attaches to it.
        factoryModel = (Model_Factory) modelManager.getModel(ModelApi.ModelType.MODEL_FACTORY);
        // Only an existing factory is queried, once the area lists have loaded (see onCreate). A
        // new one starts with an empty form.
        if (!TextUtils.isEmpty(factoryId)) {
            showLoading();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_factory_baseinfo;
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 8888 with both lists present is used. Both lists are then
        // replaced entirely, not merged, and the label shows every name followed by a space.
        if (requestCode == 8888 && resultCode == Activity.RESULT_OK){
            if (data != null && data.getStringArrayListExtra("ids") != null && data.getStringArrayListExtra("names") != null) {
                bankIds.clear();
                bankIds.addAll(data.getStringArrayListExtra("ids"));
                bankNames.clear();
                bankNames.addAll(data.getStringArrayListExtra("names"));
                StringBuilder builder = new StringBuilder();
                for (String name : bankNames){
                    builder.append(name).append(" ");
                }
                tv_payBank.setText(builder.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any picker opens or submit runs, so it does not cover the
        // picker.
        hideKeyboard();
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_next:
                submit();
                break;
            case R.id.tv_area:
                // Pressing the area field while another mode is active hides the option picker if
                // e() is true, switches to mode 1 and shows the area picker at the stored indexes.
                // Pressing it again in mode 1 calls f() when e() is true, otherwise it shows the
                // picker again.
                if (pickerMode != 1){
                    if (optionPicker.e()){
                        optionPicker.f();
                    }
                    pickerMode = 1;
                    areaPicker.a(provinceList, provinceIndex,cityList,cityIndex,districtList,areaIndex);
                    areaPicker.a(getString(R.string.factory_area));
                } else {
                    if (areaPicker.e()) {
                        areaPicker.f();
                    } else {
                        areaPicker.a(provinceList, provinceIndex,cityList,cityIndex,districtList,areaIndex);
                        areaPicker.a(getString(R.string.factory_area));
                    }
                }
                break;
            case R.id.tv_acapital:
                // The capital field uses the option picker with two columns, amount and unit.
                // Switching into mode 3 first runs f() on whichever picker reports e(), then shows
                // both columns at the stored capital and unit indexes.
                if (pickerMode != 3){
                    if (optionPicker.e()){
                        optionPicker.f();
                    }
                    if (areaPicker.e()){
                        areaPicker.f();
                    }
                    pickerMode = 3;
                    optionPicker.a(capitalOptions,capitalIndex,capitalUnitOptions,capitalUnitIndex);
                    optionPicker.a(getString(R.string.factory_capital));
                } else {
                    if (optionPicker.e()) {
                        optionPicker.f();
                    } else {
                        optionPicker.a(capitalOptions,capitalIndex,capitalUnitOptions,capitalUnitIndex);
                        optionPicker.a(getString(R.string.factory_capital));
                    }
                }
                break;
            case R.id.tv_dimensions:
                // Modes 4 to 12 each use one column on the shared option picker. The insurance,
                // accommodation, night-work and outsourcing fields all reuse yesNoOptions, and
                // each has its own mode so the choice lands in its own index.
                showOptionPicker(4, scaleIndex,scaleOptions,getString(R.string.factory_dimensions));
                break;
            case R.id.tv_type:
                showOptionPicker(5, natureIndex,natureOptions,getString(R.string.factory_type));
                break;
            case R.id.tv_industryType:
                showOptionPicker(6, industryTypeIndex,industryTypeOptions,getString(R.string.factory_industryType));
                break;
            case R.id.tv_insurance:
                showOptionPicker(7, socialSecurityIndex,yesNoOptions,getString(R.string.factory_insurance));
                break;
            case R.id.tv_insuranceTimes:
                showOptionPicker(8, insuranceTimeIndex,insuranceTimeOptions,getString(R.string.factory_insuranceTimes));
                break;
            case R.id.tv_accommodation:
                showOptionPicker(9, accommodationIndex,yesNoOptions,getString(R.string.factory_accommodation));
                break;
            case R.id.tv_nightWork:
                showOptionPicker(10, nightWorkIndex,yesNoOptions,getString(R.string.factory_nightWork));
                break;
            case R.id.tv_outsourcing:
                showOptionPicker(11, outsourcingIndex,yesNoOptions,getString(R.string.factory_outsourcing));
                break;
            case R.id.tv_payBank:
                // Opens bank selection with the currently chosen ids. The choice comes back
                // through onActivityResult.
                BanksActivity.start(this, bankIds);
                break;
            case R.id.tv_payDay:
                showOptionPicker(12, paydayIndex,paydayOptions,getString(R.string.factory_payday));
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The option lists are filled here, before super.onCreate. The city load starts early, and
        // until it finishes the area lists are null; an existing factory is queried after it.
        new LoadOptionsTask().doInBackground();
        // The area lists are set only when this task reports. The existing-factory query is sent
        // from here, so fillForm never runs before provinceList, cityList and districtList exist.
        new CityLoadTask().setListener(new CityLoadTask.OnCityLoadListener() {
            @Override
            public void onLoaded(CityLoadTask.CityData dataResult) {
                provinceList = dataResult.getProvinces();
                cityList = dataResult.getCities();
                districtList = dataResult.getDistricts();
                if (!TextUtils.isEmpty(factoryId)) {
                    factoryModel.queryBaseInfo(factoryId);
                }
            }
        }).execute();
        // super.onCreate runs last, after the option lists are filled and the city load has
        // started.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        factoryModel.detach(this);
    }

    @Override
    public void onResult(ModelApi model, ErrorCallback.ErrorCode errorCode) {

    }

    @Override
    public void onQueryBaseinfo(FactoryDetailsBean result) {
        // A missing reply, missing data or missing factory info counts as a network failure. If
        // the activity is still alive, a message dialog is shown and its button closes the screen,
        // because the form cannot be edited without the stored details.
        if (result == null  || result.getData() == null || result.getData().getmFactoryInfo() ==null){
            hideLoading();
            if (!isFinishing()){
                MessageDialog.showMessage(this, getString(R.string.msg_err_poor_network), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

        }else {
            // The form is filled before the loading indicator is hidden, so the user does not see
            // a half-filled form.
            fillForm(result.getData().getmFactoryInfo());
            hideLoading();
        }
    }

    @Override
    public void onUpdateBaseinfo(FactoryDetailsBean result) {
        if (result != null && result.getData() != null && result.getData().getmFactoryInfo() != null){
            hideLoading();
            // isUpdate has to be read before factoryId is overwritten with the id from the server.
            // Otherwise an add would be reported as an update, since the new id is never empty.
            boolean isUpdate = !TextUtils.isEmpty(factoryId);
            factoryId = result.getData().getmFactoryInfo().getFactoryId();
            FactoryCertificationActivity.open(this, factoryId, isUpdate);
            finish();
        }else {
            // On failure, the server's message is shown when a reply exists, otherwise the
            // network-error text. The form stays open so the user can resubmit.
            MessageDialog.showMessage(this, result != null ? result.getResultMsg() : getString(R.string.msg_err_poor_network));
        }
        hideLoading();
    }

    /**
     * Copies a server record into the form. Numeric codes are turned into list positions and shown
     * as text, and the area codes are looked up in the loaded area lists.
     */
    private void fillForm(FactoryDetailsBean.DetailsEntity details){
        edt_name.setText(details.getFactoryName());
        edt_station.setText(details.getStationName());
        edt_address.setText(details.getfPhyStreet());
        edt_phone.setText(details.getfPhone());
        edt_mark.setText(details.getRemark());
        edt_info.setText(details.getfCase());
        edt_minSalary.setText(details.getfMinWage());
        edt_maxSalary.setText(details.getfMaxWage());
        edt_area.setText(details.getfPhyPlace());

        // Amount and unit both write their text into tv_acapital on their own. Only when both are
        // found does the label get the two joined together, for example capitalOptions[1] followed
        // by capitalUnitOptions[0].
        capitalIndex = setOneBasedOption(details.getfCapital(), capitalOptions,tv_acapital);
        capitalUnitIndex = setOneBasedOption(details.getfCapitalUnit(),capitalUnitOptions,tv_acapital);
        if (capitalIndex != -1 && capitalUnitIndex != -1){
            tv_acapital.setText(capitalOptions.get(capitalIndex) + capitalUnitOptions.get(capitalUnitIndex));
        }

        scaleIndex = setOneBasedOption(details.getfScale(), scaleOptions,tv_dimensions);
        natureIndex = setOneBasedOption(details.getfNature(), natureOptions,tv_type);
        industryTypeIndex = setOneBasedOption(details.getfIndustry(), industryTypeOptions,tv_industryType);
        // The yes/no fields are stored zero-based on the server, so code 0 maps to position 0. The
        // other codes are one-based.
        socialSecurityIndex = setZeroBasedOption(details.getfSocialSecurity(), yesNoOptions,tv_insurance);
        insuranceTimeIndex = setOneBasedOption(details.getfSecurityTime(), insuranceTimeOptions,tv_insuranceTimes);
        accommodationIndex = setZeroBasedOption(details.getfStay(), yesNoOptions,tv_accommodation);
        nightWorkIndex = setZeroBasedOption(details.getfNightShift(), yesNoOptions,tv_nightWork);
        outsourcingIndex = setZeroBasedOption(details.getfOutsourcing(), yesNoOptions,tv_outsourcing);
        paydayIndex = setOneBasedOption(details.getfPayday(), paydayOptions,tv_payDay);

        // Up to three stored banks are appended in order to the parallel id and name lists, and
        // the label shows each name followed by a space.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(details.getfBankId1())){
            bankIds.add(details.getfBankId1());
            bankNames.add(details.getfBankName1());
            builder.append(details.getfBankName1()).append(" ");
        }

        if (!TextUtils.isEmpty(details.getfBankId2())){
            bankIds.add(details.getfBankId2());
            bankNames.add(details.getfBankName2());
            builder.append(details.getfBankName2()).append(" ");
        }

        if (!TextUtils.isEmpty(details.getfBankName3())){
            bankIds.add(details.getfBankId3());
            bankNames.add(details.getfBankName3());
            builder.append(details.getfBankName3()).append(" ");
        }
        tv_payBank.setText(builder.toString());

        // The district is only looked up when the province is found, and within that province's
        // city when the city is found. So cityList.get(-1) and similar calls never happen.
        provinceIndex = findCityIndex(provinceList,details.getfPhyState());
        if (provinceIndex != -1) {
            cityIndex = findCityIndex(cityList.get(provinceIndex), details.getfPhyCity());
            if (cityIndex != -1) {
                areaIndex = findCityIndex(districtList.get(provinceIndex).get(cityIndex), details.getfPhyArea());
            }
        }

        // The area label is written only when all three levels are found. Otherwise the area index
        // fields are cleared.
        if (provinceIndex != -1 && cityIndex != -1 && areaIndex != -1){
            updateAreaText();
        } else{
            provinceIndex = cityIndex = cityIndex = -1;
        }

    }

    /**
     * Turns a one-based server code into a list position. For example, code 3 shows list.get(2)
     * and returns 2. Code 0, a negative code or a code above the list size leaves the text as it
     * was and returns -1.
     */
    private int setOneBasedOption(int num, ArrayList<String> list, TextView tv){
        if (num > 0 && num <= list.size()){
            tv.setText(list.get(num - 1));
            return num - 1;
        }
        return -1;
    }

    /**
     * Zero-based variant: code 0 returns position 0, and any code outside 0 to size-1 returns -1
     * without touching the text.
     */
    private int setZeroBasedOption(int num, ArrayList<String> list, TextView tv){
        if (num >= 0 && num < list.size()){
            tv.setText(list.get(num));
            return num;
        }
        return -1;
    }

    @Override
    public void onUpdateCertification(boolean result, String msg) {

    }

    @Override
    public void onQueryList(FactoryBean result) {

    }

    /**
     * Reads each option array from resources into its list, adding to whatever the list already
     * holds. It is invoked only through the direct doInBackground call in onCreate.
     */
    private class LoadOptionsTask extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... params) {
            fillList(natureOptions, getResources().getStringArray(R.array.companyTypes));
            fillList(yesNoOptions, getResources().getStringArray(R.array.options));
            fillList(industryTypeOptions, getResources().getStringArray(R.array.industryTypes));
            fillList(scaleOptions, getResources().getStringArray(R.array.dimensions));
            fillList(insuranceTimeOptions, getResources().getStringArray(R.array.insuranceTimes));
            fillList(capitalOptions,getResources().getStringArray(R.array.acaptitals));
            fillList(capitalUnitOptions, getResources().getStringArray(R.array.acaptitalUnits));

            // Pay days are the numbers 1 to 30, so position 0 stands for day 1 and paydayIndex + 1
            // gives the day.
            for (int i=1;i<=30; i++){
                paydayOptions.add(String.valueOf(i));
            }
            return null;
        }

        private void fillList(ArrayList<String> list, String[] array){
            for (String str:array){
                list.add(str);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        factoryModel.attach(this);
    }

    /**
     * Turns a picker choice into the index fields for the current pickerMode. A column reported as
     * -1 is ignored, so the previous choice stays.
     */
    private class PickerListener implements com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener{

        @Override
        public void onOptionsSelect(int index1, int index2, int index3) {
            switch (pickerMode){
                case 1:
                    // The area is written only when all three columns are valid, and the label is
                    // rebuilt only if at least one of them changed.
                    if (index1 != -1 && index2 != -1 && index3 != -1){
                        if (provinceIndex != index1 || cityIndex != index2 || areaIndex != index3){
                            provinceIndex = index1;
                            cityIndex = index2;
                            areaIndex = index3;
                            updateAreaText();
                        }
                    }
                    break;
                case 3:
                    // Amount and unit are stored together, and the label always shows the amount
                    // text followed by the unit text.
                    if (index1 != -1 && index2 != -1){
                        if (capitalIndex != index1){
                            capitalIndex = index1;
                        }
                        if (capitalUnitIndex != index2){
                            capitalUnitIndex = index2;
                        }
                        tv_acapital.setText(capitalOptions.get(capitalIndex) + capitalUnitOptions.get(capitalUnitIndex));
                    }
                    break;
                case 4:
                    // Each one-column mode stores index1 in its own field and shows the text at
                    // that position in the list that was given to the picker.
                    if (index1 != -1){
                        scaleIndex = index1;
                        tv_dimensions.setText(scaleOptions.get(scaleIndex));
                    }
                    break;
                case 5:
                    if (index1 != -1){
                        natureIndex = index1;
                        tv_type.setText(natureOptions.get(natureIndex));
                    }
                    break;
                case 6:
                    if (index1 != -1){
                        industryTypeIndex = index1;
                        tv_industryType.setText(industryTypeOptions.get(industryTypeIndex));
                    }
                    break;
                case 7:
                    if (index1 != -1){
                        socialSecurityIndex = index1;
                        tv_insurance.setText(yesNoOptions.get(socialSecurityIndex));
                    }
                    break;
                case 8:
                    if (index1 != -1){
                        insuranceTimeIndex = index1;
                        tv_insuranceTimes.setText(insuranceTimeOptions.get(insuranceTimeIndex));
                    }
                    break;
                case 9:
                    if (index1 != -1){
                        accommodationIndex = index1;
                        tv_accommodation.setText(yesNoOptions.get(accommodationIndex));
                    }
                    break;
                case 10:
                    if (index1 != -1){
                        nightWorkIndex = index1;
                        tv_nightWork.setText(yesNoOptions.get(nightWorkIndex));
                    }
                    break;
                case 11:
                    if (index1 != -1){
                        outsourcingIndex = index1;
                        tv_outsourcing.setText(yesNoOptions.get(outsourcingIndex));
                    }
                    break;
                case 12:
                    if (index1 != -1){
                        paydayIndex = index1;
                        tv_payDay.setText(paydayOptions.get(paydayIndex));
                    }
                    break;
            }
        }
    }
    /**
     * This listener is created when the activity is constructed, so it already exists when
     * initViews registers it on both pickers.
     */
    private com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener pickerListener = new PickerListener();

    /**
     * If the field's mode is already active, this toggles: f() when e() is true, otherwise the
     * picker is shown again. If another mode was active, both pickers get f() when they report
     * e(), pickerMode switches, and the list is shown at curIndex with the title.
     */
    private void showOptionPicker(int mode, int curIndex, ArrayList<String> list, String title){
        if (pickerMode ==  mode){
            if (optionPicker.e()) {
                optionPicker.f();
            } else {
                optionPicker.a(list,curIndex);
                optionPicker.a(title);
            }
        }else {
            if (optionPicker.e()){
                optionPicker.f();
            }
            if (areaPicker.e()){
                areaPicker.f();
            }
            pickerMode = mode;
            optionPicker.a(list,curIndex);
            optionPicker.a(title);
        }
    }

    /**
     * Linear search by city code. The counter is increased before each comparison, so the first
     * element is position 0. A null or empty code returns -1, as does a code that is not found,
     * and if codes repeat the first match wins.
     */
    private int findCityIndex(ArrayList<CityBean> list, String code){
        if (!TextUtils.isEmpty(code)){
            int index = -1;
            for (CityBean bean : list){
                index ++;
                if (code.equals(bean.getCityCode())){
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Pass null or an empty id to add a new factory, or an existing id to edit that factory.
     */
    public static void start(Context context, String factoryId){
        Intent starter = new Intent();
        starter.setClass(context, FactoryBaseInfoActivity.class);
        starter.putExtra("id", factoryId);
        context.startActivity(starter);
    }

    /**
     * An index of -1 means nothing was chosen, so msg is shown as a toast and false is returned.
     */
    private boolean checkSelected(int index, String msg){
        if (index == -1){
            ToastUtils.showToast(this, msg);
            return false;
        }
        return true;
    }

    /**
     * With needCheckEmpty true, an empty name shows the error and fails at once. Otherwise, or for
     * a non-empty name, the name must reach a weighted length of 10. The error label is shown or
     * hidden to match the result.
     */
    private boolean validateName(boolean needCheckEmpty){
        String name = edt_name.getText().toString();
        if (needCheckEmpty){
            if (TextUtils.isEmpty(name)){
                tv_nameError.setVisibility(View.VISIBLE);
                return false;
            }else {
                tv_nameError.setVisibility(View.GONE);
            }
        }
        // Chinese characters count as two, others as one; at least 10 are required
        int total = 0;
        // Each character is matched one at a time against the CJK ideograph range. For example,
        // "ABC" plus two ideographs counts 1+1+1+2+2 = 7, which is below 10 and fails, while five
        // ideographs make exactly 10 and pass.
        for (int i=0; i<name.length(); i++){
            if (Validator.matchesRegex(String.valueOf(name.charAt(i)),"^[\\u4e00-\\u9fa5]+$")){
                total += 2;
            }else {
                total ++;
            }
        }

        if (total < 10){
            tv_nameError.setVisibility(View.VISIBLE);
            return false;
        }else {
            tv_nameError.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Needs all three area indexes to be valid for the loaded lists. It joins the province, city
     * and district names with no separator.
     */
    private void updateAreaText(){
        tv_area.setText(provinceList.get(provinceIndex).getCityName() + cityList.get(provinceIndex).get(cityIndex).getCityName() + districtList.get(provinceIndex).get(cityIndex).get(areaIndex).getCityName());
    }

    /**
     * Validates the form in a fixed order and stops at the first failure, which gets its own
     * message. Then it builds the entity from the current fields and indexes and sends it to the
     * model, and onUpdateBaseinfo handles the reply.
     */
    private void submit(){
        if (!validateName(true)) return;
        String name = StringUtils.clean(edt_name.getText().toString());
        String street = StringUtils.clean(edt_address.getText().toString());
        String phone = edt_phone.getText().toString();
        // Unlike the focus check, this one treats an empty phone as an error. It scrolls back to
        // the top so the user can see the error.
        if (TextUtils.isEmpty(phone) || !Validator.matchesRegex(phone,"^(0\\d{2,3}-)\\d{7,11}$")){
            tv_phoneError.setVisibility(View.VISIBLE);
            tv_phoneError.setText(R.string.factory_phone_error);
            scrollview.smoothScrollTo(0,0);
            return;
        }
        String minSalary = edt_minSalary.getText().toString();
        String maxSalary = edt_maxSalary.getText().toString();
        String info = StringUtils.clean(edt_info.getText().toString());

        // A valid areaIndex can only be set together with the province and city indexes, by the
        // picker or by fillForm. That is why only areaIndex is checked here before the three area
        // lists are read below.
        if (!checkSelected(areaIndex,getString(R.string.factory_area_empty))) return;
        if (!Validator.checkNotEmpty(this, street,getString(R.string.factory_address_empty))) return;
        if (!checkSelected(capitalIndex,getString(R.string.factory_capital_empty))) return;
        if (!checkSelected(scaleIndex,getString(R.string.factory_dimensions_empty))) return;
        if (!checkSelected(natureIndex,getString(R.string.factory_type_empty))) return;
        if (!checkSelected(industryTypeIndex,getString(R.string.factory_industryType_empty))) return;
        if (!checkSelected(socialSecurityIndex,getString(R.string.factory_insurance_empty))) return;
        if (!checkSelected(insuranceTimeIndex,getString(R.string.factory_insuranceTimes_empty))) return;
        if (!checkSelected(accommodationIndex,getString(R.string.factory_accommodation_empty))) return;
        if (!checkSelected(nightWorkIndex,getString(R.string.factory_nightWork_empty))) return;
        if (!checkSelected(outsourcingIndex,getString(R.string.factory_outsourcing_empty))) return;
        if (!checkPayBank()) return;
        if (!checkSelected(paydayIndex,getString(R.string.factory_payday_empty))) return;
        if (!Validator.checkNotEmpty(this, minSalary,getString(R.string.factory_min_empty))) return;
        if (!Validator.checkNotEmpty(this, maxSalary,getString(R.string.factory_max_empty))) return;
        if (!Validator.checkNotEmpty(this, info,getString(R.string.factory_info_empty))) return;

        // The loading indicator is shown before the request is sent and hidden in
        // onUpdateBaseinfo.
        showLoading();
        CityBean province = this.provinceList.get(this.provinceIndex);
        CityBean city = this.cityList.get(this.provinceIndex).get(this.cityIndex);
        CityBean area = this.districtList.get(this.provinceIndex).get(this.cityIndex).get(this.areaIndex);

        FactoryDetailsBean.DetailsEntity entity = new FactoryDetailsBean.DetailsEntity();
        entity.setId(factoryId);
        entity.setClientManagerName(UserInfo.getInstance().getName());
        entity.setClientManagerNo(UserInfo.getInstance().getUid());
        entity.setFactoryName(name);
        entity.setStationName(StringUtils.clean(edt_station.getText().toString()));
        entity.setfPhyState(province.getCityCode());
        entity.setfPhyStateName(province.getCityName());
        entity.setfPhyCity(city.getCityCode());
        entity.setfPhyCityName(city.getCityName());
        entity.setfPhyArea(area.getCityCode());
        entity.setfPhyAreaName(area.getCityName());
        entity.setfPhyPlace(StringUtils.clean(edt_area.getText().toString()));
        entity.setfPhyStreet(street);
        entity.setfPhone(phone);
        // One-based codes are the list position plus 1. For example, capital position 2 is sent as
        // 3, which matches what setOneBasedOption reverses when the form is loaded.
        entity.setfCapital(this.capitalIndex + 1);
        entity.setfCapitalUnit(this.capitalUnitIndex + 1);
        entity.setfScale(this.scaleIndex + 1);
        entity.setfNature(this.natureIndex + 1);
        entity.setfIndustry(this.industryTypeIndex + 1);
        entity.setfSocialSecurity(this.socialSecurityIndex); // socialSecurityIndex 从0开始
        entity.setfSecurityTime(this.insuranceTimeIndex + 1);
        // The accommodation, night-shift and outsourcing values are sent as raw positions, the
        // same as social security, to match setZeroBasedOption.
        entity.setfStay(this.accommodationIndex);
        entity.setfNightShift(this.nightWorkIndex);
        entity.setfOutsourcing(this.outsourcingIndex);
        entity.setfPayday(this.paydayIndex + 1);
        entity.setfMinWage(minSalary);
        entity.setfMaxWage(maxSalary);
        // At most the first three chosen banks are sent, into slots 1 to 3 in list order.
        // checkPayBank has already made sure there is at least one.
        if (this.bankIds.size() > 0){
            entity.setfBankId1(bankIds.get(0));
            entity.setfBankName1(bankNames.get(0));
        }

        if (this.bankIds.size() > 1){
            entity.setfBankId2(bankIds.get(1));
            entity.setfBankName2(bankNames.get(1));
        }

        if (this.bankIds.size() > 2){
            entity.setfBankId3(bankIds.get(2));
            entity.setfBankName3(bankNames.get(2));
        }

        entity.setfCase(info);
        entity.setRemark(StringUtils.clean(edt_mark.getText().toString()));
        // The same factoryId goes into both id fields, and it is null when a new factory is being
        // added.
        entity.setFactoryId(factoryId);
        factoryModel.updateBaseinfo(entity);

    }

    /**
     * At least one bank must be chosen. Otherwise a toast is shown and submit stops.
     */
    private boolean checkPayBank(){
        if (this.bankIds.size() < 1){
            ToastUtils.showToast(this, getString(R.string.factory_paybank_empty));
            return false;
        }
        return true;
    }
}

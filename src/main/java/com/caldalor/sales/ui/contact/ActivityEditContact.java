/*
 * Form for adding a contact to a store or editing an existing one, chosen by the contactOpenType
 * extra (2 for add, 1 for edit). initViews reads the extras and sets the title; initListeners
 * attaches to the contacts model and, in edit mode, pre-fills the fields. The save button runs an
 * ordered validation chain and then sends the contact through editContact. onEdtiContact returns
 * the saved bean to the caller in the contactInfo extra, which ActivityViewContact reads to
 * refresh itself. Each field's divider changes colour while that field has focus.
 */
package com.caldalor.sales.ui.contact;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.ContactDetailBean;
import com.caldalor.sales.model.bean.StoreContactBean;
import com.caldalor.sales.model.item.Model_Contacts;
import com.caldalor.sales.ui.store.StoreBaseActivity;
import com.caldalor.sales.util.Validator;
import com.caldalor.yyfqandroid.error.ErrorCallback;

/**
 * 商家联系人新增/编辑
 */

public class ActivityEditContact extends StoreBaseActivity implements Model_Contacts.Contact_Observer {
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.divider_name)
    View divider_name;
    @BindView(R.id.edt_position)
    EditText edt_position;
    @BindView(R.id.divider_position)
    View  divider_position;
    @BindView(R.id.edt_cellphone)
    EditText edt_cellphone;
    @BindView(R.id.divider_cellphone)
    View  divider_cellphone;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.divider_phone)
    View  divider_phone;
    @BindView(R.id.edt_wechat)
    EditText edt_wechat;
    @BindView(R.id.divider_wechat)
    View  divider_wechat;
    @BindView(R.id.edt_email)
    EditText edt_email;
    @BindView(R.id.divider_email)
    View  divider_email;
    @BindView(R.id.edt_address)
    EditText edt_address;
    @BindView(R.id.divider_address)
    View  divider_address;
    @BindView(R.id.edt_marks)
    EditText edt_marks;
    @BindView(R.id.divider_marks)
    View  divider_marks;
    @BindView(R.id.bt_save)
    Button bt_save;

    private Model_Contacts model3;
    /**
     * Forwarded by the list page in add mode; the detail page puts no storeId extra when it opens
     * edit mode.
     */
    private String storeId;
    // 1: edit an existing contact, 2: add a contact to the store
    private int openType;
    /**
     * Holds the bean from the contactInfo extra in edit mode and stays null in add mode until save
     * creates one. Save writes the form into this same object, so fields the form does not touch
     * keep their values.
     */
    private ContactDetailBean.ContactInfor contactInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_edit_contact;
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
    protected void initViews() {
        super.initViews();
        // These values are read here because initListeners uses openType, storeId and contactInfo
        // and depends on this method having run first.
        contactInfo = getIntent().getParcelableExtra("contactInfo");
        storeId = getExtraString("storeId");
        openType = getExtraInt("contactOpenType");
        if(openType == 1){
            headTitle.setText(R.string.str_edit_contact);
        }else {
            headTitle.setText(R.string.str_add_contact);
        }

        edt_name.setOnFocusChangeListener(focusListener);
        edt_position.setOnFocusChangeListener(focusListener);
        edt_cellphone.setOnFocusChangeListener(focusListener);
        edt_phone.setOnFocusChangeListener(focusListener);
        edt_wechat.setOnFocusChangeListener(focusListener);
        edt_email.setOnFocusChangeListener(focusListener);
        edt_marks.setOnFocusChangeListener(focusListener);
        edt_address.setOnFocusChangeListener(focusListener);

        bt_save.setOnClickListener(this);
    }

    /**
     * Field initializers run at construction, before initViews registers this listener, so it is
     * never null there. The focused field's divider switches to the highlight colour and goes back
     * to the plain divider colour on blur; ids not listed are ignored.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()){
                case R.id.edt_name:
                    divider_name.setBackgroundResource(hasFocus?R.color.color_c4ddf5:R.color.divider_f4f4f4);
                    break;
                case R.id.edt_position:
                    divider_position.setBackgroundResource(hasFocus?R.color.color_c4ddf5:R.color.divider_f4f4f4);
                    break;
                case R.id.edt_cellphone:
                    divider_cellphone.setBackgroundResource(hasFocus?R.color.color_c4ddf5:R.color.divider_f4f4f4);
                    break;
                case R.id.edt_phone:
                    divider_phone.setBackgroundResource(hasFocus?R.color.color_c4ddf5:R.color.divider_f4f4f4);
                    break;
                case R.id.edt_wechat:
                    divider_wechat.setBackgroundResource(hasFocus?R.color.color_c4ddf5:R.color.divider_f4f4f4);
                    break;
                case R.id.edt_email:
                    divider_email.setBackgroundResource(hasFocus?R.color.color_c4ddf5:R.color.divider_f4f4f4);
                    break;
                case R.id.edt_marks:
                    divider_marks.setBackgroundResource(hasFocus?R.color.color_c4ddf5:R.color.divider_f4f4f4);
                    break;
                case R.id.edt_address:
                    divider_address.setBackgroundResource(hasFocus?R.color.color_c4ddf5:R.color.divider_f4f4f4);
                    break;
            }
        }
    };

    @Override
    protected void initListeners() {
        model3 = (Model_Contacts) modelManager.getModel(ModelApi.ModelType.MODEL_CONTACTS);
        model3.attach(this);

        // Add mode with no store, edit mode with no bean, and any other open type are each
        // reported through showMessage.
        if(openType == 2){
            if (TextUtils.isEmpty(storeId)){
                showMessage(getString(R.string.store_error),true);
            }
        }else if(openType == 1){
            if (contactInfo == null){
                showMessage(getString(R.string.store_contact_no_exist),true);
            }else {
                // Pre-fill only; nothing is saved until the button is pressed.
                edt_name.setText(contactInfo.getName());
                edt_position.setText(contactInfo.getPosition());
                edt_cellphone.setText(contactInfo.getMobile());
                edt_phone.setText(contactInfo.getPhone());
                edt_wechat.setText(contactInfo.getWechat());
                edt_email.setText(contactInfo.getEmail());
                edt_marks.setText(contactInfo.getRemark());
                edt_address.setText(contactInfo.getAddr());
            }
        }else {
            showMessage(getString(R.string.unsupport_operation),true);
        }
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first on every click, including back.
        hideKeyboard();
        switch (v.getId()){
            case R.id.img_return:
                // With RESULT_CANCELED, neither the detail page nor the list page acts on the
                // result, since both check for RESULT_OK.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.bt_save:
                validateAndSave();
                break;
        }
    }

    /**
     * The checks are joined with &&, so they run in order: name, position, mobile, email, address,
     * landline, WeChat, remarks. The first check that returns false stops the rest, and the bean
     * is filled and sent only when all of them pass. The first five use checkPatternNotEmpty with
     * both a hint and an error message; the last three use checkPattern with only an error
     * message.
     */
    private void validateAndSave(){

        // Name and position accept only CJK ideographs and Latin letters, so a space fails. The
        // mobile pattern wants 11 digits starting with 1; for example, 13812345678 passes as 1,
        // then 38 from [36789][0-9], then eight digits. The landline pattern needs an area code
        // and a hyphen, so 010-1234567 passes and 1234567 does not.
        if(Validator.checkPatternNotEmpty(
                this,
                edt_name.getText().toString(),
                "^[\\u4e00-\\u9fa5a-zA-Z]+$",
                getString(R.string.store_contact_name_hint),
                getString(R.string.store_visit_name_error))
                && Validator.checkPatternNotEmpty(
                            this,
                            edt_position.getText().toString(),
                            "^[\\u4e00-\\u9fa5a-zA-Z]+$",
                            getString(R.string.store_contact_position_hint),
                            getString(R.string.store_visit_position_error))
                && Validator.checkPatternNotEmpty(
                            this,
                            edt_cellphone.getText().toString(),
                            "^1([36789][0-9]|4[57]|5[0-35-9])\\d{8}$",
                            getString(R.string.store_contact_cellphone_hint),
                            getString(R.string.store_contact_cellphone_error))
                && Validator.checkPatternNotEmpty(
                            this,
                            edt_email.getText().toString(),
                            "\\w+([-_.]\\w+)*@\\w+([-_.]\\w+)*\\.\\w+([-_.]\\w+)*",
                            getString(R.string.store_email_hint),
                            getString(R.string.store_email_error))
                && Validator.checkPatternNotEmpty(
                            this ,
                            edt_address.getText().toString(),
                            "^[\\u4e00-\\u9fa5a-zA-Z0-9\\(\\)（）-]+$",
                            getString(R.string.store_address_hint),
                            getString(R.string.store_address_error))
                && Validator.checkPattern(
                            this,
                            edt_phone.getText().toString(),
                            "^(0\\d{2,3}-)\\d{7,11}$",
                            getString(R.string.store_contact_phone_error))
                && Validator.checkPattern(
                            this,
                            edt_wechat.getText().toString(),
                            "^[a-zA-Z0-9_-]+$",
                            getString(R.string.store_contact_wechat_error))
                && Validator.checkPattern(
                            this,
                            edt_marks.getText().toString(),
                            "^[\\u4e00-\\u9fa5a-zA-Z0-9,.，。]+$",
                            getString(R.string.store_marks_error))){

            // Add mode starts from a fresh bean; edit mode updates the one that was passed in.
            if(contactInfo == null){
                contactInfo = new ContactDetailBean.ContactInfor();
            }

            contactInfo.setName(edt_name.getText().toString());
            contactInfo.setPosition(edt_position.getText().toString());
            // edt_phone holds the landline and edt_cellphone the mobile, matching the getPhone and
            // getMobile calls used for pre-fill.
            contactInfo.setPhone(edt_phone.getText().toString());
            contactInfo.setMobile(edt_cellphone.getText().toString());
            contactInfo.setWechat(edt_wechat.getText().toString());
            contactInfo.setEmail(edt_email.getText().toString());
            contactInfo.setAddr(edt_address.getText().toString());
            contactInfo.setRemark(edt_marks.getText().toString());

            // Loading is hidden in onEdtiContact when the model replies.
            showLoading();
            model3.editContact(storeId,contactInfo);
        }
    }

    /**
     * Only the edit reply is used here; the query callbacks are empty.
     */
    @Override
    public void onQueryContact(ContactDetailBean.ContactInfor contact, String resultMsg) {

    }

    @Override
    public void onQueryContacts(StoreContactBean bean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // attach runs whatever the openType, so detach is unconditional.
        model3.detach(this);
    }

    @Override
    public void onResult(ModelApi model, ErrorCallback.ErrorCode errorCode) {

    }

    @Override
    public void onEdtiContact(boolean isSusess, String resultMsg) {
        // The bean is attached whatever the outcome; the detail page reads it only when the result
        // code is RESULT_OK.
        hideLoading();
        Intent data = createResultIntent(isSusess);
        data.putExtra("contactInfo",contactInfo);
        showMessageWithResult(resultMsg,isSusess,data);
    }
}

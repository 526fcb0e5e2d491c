/*
 * Detail page for one contact. start opens it for result with a contact id and a view type;
 * initListeners fetches the contact through the contacts model, and onQueryContact fills the text
 * views. With view type 1, the top-right button opens ActivityEditContact in edit mode, and a
 * saved edit comes back as a bean that replaces the shown data without a new query. Leaving by the
 * back key or the return button reports RESULT_OK only when an edit came back, which is what makes
 * the list page reload.
 */
package com.caldalor.sales.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.ContactDetailBean;
import com.caldalor.sales.model.bean.StoreContactBean;
import com.caldalor.sales.model.item.Model_Contacts;
import com.caldalor.sales.ui.store.StoreBaseActivity;
import com.caldalor.yyfqandroid.error.ErrorCallback;

/**
 * 商家联系人详情
 */

public class ActivityViewContact extends StoreBaseActivity implements Model_Contacts.Contact_Observer {

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_position)
    TextView  tv_position;
    @BindView(R.id.tv_cellphone)
    TextView tv_cellphone;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_wechat)
    TextView tv_wechat;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_marks)
    TextView tv_remark;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.tv_storename)
    TextView tv_storename;



    // 1: the edit button is shown
    private int viewType = 2;
    private String contactId;
    /**
     * Number used by the call button: the mobile if present, otherwise the landline. It stays null
     * until fillViews runs.
     */
    private String phoneNumber;
    private Model_Contacts model4;

    private ContactDetailBean.ContactInfor contactInfo;

    /**
     * Set once an edit returns; finishWithResult uses it to choose the result code.
     */
    private boolean edited = false;

    public static void start(Activity context, int openType, String contactId){
        Intent intent = new Intent(context,ActivityViewContact.class);
        // This key spelling must match the one initViews reads.
        intent.putExtra("contactVIEWType",openType);
        intent.putExtra("contactId",contactId);
        // 为结果打开: 编辑过返回 RESULT_OK, 联系人列表据此重新加载
        context.startActivityForResult(intent,2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_contact;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_view_contact);
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewType = getExtraInt("contactVIEWType");

        if(viewType == 1){
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(R.drawable.icon_store_edit);
            rightImage.setOnClickListener(this);
        }else {
            // For other view types the button stays disabled, so it cannot open the editor.
            rightImage.setEnabled(false);
        }
        // bt_save is the call button on this page, not a save action.
        bt_save.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        contactId = getExtraString("contactId");
        // With no id the model is never attached, which is why onDestroy checks model4 for null.
        if(TextUtils.isEmpty(contactId)){
            showMessage(getString(R.string.store_contact_no_exist),true);
        }else {
            model4 = (Model_Contacts) modelManager.getModel(ModelApi.ModelType.MODEL_CONTACTS);
            model4.attach(this);
            showLoading();
            model4.queryContact(contactId);
        }
    }

    private void fillViews(){
        // For example, an empty mobile and a phone of 010-1234567 give phoneNumber 010-1234567.
        // contactInfo must be non-null here, and both callers set it just before.
        phoneNumber = TextUtils.isEmpty(contactInfo.getMobile()) ? contactInfo.getPhone() : contactInfo.getMobile();

        tv_name.setText(contactInfo.getName());
        tv_position.setText(contactInfo.getPosition());
        tv_cellphone.setText(contactInfo.getMobile());
        tv_phone.setText(contactInfo.getPhone());
        tv_wechat.setText(contactInfo.getWechat());
        tv_email.setText(contactInfo.getEmail());
        tv_remark.setText(contactInfo.getRemark());
        tv_address.setText(contactInfo.getAddr());
        tv_storename.setText(contactInfo.getBusinessName());
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the edit page (request 1111) with RESULT_OK and data are handled; if
        // the bean is missing, edited keeps its current value.
        if (resultCode == RESULT_OK && requestCode == 1111 && data != null){
            if (data.getParcelableExtra("contactInfo") == null){
                return;
            }else {
                edited = true;
                contactInfo = data.getParcelableExtra("contactInfo");
                fillViews();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_return:
                finishWithResult();
                break;
            case R.id.img_right:
                Intent intent = new Intent(this,ActivityEditContact.class);
                // The current bean is passed as it is; if the query has not returned yet it is
                // null, and the editor then reports the contact as missing.
                intent.putExtra("contactInfo",contactInfo);
                intent.putExtra("contactOpenType",1);
                startActivityForResult(intent,1111);
                break;
            case R.id.bt_save:
                if(!TextUtils.isEmpty(phoneNumber)){
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_CALL);
                    // ACTION_CALL dials straight away and needs the CALL_PHONE permission; with no
                    // number, a message is shown instead.
                    intent2.setData(Uri.parse("tel:"+phoneNumber));
                    startActivity(intent2);
                }else {
                    showMessage(getString(R.string.contacts_phone_empty),false);
                }
                break;
        }
    }

    private void finishWithResult(){
        // RESULT_OK makes the list page reload; any other result leaves its data as it is.
        if(edited){
            setResult(RESULT_OK);
        }else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it also goes through finishWithResult; a plain finish
        // would not report the edit.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishWithResult();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onQueryContact(ContactDetailBean.ContactInfor contact, String resultMsg) {
        hideLoading();
        // A null contact means the fetch gave nothing back, and resultMsg carries the model's
        // message.
        if (contact != null){
            this.contactInfo = contact;
            fillViews();
        }else {
            showMessage(resultMsg,true);
        }
    }

    @Override
    public void onQueryContacts(StoreContactBean bean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // model4 stays null when contactId was empty.
        if (model4 != null) {
            model4.detach(this);
        }
    }

    /**
     * Only the single-contact query is used here, so the other callbacks are empty.
     */
    @Override
    public void onResult(ModelApi model, ErrorCallback.ErrorCode errorCode) {

    }

    @Override
    public void onEdtiContact(boolean isSusess, String resultMsg) {

    }
}

/*
 * Shows a store's contacts as a sorted, sectioned list with a search box and a letter sidebar.
 * initListeners attaches this page to the contacts model and requests the list. onQueryContacts
 * then either shows an empty view or passes the entries to PinnedListSorter on a background task,
 * and the sorter's callback fills the adapter. Tapping a row opens ActivityViewContact, and the
 * top-right button opens ActivityEditContact in add mode. A RESULT_OK coming back from either page
 * triggers a fresh query.
 */
package com.caldalor.sales.ui.contact;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.ContactDetailBean;
import com.caldalor.sales.model.bean.StoreContactBean;
import com.caldalor.sales.model.item.Model_Contacts;
import com.caldalor.sales.ui.contact.adapters.ContactListAdapter;
import com.caldalor.sales.ui.store.StoreBaseActivity;
import com.caldalor.sales.util.PinnedListSorter;
import com.caldalor.sales.view.ContactListView;
import com.caldalor.sales.view.sortlistview.SideBar;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.ArrayList;

/**
 *
 * 商家联系人
 */

public class ActivityContact extends StoreBaseActivity implements Model_Contacts.Contact_Observer {


    /**
     * Not annotated, so it is found by hand in initViews; the generated unbinder binds only the
     * search box and the sidebar.
     */
    ContactListView listView;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.sidebar)
    SideBar sidebar;

    private Model_Contacts model2;
    private ContactListAdapter adapter;

    /**
     * Receives the sorter's output: the ordered entries, the section titles and the row where each
     * section starts. On the non-empty path loading is hidden only here, because onQueryContacts
     * leaves it showing while sorting runs.
     */
    private PinnedListSorter.SortCallback<StoreContactBean.ContactInfo> contactsCallback = new PinnedListSorter.SortCallback<StoreContactBean.ContactInfo>() {
        @Override
        public void onSorted(ArrayList<StoreContactBean.ContactInfo> data, ArrayList<String> sections, ArrayList<Integer> positions) {
            adapter.setData(data,sections,positions);
            // Uses the filter-empty text rather than the no-contacts text that onQueryContacts
            // uses when the list itself is empty.
            attachEmptyView(listView,R.drawable.icon_contact_empty,R.string.contacts_filter_empty);
            hideLoading();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_contact);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ContactListView) findViewById(R.id.lv_contacts);
        adapter = new ContactListAdapter(this);
        listView.setAdapter(adapter);
        // The clicked entry is cast to StoreContactBean.ContactInfo, so the adapter must hold only
        // that type.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 1: the contact page shows its edit button
                ActivityViewContact.start(ActivityContact.this,1, ((StoreContactBean.ContactInfo)adapter.getItemAt(position)).getContactId());
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters on the whole text lowercased; for example, typing "Li" filters
                // with "li". The list then jumps back to the first row so results are not shown
                // scrolled partway down.
                adapter.filterData(et_search.getText().toString().toLowerCase());
                listView.setSelection(0);
            }
        });

        // 右上角新增联系人, 加到打开本页时给出的商户 (storeId)
        rightImage.setImageResource(R.drawable.icon_add_light);
        rightImage.setVisibility(View.VISIBLE);
        // Clicks reach onClick below, which matches the img_right id.
        rightImage.setOnClickListener(this);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 is skipped, so the list stays where it is.
                int section = adapter.getSectionPosition(s);
                if (section != -1) {
                    listView.setSelection(section);
                }
            }
        });

    }

    @Override
    protected void initListeners() {
        // The observer is attached before the query is sent so that the reply reaches
        // onQueryContacts; onDestroy detaches it.
        model2 = (Model_Contacts) modelManager.getModel(ModelApi.ModelType.MODEL_CONTACTS);
        model2.attach(this);
        showLoading();
        // The list is loaded with the same arguments as the reload in onActivityResult.
        model2.queryContacts("","",-1);
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.img_right) {
            // contactOpenType 2 is add mode in ActivityEditContact, which reports an error if
            // storeId is empty; the request code is not checked on return.
            startActivityForResult(new Intent(this, ActivityEditContact.class).putExtra("contactOpenType", 2)
                    .putExtra("storeId", getExtraString("storeId")), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 新增联系人或查看页里修改后, 重新加载列表
        if (resultCode == RESULT_OK) {
            // The request code is not checked, so both the add page (request 1) and the detail
            // page (request 2) lead here.
            showLoading();
            model2.queryContacts("","",-1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attach in initListeners.
        model2.detach(this);
    }

    @Override
    public void onQueryContacts(StoreContactBean bean) {
        // There are three outcomes: success with entries, success with none, or a failed or null
        // reply.
        if(bean != null && bean.isSuccess()){

            if(bean.getData() != null && bean.getData().getContactInfoList() != null && bean.getData().getContactInfoList().size() > 0){
                et_search.setEnabled(true);
                // AsyncTask.execute runs the sorter off the main thread, and the loading indicator
                // stays up until contactsCallback runs.
                AsyncTask.execute(new PinnedListSorter(bean.getData().getContactInfoList(),contactsCallback));
            }else {
                // Search is disabled when there is nothing to filter.
                et_search.setEnabled(false);
                attachEmptyView(listView,R.drawable.icon_contact_empty,R.string.empty_contact);
                hideLoading();
            }
        }else {
            attachEmptyView(listView,R.drawable.icon_contact_empty,R.string.empty_contact);
            hideLoading();
            // A null reply passes a null message to showMessage.
            showMessage(bean == null ? null : bean.getResultMsg(),true);
        }
    }

    /**
     * This page uses only the list query, so the other observer callbacks are empty.
     */
    @Override
    public void onResult(ModelApi model, ErrorCallback.ErrorCode errorCode) {

    }

    @Override
    public void onQueryContact(ContactDetailBean.ContactInfor contact, String resultMsg) {

    }

    @Override
    public void onEdtiContact(boolean isSusess, String resultMsg) {

    }
}

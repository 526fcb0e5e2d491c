/*
 * Shows a paged, pull-to-refresh list of merchant stores that can be narrowed by city or area, a
 * status filter, a sort order and a search keyword. Each change to those criteria goes through
 * reloadList, which resets the page offset and calls queryStoreList2. That method sends all
 * current criteria to the merchants model, and the answer arrives later in onQeuryStoreList, which
 * replaces or appends rows depending on pageOffset. One FilterPopup serves both the filter and
 * sort menus, and openedMenu records which one it shows so the select and dismiss listeners update
 * the right index and label. The models are attached in initListeners and detached in onDestroy,
 * and area data from the area model fills the area popup.
 */
package com.caldalor.sales.ui.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.TextItem;
import com.caldalor.sales.model.bean.AreaBean;
import com.caldalor.sales.model.bean.MerchantBean;
import com.caldalor.sales.model.bean.MerchantStoreBean;
import com.caldalor.sales.model.item.Model_Area;
import com.caldalor.sales.model.item.Model_Merchants;
import com.caldalor.sales.ui.store.adapters.MerchantAdapter;
import com.caldalor.sales.view.AreaPopWindow;
import com.caldalor.sales.view.FilterPopup;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;

/**
 * 功能：门店列表
 */

public class ActivityMerchants extends StoreBaseActivity
        implements Model_Area.Area_Observer, Model_Merchants.StoreList_Observer {

    /**
     * Read from the "storeType" extra with default 1. A value of 1 picks the partner status
     * filters and status codes; any other value picks the verifying ones, drops two sort options
     * and, for 2, puts the adapter in apply mode.
     */
    private int storeType;
    private TextView emptyText;
    @BindView(R.id.divider_title)
    View divider_title;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    @BindView(R.id.iv_addStore)
    ImageView iv_addStore;
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.lv_stores)
    PullToRefreshListView lv_stores;
    private MerchantAdapter merchantAdapter;
    private FilterPopup filterPopup;
    private AreaPopWindow areaPopup;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.tv_sort)
    TextView tv_sort;
    @BindView(R.id.tv_sum)
    TextView tv_sum;


    //Models
    private Model_Merchants merchantModel;
    private Model_Area areaModel;

    /**
     * Index 0 of each list is the default choice; the styling code treats any other index as an
     * active selection.
     */
    private ArrayList<TextItem> sortOptions, filterOptions;

    /**
     * Record offset of the page being requested. Pull-up adds 10 and a failed later page subtracts
     * 10 again, so it always points at the last page that loaded.
     */
    private int pageOffset = 0;
    private int sortIndex = 0 ;
    private int filterIndex = 0 ;
    private String searchKeyword = "";
    private String cityCode = "";
    private String areaCode = "";
    /**
     * Which list the shared FilterPopup currently shows, so filterListener and dismissListener
     * know whether filterIndex or sortIndex is meant.
     */
    private int openedMenu = 0 ; //0 -> area , 1 -> filter , 2 -> sort

    /**
     * True only while a pull gesture started the query; the response then calls onRefreshComplete
     * instead of hideLoading, and on failure it keeps the rows already shown.
     */
    private boolean refreshing = false ;

    private String sumFormat = "";
    private int totalCount = 0 ;

    /**
     * The manageable flag is stored under the "object" key; initViews reads it, defaulting to
     * true, to decide whether the add-store button is shown.
     */
    public static Intent createIntent(Context context, int storeType, boolean manageable) {
        Intent intent = new Intent(context, ActivityMerchants.class);
        intent.putExtra("storeType", storeType);
        intent.putExtra("object", manageable);
        return intent;
    }

    /**
     * Picking the index that is already current does nothing, which avoids a needless reload. For
     * sort, index 0 restores the plain sort label instead of the option's own text.
     */
    private FilterPopup.FilterSelectListener filterListener = new FilterPopup.FilterSelectListener() {
        @Override
        public void onFilterSelected(int index) {
            if (openedMenu == 1){
                if (filterIndex != index) {
                    filterIndex = index ;
                    tv_filter.setText(filterOptions.get(filterIndex).getText());
                    updateMenuStyle(filterIndex, tv_filter);
                    reloadList();
                }
            }else if (openedMenu == 2){
                if (sortIndex != index) {
                    sortIndex = index ;
                    if (sortIndex != 0){
                        tv_sort.setText(sortOptions.get(sortIndex).getText());
                    }else {
                        tv_sort.setText(R.string.store_sort);
                    }
                    updateMenuStyle(sortIndex, tv_sort);
                    reloadList();
                }
            }
        }
    };

    /**
     * A non-zero index marks the menu as active with blue text and a blue down arrow; index 0
     * returns it to grey text and the grey arrow.
     */
    private void updateMenuStyle(int index,TextView textView){
        if (index != 0){
            textView.setTextColor(getResources().getColor(R.color.color_2e8ce6));
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_blue,0);
        }else {
            textView.setTextColor(getResources().getColor(R.color.text_666666));
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down,0);
        }
    }
    /**
     * A null area means the whole city was chosen. Choosing the same city again while no area is
     * set returns early, so the list is not reloaded. Choosing a city clears areaCode, which the
     * dismiss styling and the empty-text choice both read.
     */
    private AreaPopWindow.OnAreaSelectedListener areaListener = new AreaPopWindow.OnAreaSelectedListener(){
        @Override
        public void onSelected(AreaBean.CityEntity city, AreaBean.AreaEntity area) {
            if (area == null){
                //检查cityCode是否变化
                if (cityCode.equals(city.getCityCode()) && TextUtils.isEmpty(areaCode)){
                    return;
                }
                cityCode = city.getCityCode();
                tv_area.setText(city.getCityName());
                areaCode = "";
                reloadList();
            }else {
                if (!cityCode.equals(city.getCityCode()) || !areaCode.equals(area.getAreaCode())){
                    if (area != null){
                        tv_area.setText(area.getAreaName());
                        cityCode = city.getCityCode();
                        areaCode = area.getAreaCode();
                    }else{
                        tv_area.setText(city.getCityName());
                        cityCode = city.getCityCode();
                        areaCode = city.getCityCode();
                    }
                    reloadList();
                }
            }
        }
    };

    /**
     * Shared by both popups. It turns the up arrow set by showArrowUp back into a down arrow,
     * styled by the index of the menu that was open. The area menu counts as active only while
     * areaCode is non-empty.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (openedMenu == 1){
                updateMenuStyle(filterIndex,tv_filter);
            } else if (openedMenu == 2){
                updateMenuStyle(sortIndex,tv_sort);
            }else {
                if (TextUtils.isEmpty(areaCode)){
                    updateMenuStyle(0,tv_area);
                } else {
                    updateMenuStyle(1,tv_area);
                }
            }
        }
    };

    // maps the selected filter index to the status code used by the query
    private int getStatusCode() {
        // Traced examples: storeType 1 with filterIndex 2 gives 3; any other storeType with
        // filterIndex 4 gives 7. Index 0, and any index without a case, falls through to 0.
        if (storeType == 1) {
            if (filterIndex == 1){
                return 2;
            }else if (filterIndex == 2){
                return 3;
            }else if (filterIndex == 3){
                return 4;
            }
        }else {
            if (filterIndex == 1){
                return 1;
            }else if (filterIndex ==2){
                return 4;
            }else if (filterIndex == 3){
                return 2;
            }else if (filterIndex == 4){
                return 7;
            }else if (filterIndex == 5){
                return 8;
            }
        }
        return 0;
    }

    /**
     * The full-screen loading indicator is skipped for pull gestures, because the list's own
     * refresh header is already showing.
     */
    private void queryStoreList2() {
        if (!refreshing){
            showLoading();
        }
        hideKeyboard();
        merchantModel.queryStoreList(String.valueOf(pageOffset), cityCode, areaCode, getStatusCode(), sortIndex, storeType, searchKeyword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stores;
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();

        storeType = getIntent().getIntExtra("storeType", 1);
        filterPopup = new FilterPopup(this);
        filterPopup.setListener(filterListener);
        areaPopup = new AreaPopWindow(this);
        areaPopup.setListener(areaListener);
        // Both popups share one dismiss listener, which relies on openedMenu to tell which label
        // to restyle.
        filterPopup.setOnDismissListener(dismissListener);
        areaPopup.setOnDismissListener(dismissListener);

        merchantAdapter = new MerchantAdapter(this);
        merchantAdapter.setApplyMode(storeType == 2);
        lv_stores.setAdapter(merchantAdapter);
        // A transparent drawable is used as both divider and selector, so rows are separated only
        // by the divider height and no highlight is drawn.
        ColorDrawable sage = new ColorDrawable(getResources().getColor(R.color.transparent));
        ((ListView)lv_stores.getRefreshableView()).setDivider(sage);
        ((ListView)lv_stores.getRefreshableView()).setCacheColorHint(getResources().getColor(R.color.transparent));
        ((ListView)lv_stores.getRefreshableView()).setSelector(sage);
        ((ListView)lv_stores.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelSize(R.dimen.store_list_divider_height));
        ((ListView)lv_stores.getRefreshableView()).setFooterDividersEnabled(false);
        ((ListView)lv_stores.getRefreshableView()).setHeaderDividersEnabled(false);
        int hMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        lv_stores.setPadding(hMargin,0,hMargin,0);

        lv_stores.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always restarts at the first page, so the response replaces the
                // rows instead of appending them.
                pageOffset = 0;
                refreshing = true;
                queryStoreList2();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pages are 10 records apart. Pull-up is only possible while onQeuryStoreList has
                // set Mode.BOTH, that is, while fewer rows than the total are loaded.
                pageOffset = pageOffset + 10;
                refreshing = true;
                queryStoreList2();
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A keyword is committed only on search, done or enter, and only when it differs
                // from the current one. Returning false lets the editor run its default handling
                // as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!searchKeyword.equals(edt_search.getText().toString())) {
                        searchKeyword = edt_search.getText().toString();
                        reloadList();
                    }
                }
                return false;
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the typed text differs from the committed keyword, iv_cancel becomes a
                // search button (tag false, search icon) that commits the text on click. When the
                // text matches, iv_cancel is hidden. iv_search is visible only while iv_cancel is
                // hidden.
                if (searchKeyword.equals(edt_search.getText().toString())){
                    iv_cancel.setVisibility(View.GONE);
                }else {
                    iv_cancel.setVisibility(View.VISIBLE);
                    iv_cancel.setTag(false);
                    iv_cancel.setImageResource(R.drawable.icon_search_blue);
                }
                if (iv_cancel.getVisibility() == View.VISIBLE){
                    iv_search.setVisibility(View.GONE);
                }else {
                    iv_search.setVisibility(View.VISIBLE);
                }

            }
        });


        ((ListView)lv_stores.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts a header row before the data, so list position 1
                // is adapter row 0. The row index goes to the detail screen so its result can
                // replace the same row.
                int viewPosition = position - 1;

                if (viewPosition >= 0 && viewPosition < merchantAdapter.getCount()) {
                    MerchantBean.MerchantEntity merchantEntity = merchantAdapter.getMerchant(viewPosition);
                    ActivityMerchantDetail.startForResult(ActivityMerchants.this,merchantEntity.getMmId(),merchantEntity.getMerchantName(),storeType,viewPosition);
                }
            }
        });

        // Defaults to true when the extra is absent, so the add-store button is shown unless a
        // caller turns it off.
        if(getIntent().getBooleanExtra("object", true)) {
            iv_addStore.setVisibility(View.VISIBLE);
        } else {
            iv_addStore.setVisibility(View.GONE);
        }

        iv_cancel.setOnClickListener(this);
        findViewById(R.id.rlt_filter).setOnClickListener(this);
        findViewById(R.id.rlt_sort).setOnClickListener(this);
        findViewById(R.id.rlt_area).setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
        iv_addStore.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

        // Attaching registers this activity as observer, so query results arrive in
        // onQeuryStoreList and onQueryArea; onDestroy detaches both models.
        merchantModel = (Model_Merchants) modelManager.getModel(ModelApi.ModelType.MODEL_MERCHANTS);
        merchantModel.attach(this);
        areaModel = (Model_Area) modelManager.getModel(ModelApi.ModelType.MODEL_AREA);
        areaModel.attach(this);

        // The first page is queried right away with the default criteria: no area, no filter, no
        // keyword, sort index 0.
        queryStoreList2();
        areaModel.queryArea(UserInfo.getInstance().getUid(),storeType,true);
        //choices
        sortOptions = TextItem.fromArray(getResources().getStringArray(R.array.order_types));
        if (storeType == 1){
            filterOptions = TextItem.fromArray(getResources().getStringArray(R.array.partners_status));
        }else {
            filterOptions = TextItem.fromArray(getResources().getStringArray(R.array.verifying_status));
            // For store types other than 1, the last two sort options are removed, so the sort
            // popup offers two fewer entries.
            sortOptions.remove(sortOptions.size() - 1);
            sortOptions.remove(sortOptions.size() -1);
        }
        sumFormat = getString(R.string.store_sum);

    }


    @Override
    protected String getTitleText() {
        return getString(R.string.store);
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
                // Tag true means the button clears the box. Clearing does not reload by itself: if
                // the keyword was "abc", the empty text now differs, so afterTextChanged shows the
                // search icon with tag false, and a second tap commits the empty keyword and
                // reloads.
                if ((boolean)iv_cancel.getTag()){
                    edt_search.setText("");
                }else {
                    searchKeyword = edt_search.getText().toString();
                    reloadList();
                }
                break;
            // The area popup opens only after onQueryArea has supplied city data; otherwise a
            // message dialog explains that no areas exist. Either way openedMenu becomes 0.
            case R.id.rlt_area:
                if (filterPopup.isShowing()){
                    filterPopup.dismiss();
                }
                if (areaPopup.hasData()){
                    if (areaPopup.isShowing()){
                        areaPopup.dismiss();
                    }else {
                        areaPopup.showAt(divider_title);
                        if (TextUtils.isEmpty(areaCode)){
                            showArrowUp(0,tv_area);
                        }else {
                            showArrowUp(1,tv_area);
                        }
                    }
                }else {
                    MessageDialog.showMessage(this, getString(R.string.empty_areas));
                }
                openedMenu = 0;
                break;

            case R.id.rlt_filter:
                if (areaPopup.isShowing()){
                    areaPopup.dismiss();
                }
                // If the popup already holds the filter items, a tap while it is open closes it;
                // otherwise it reopens at the current index. Coming from another menu, the items
                // are swapped to the filter options and the popup is reshown.
                if (openedMenu == 1){
                    if (filterPopup.isShowing()){
                        filterPopup.dismiss();
                        break;
                    }
                    filterPopup.showAt(divider_title,filterIndex);
                    showArrowUp(filterIndex,tv_filter);
                }else {
                    filterPopup.setItems(filterOptions);
                    if (filterPopup.isShowing()){
                        filterPopup.dismiss();
                    }
                    filterPopup.showAt(divider_title,filterIndex);
                    showArrowUp(filterIndex,tv_filter);
                    openedMenu = 1;
                }
                break;
            case R.id.rlt_sort:
                if (areaPopup.isShowing()){
                    areaPopup.dismiss();
                }
                // Same toggle as the filter menu, but with the sort options and sortIndex, marking
                // openedMenu as 2.
                if (openedMenu == 2){
                    if (filterPopup.isShowing()){
                        filterPopup.dismiss();
                        break;
                    }
                    filterPopup.showAt(divider_title,sortIndex);
                    showArrowUp(sortIndex,tv_sort);
                }else {
                    filterPopup.setItems(sortOptions);
                    if (filterPopup.isShowing()){
                        filterPopup.dismiss();
                    }
                    filterPopup.showAt(divider_title,sortIndex);
                    showArrowUp(sortIndex,tv_sort);
                    openedMenu = 2;
                }
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_addStore:
                startActivity(new Intent(ActivityMerchants.this, ActivityMerchantCheck.class));
                break;

        }
    }


    /**
     * Sets the blue up arrow on the label while its popup is open; dismissListener later puts back
     * the down arrow.
     */
    public void showArrowUp(int index,TextView textView){
        if (index != 0){
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_up_blue,0);
        }else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_up_blue,0);
        }
    }

    /**
     * Clearing refreshing makes the query show the loading indicator, and makes a failed response
     * empty the list instead of keeping stale rows.
     */
    public void reloadList() {
        refreshing = false ;
        pageOffset = 0 ;
        queryStoreList2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen returns the updated entity under "object" and the row index that was
        // passed to it; a missing index arrives as -1.
        if (resultCode == RESULT_OK && data != null) {
            // replace the returned merchant entry in the list
            MerchantBean.MerchantEntity merchantEntity = data.getParcelableExtra("object");
            int dataChildIndex = data.getIntExtra("dataChildIndex",-1);
            merchantAdapter.replaceMerchant(dataChildIndex,merchantEntity);
        }
    }

    @Override
    public void onCheckStore(MerchantBean storeBean) {

    }

    @Override
    public void onGetShops(MerchantStoreBean merchantStoreBean) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        merchantModel.detach(this);
        areaModel.detach(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes an open popup first; only when neither popup is showing does it
            // reach the activity's default handling.
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
                return true;
            } else if (areaPopup.isShowing()) {
                areaPopup.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }




    @Override
    public void onQueryArea(AreaBean areaBean) {
        // Only a non-empty city list is handed to the popup. Otherwise the popup gets no data and
        // tapping the area menu shows the empty-areas message.
        if(areaBean != null && areaBean.getData() != null && areaBean.getData().getCityAreaList() != null && areaBean.getData().getCityAreaList().size() > 0) {
            areaPopup.setCityData(areaBean.getData().getCityAreaList());
        }
    }

    @Override
    public void onQeuryStoreList(MerchantBean merchantBean) {
        // Stops whichever indicator queryStoreList2 started: the pull header or the loading view.
        if (refreshing){
            lv_stores.onRefreshComplete();
        }else {
            hideLoading();
        }
        if (merchantBean != null && merchantBean.isSuccess() && merchantBean.getData() != null) {
            totalCount = merchantBean.getData().getInfoTotal();
            if (pageOffset == 0) {
                merchantAdapter.setMerchants(merchantBean.getData().getMerchantList());
            } else {
                merchantAdapter.addMerchants(merchantBean.getData().getMerchantList());
            }
            // Example: with a total of 25, pages at offsets 0, 10 and 20 bring the count to 25,
            // which is at least 25, so only pull-down stays enabled.
            if (merchantAdapter.getCount() >= merchantBean.getData().getInfoTotal()) {
                lv_stores.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else {
                lv_stores.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // On failure of a later page the offset steps back, so the next pull-up asks for the
            // same page again; for example, a failed load at 20 returns the offset to 10. A failed
            // first page turns off pull-up.
            if (pageOffset != 0){
                pageOffset = pageOffset - 10;
            }else {
                lv_stores.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // Only a failure not started by a pull gesture empties the list and the total; a
            // failed pull keeps the rows already shown.
            if (!refreshing){
                totalCount = 0;
                merchantAdapter.clear();
            }
            // Shows the server's message when there is one, and the poor-network text when the
            // response is null or has no message.
            ToastUtils.showToast(this, merchantBean != null && !TextUtils.isEmpty(merchantBean.getResultMsg()) ? merchantBean.getResultMsg() : getString(R.string.msg_err_poor_network));
        }
        tv_sum.setText(String.format(sumFormat, totalCount));
        // The empty view is created once, on the first response, and reused after that; emptyText
        // is first assigned here.
        if (((ListView)lv_stores.getRefreshableView()).getEmptyView() == null){
            View emptyView = createEmptyView(R.drawable.icon_shop_empty, R.string.empty_merchant_main);
            emptyText = ( TextView) emptyView.findViewById(R.id.tv_no_data);
            lv_stores.setEmptyView(emptyView);
        }
        // The main empty message is shown only when no area, filter or keyword is set. Any active
        // criterion switches to the filter message; sortIndex plays no part here.
        if (TextUtils.isEmpty(cityCode) && TextUtils.isEmpty(areaCode) && filterIndex == 0 && TextUtils.isEmpty(searchKeyword)){
            emptyText.setText(R.string.empty_merchant_main);
        }else {
            emptyText.setText(R.string.empty_merchant_filter);
        }
        // Keeps the search box in step with the committed keyword. An empty box with a keyword set
        // gets the keyword written back, the cursor placed at its end, and iv_cancel shown as a
        // clear button (tag true).
        if (TextUtils.isEmpty(edt_search.getText().toString())) {
            if (TextUtils.isEmpty(searchKeyword)) {
                iv_cancel.setVisibility(View.GONE);            }
            else {
                edt_search.setText(searchKeyword);
                edt_search.setSelection(searchKeyword.length());
                iv_cancel.setVisibility(View.VISIBLE);
                iv_cancel.setImageResource(R.drawable.icon_cancel);
                iv_cancel.setTag(true);
            }
        } else{
            // Any non-empty box gets the clear button with tag true, so a tap clears it instead of
            // searching.
            iv_cancel.setVisibility(View.VISIBLE);
            iv_cancel.setImageResource(R.drawable.icon_cancel);
            iv_cancel.setTag(true);
        }
    }

    @Override
    public void onResult(ModelApi modelApi, ErrorCallback.ErrorCode code) {

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}

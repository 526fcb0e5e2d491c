/*
 * Lists stores page by page from the stores model, narrowed by a search keyword, a filter tab, a
 * sort tab and a city or area choice. Each change to these criteria calls reloadStores, which
 * restarts at page one and calls storesModel.queryStores. The answer arrives in onQueryStores,
 * which replaces or appends rows, sets the pull mode and updates the count, empty text and search
 * icons. Filter and sort share one FilterPopup, and popupMode (0 area, 1 filter, 2 sort) records
 * which tab last used a popup. The add button fetches a sign and opens a web page built from it.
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
import com.caldalor.sales.model.bean.SignBean;
import com.caldalor.sales.model.bean.StoresBean;
import com.caldalor.sales.model.item.Model_Area;
import com.caldalor.sales.model.item.Model_Sign;
import com.caldalor.sales.model.item.Model_Stores;
import com.caldalor.sales.ui.store.adapters.StoreAdapter2;
import com.caldalor.sales.ui.webview.WebViewActivity;
import com.caldalor.sales.view.AreaPopWindow;
import com.caldalor.sales.view.FilterPopup;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;

public class ActivityStores extends StoreBaseActivity implements
        Model_Area.Area_Observer, Model_Sign.Sign_Observer, Model_Stores.Stores_Observer {

    /**
     * Left empty; this screen reacts through the typed callbacks onQueryStores, onQueryArea,
     * onGetSignSuccess and onGetSignFail instead.
     */
    @Override
    public void onResult(ModelApi model, ErrorCallback.ErrorCode resultCode) {

    }

    /**
     * storeType is read back in initViews, where it defaults to 1 if absent, and it drives the
     * query type, the area query and the status list; hasObject decides whether the add-store
     * button is visible.
     */
    public static Intent createIntent(Context from, int storeType, boolean hasObject) {
        Intent intent = new Intent(from, ActivityStores.class);
        intent.putExtra("storeType", storeType);
        intent.putExtra("object", hasObject);
        return intent;
    }

    @BindView(R.id.edt_search)
    EditText edt_search;

    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;

    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.tv_sort)
    TextView tv_sort;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_sum)
    TextView tv_sum;
    @BindView(R.id.lv_stores)
    PullToRefreshListView lv_stores;
    @BindView(R.id.iv_addStore)
    ImageView iv_addStore;

    @BindView(R.id.divider_title)
    View divider_title;
    @BindView(R.id.iv_search)
    ImageView iv_search;

    /**
     * Options for the filter tab: from partners_status when storeType is 1, otherwise from
     * verifying_status.
     */
    private ArrayList<TextItem> sortItems;

    private FilterPopup filterPopup;
    private AreaPopWindow areaPopup;

    private StoreAdapter2 storeAdapter;

    private Model_Stores storesModel;
    private Model_Area areaModel;
    private Model_Sign signModel;

    /**
     * Options for the sort tab; for any storeType other than 1 the last two entries are removed in
     * initListeners.
     */
    private ArrayList<TextItem> orderItems;

    /**
     * One-based page to request; pull-up raises it, and a failed answer lowers it again so it
     * matches the last page actually loaded.
     */
    private int pageNo = 1;
    /**
     * Selected positions in orderItems and sortItems; 0 means no choice and gives the tab its
     * default grey style.
     */
    private int sortIndex = 0;
    private int filterIndex = 0;

    /**
     * Last submitted search text, not the live field text; comparing the two decides which icon
     * iv_cancel shows.
     */
    private String keyword = "";
    /**
     * Empty city and area codes mean the query is not narrowed by place.
     */
    private String cityCode = "";
    private String areaCode = "";
    /**
     * Tells the shared popup callbacks which index and tab to update: 0 area, 1 filter, 2 sort.
     */
    private int popupMode = 0;

    /**
     * True when a pull gesture started the query, so the pull indicator is ended instead of the
     * loading dialog, and a failed answer keeps the current rows.
     */
    private boolean refreshing = false;

    /**
     * Format string for the total count shown in tv_sum, loaded in initListeners.
     */
    private String sumFormat = "";

    /**
     * Total store count from the last successful answer; compared with the adapter count to decide
     * whether more pages can be pulled.
     */
    private int totalNum = 0;
    /**
     * Sent as the pageType parameter of the sign URL; set to "3" by the add-store button.
     */
    private String pageType2 = "";
    private int storeType;

    /**
     * Maps filterIndex to the query type number sent with the store query, with a different table
     * per storeType. For example storeType 1 with filterIndex 2 gives 3, while another storeType
     * with filterIndex 4 gives 7; any index without a case, including 0, gives 0.
     */
    private int getQueryType() {
        if(storeType == 1){
            if (filterIndex == 1) {
                return 2;
            } else if (filterIndex == 2) {
                return 3;
            } else if (filterIndex == 3) {
                return 4;
            }
        }else{
            if (filterIndex == 1) {
                return 1;
            } else if (filterIndex == 2) {
                return 4;
            }else if(filterIndex == 3){
                return 2;
            }else if(filterIndex == 4){
                return 7;
            }else if(filterIndex == 5){
                return 8;
            }
        }
        return 0;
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
    protected String getTitleText() {
        return getString(R.string.store);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // INVISIBLE rather than GONE keeps the button's space in the layout when it is hidden.
        if (getExtraBoolean("object")) {
            iv_addStore.setVisibility(View.VISIBLE);
        } else {
            iv_addStore.setVisibility(View.INVISIBLE);
        }

        storeType = getIntent().getIntExtra("storeType", 1);
        filterPopup = new FilterPopup(this);
        filterPopup.setListener(filterSelectListener);

        areaPopup = new AreaPopWindow(this);
        areaPopup.setListener(areaSelectListener);

        filterPopup.setOnDismissListener(popupDismissListener);
        areaPopup.setOnDismissListener(popupDismissListener);

        edt_search.setHint(getString(R.string.store_search_hint));

        storeAdapter = new StoreAdapter2(this);
        lv_stores.setAdapter(storeAdapter);
        // The transparent drawable serves as both divider and selector, so rows are separated only
        // by an empty gap of the divider height and show no pressed highlight.
        int color = getResources().getColor(R.color.transparent);

        ColorDrawable drawableGRay = new ColorDrawable(color);
        ListView listView = lv_stores.getRefreshableView();
        listView.setDivider(drawableGRay);
        listView.setCacheColorHint(color);
        listView.setSelector(drawableGRay);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.store_list_divider_height));
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);

        lv_stores.setPadding(padding, 0, padding, 0);

        // Pull-down restarts at page 1 and pull-up asks for the next page; both set refreshing so
        // onQueryStores ends the pull indicator rather than the loading dialog.
        lv_stores.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                refreshing = true;
                queryStores2();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo += 1;
                refreshing = true;
                queryStores2();
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits only when the text differs from the last keyword, so pressing search
                // twice does not repeat the query; returning false lets the default editor
                // handling continue.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!keyword.equals(edt_search.getText().toString())) {
                        keyword = edt_search.getText().toString();
                        reloadStores();
                    }
                }
                return false;
            }

        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // When the field differs from the submitted keyword, iv_cancel becomes a blue
                // search button with tag false, so a tap submits; when they match it hides. The
                // plain search icon is shown exactly when iv_cancel is hidden.
                if (keyword.equals(edt_search.getText().toString())) {
                    iv_cancel.setVisibility(View.GONE);
                } else {
                    iv_cancel.setVisibility(View.VISIBLE);
                    iv_cancel.setTag(false);
                    iv_cancel.setImageResource(R.drawable.icon_search_blue);
                }
                if (iv_cancel.getVisibility() == View.VISIBLE) {
                    iv_search.setVisibility(View.GONE);
                } else {
                    iv_search.setVisibility(View.VISIBLE);
                }
            }
        });

        ((ListView) lv_stores.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so shift to the adapter position
                position = position - 1;
                // The bounds check skips the header and any row past the adapter; the position
                // goes to the detail screen so its result can replace this same row.
                if (position >= 0 && position < storeAdapter.getCount()) {
                    StoresBean.MOutletDtosEntity shop = storeAdapter.getStore(position);
                    ActivityStoreDetail.startForResult(ActivityStores.this, shop.getOutletId(), shop.getOutletName(), storeType, position);
                }
            }
        });

        iv_cancel.setOnClickListener(this);
        findViewById(R.id.rlt_filter).setOnClickListener(this);
        findViewById(R.id.rlt_sort).setOnClickListener(this);
        findViewById(R.id.rlt_area).setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.iv_addStore).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // The stores and area models stay attached until onDestroy, while the sign model is only
        // attached between onResume and onPause.
        storesModel = (Model_Stores) modelManager.getModel(ModelApi.ModelType.MODEL_STORES);
        storesModel.attach(this);
        areaModel = (Model_Area) modelManager.getModel(ModelApi.ModelType.MODEL_AREA);
        areaModel.attach(this);
        signModel = (Model_Sign) modelManager.getModel(ModelApi.ModelType.MODEL_SIGN);
        // The first query runs with refreshing false, so it shows the loading dialog; the area
        // list is requested at the same time to fill the area popup.
        queryStores2();
        areaModel.queryArea(UserInfo.getInstance().getUid(), storeType, false);
        orderItems = TextItem.fromArray(getResources().getStringArray(R.array.order_types));
        if(storeType == 1){
            sortItems = TextItem.fromArray(getResources().getStringArray(R.array.partners_status));
        }else{
            sortItems = TextItem.fromArray(getResources().getStringArray(R.array.verifying_status));
            orderItems.remove(orderItems.size()-1);
            orderItems.remove(orderItems.size()-1);
        }
        sumFormat = getString(R.string.store_shop_sum);
    }


    @Override
    protected void onContentClick() {
    }

    /**
     * Used whenever a criterion changes: clearing refreshing shows the loading dialog and makes a
     * failure clear the list, and page 1 makes the answer replace the rows.
     */
    public void reloadStores() {
        refreshing = false;
        pageNo = 1;
        queryStores2();
    }

    private void queryStores2() {
        if (!refreshing) {
            showLoading();
        }
        hideKeyboard();
        // All current criteria go with every page, so a pull-up keeps the same filters and sort as
        // the first page.
        storesModel.queryStores("" + pageNo, cityCode, areaCode, getQueryType(), sortIndex, storeType, keyword);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen returns the edited store and the row index it was opened with, so that
        // one row is replaced without reloading the list.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                StoresBean.MOutletDtosEntity shop = data.getParcelableExtra("object");
                int itemIndex = data.getIntExtra("dataChildIndex", -1);
                storeAdapter.replaceStore(itemIndex, shop);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Tag true means the icon is the cancel cross set in onQueryStores, so a tap
                // clears the field; tag false means the blue search icon, so a tap submits the
                // typed text.
                if ((boolean) iv_cancel.getTag()) {
                    edt_search.setText("");
                } else {
                    keyword = edt_search.getText().toString();
                    reloadStores();
                }
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_addStore:
                showLoading();
                // The loading dialog stays until onGetSignSuccess or onGetSignFail hides it;
                // pageType2 is read there when building the URL.
                signModel.getSign();
                pageType2 = "3";
                break;
            case R.id.rlt_area:
                if (filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                // The area popup opens only after onQueryArea has given it cities; otherwise a
                // message explains there are no areas.
                if (areaPopup.hasData()) {
                    if (areaPopup.isShowing()) {
                        areaPopup.dismiss();
                    } else {
                        areaPopup.showAt(divider_title);
                        if (TextUtils.isEmpty(areaCode)) {
                            updateArrowUp(0, tv_area);
                        } else {
                            updateArrowUp(1, tv_area);
                        }
                    }
                } else {
                    MessageDialog.showMessage(this, getString(R.string.empty_areas));
                }
                // Marks the area tab as the last popup user, so the dismiss listener restyles
                // tv_area and the next filter or sort tap reloads the popup's items.
                popupMode = 0;
                break;
            case R.id.rlt_filter:
                if (areaPopup.isShowing()) {
                    areaPopup.dismiss();
                }
                // Coming from another tab reloads the shared popup with this tab's items and
                // reopens it at this tab's selection; tapping the same tab again just toggles it.
                if (popupMode != 1) {

                    filterPopup.setItems(sortItems);
                    if (filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                    filterPopup.showAt(divider_title, filterIndex);
                    updateArrowUp(filterIndex, tv_filter);
                    popupMode = 1;
                } else {
                    if (filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    } else {
                        filterPopup.showAt(divider_title, filterIndex);
                        updateArrowUp(filterIndex, tv_filter);
                    }
                }
                break;
            case R.id.rlt_sort:
                if (areaPopup.isShowing()) {
                    areaPopup.dismiss();
                }
                if (popupMode != 2) {
                    filterPopup.setItems(orderItems);
                    if (filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                    filterPopup.showAt(divider_title, sortIndex);
                    updateArrowUp(sortIndex, tv_sort);
                    popupMode = 2;
                } else {
                    if (filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    } else {
                        filterPopup.showAt(divider_title, sortIndex);
                        updateArrowUp(sortIndex, tv_sort);
                    }
                }

                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        storesModel.detach(this);
        areaModel.detach(this);
    }

    @Override
    public void onGetSignFail(String msg) {
        hideLoading();
        showMessage(msg, false);
    }

    @Override
    public void onGetSignSuccess(SignBean sign) {
        hideLoading();
        // The sign fields and pageType2 are joined onto sign.url as query parameters in this fixed
        // order.
        String url = sign.url + "?userId=" + sign.userId +
                "&timestamp=" + sign.timestamp +
                "&randomNum=" + sign.randomNum +
                "&url=" + sign.url +
                "&sign=" + sign.sign +
                "&pageType=" + pageType2;
        WebViewActivity.start(this, url, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open popup first, filter before area, and consumes the key; it reaches
        // the default handling only when no popup is open.
        if (keyCode == event.KEYCODE_BACK) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            } else if (areaPopup.isShowing()) {
                areaPopup.dismiss();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        signModel.detach(this);
    }

    @Override
    public void onQueryArea(AreaBean bean) {
        // The city list is passed on only when it is present and non-empty; otherwise the popup
        // keeps whatever data it had and hasData decides whether it can open.
        if (bean != null && bean.getData() != null
                && bean.getData().getCityAreaList() != null && bean.getData().getCityAreaList().size() > 0) {
            areaPopup.setCityData(bean.getData().getCityAreaList());
        }
    }

    @Override
    public void onQueryStores(StoresBean bean) {
        // Ends whichever progress indicator queryStores2 started for this request.
        if (refreshing) {
            lv_stores.onRefreshComplete();
        } else {
            hideLoading();
        }
        // On failure pageNo steps back so the next pull-up retries the same page, e.g. a pull-up
        // from page 2 to 3 that fails leaves pageNo at 2; on page 1 pull-up is turned off. A
        // non-pull failure also clears the list and count, while a pull failure keeps the rows.
        if (bean == null || !bean.isSuccess() || bean.getData() == null) {
            if (pageNo != 1) {
                pageNo -= 1;
            } else {
                lv_stores.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (!refreshing) {
                totalNum = 0;
                storeAdapter.clear();
            }

            // Shows the server's message when there is one, otherwise a poor-network message.
            ToastUtils.showToast(this, bean == null || TextUtils.isEmpty(bean.getResultMsg())
                    ? getString(R.string.msg_err_poor_network) : bean.getResultMsg());
        } else {
            // Page 1 replaces the rows and later pages append; pull-up stays on only while fewer
            // rows are loaded than totalNum. With totalNum 25 and pages of 10, 10 and 5, the third
            // page brings the count to 25 and turns pull-up off.
            totalNum = bean.getData().getTotalNum();
            if (pageNo == 1) {
                storeAdapter.setStores(bean.getData().getMOutletDtos());
            } else {
                storeAdapter.addStores(bean.getData().getMOutletDtos());
            }
            if (storeAdapter.getCount() >= totalNum) {
                lv_stores.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                lv_stores.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        tv_sum.setText(String.format(sumFormat, totalNum));
        // The empty view is built once, on the first answer, and its text view is kept so later
        // answers can change the message.
        if (lv_stores.getRefreshableView().getEmptyView() == null) {
            View empty = createEmptyView(R.drawable.icon_shop_empty, R.string.empty_shop_main);
            emptyTextView = (TextView) empty.findViewById(R.id.tv_no_data);
            lv_stores.setEmptyView(empty);
        }
        // The main empty message shows only when no city, area, filter or keyword is set;
        // sortIndex is not checked because sorting does not remove stores.
        if (TextUtils.isEmpty(cityCode) && TextUtils.isEmpty(areaCode) && filterIndex == 0 && TextUtils.isEmpty(keyword)) {
            emptyTextView.setText(R.string.empty_shop_main);
        } else {
            emptyTextView.setText(R.string.empty_shop_filter);
        }

        // After each answer the field is brought back in line with keyword: an empty field with a
        // keyword gets the keyword back, and any non-empty field shows the cancel cross with tag
        // true. setText runs afterTextChanged at once, which hides iv_cancel because the text now
        // equals keyword, so the lines after it show it again.
        if (TextUtils.isEmpty(edt_search.getText().toString())) {
            if (TextUtils.isEmpty(keyword)) {
                iv_cancel.setVisibility(View.GONE);
            } else {
                edt_search.setText(keyword);
                edt_search.setSelection(keyword.length());
                iv_cancel.setVisibility(View.VISIBLE);
                iv_cancel.setImageResource(R.drawable.icon_cancel);
                iv_cancel.setTag(true);
            }
        } else {
            iv_cancel.setVisibility(View.VISIBLE);
            iv_cancel.setImageResource(R.drawable.icon_cancel);
            iv_cancel.setTag(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        signModel.attach(this);
    }

    /**
     * popupMode says whether the shared popup was opened for filtering or sorting; picking the
     * current index does nothing, and sort index 0 puts back the default tab label.
     */
    private FilterPopup.FilterSelectListener filterSelectListener = new FilterPopup.FilterSelectListener() {
        @Override
        public void onFilterSelected(int index) {
            if (popupMode == 1) {
                if (filterIndex != index) {
                    filterIndex = index;
                    tv_filter.setText(sortItems.get(filterIndex).getText());
                    updateTabStyle(filterIndex, tv_filter);
                    reloadStores();
                }
            } else if (popupMode == 2) {
                if (sortIndex != index) {
                    sortIndex = index;
                    if (sortIndex != 0) {
                        tv_sort.setText(orderItems.get(sortIndex).getText());
                    } else {
                        tv_sort.setText(R.string.store_sort);
                    }
                    updateTabStyle(sortIndex, tv_sort);
                    reloadStores();
                }

            }
        }
    };

    /**
     * A null area means the whole city was chosen, which clears areaCode; the list reloads only
     * when the city or area actually changes.
     */
    private AreaPopWindow.OnAreaSelectedListener areaSelectListener = new AreaPopWindow.OnAreaSelectedListener() {
        @Override
        public void onSelected(AreaBean.CityEntity city, AreaBean.AreaEntity area) {
            if (area == null) {
                if (!cityCode.equals(city.getCityCode()) || !TextUtils.isEmpty(areaCode)) {
                    cityCode = city.getCityCode();
                    tv_area.setText(city.getCityName());
                    areaCode = "";
                    reloadStores();
                }
            } else {
                if (!cityCode.equals(city.getCityCode()) || !areaCode.equals(area.getAreaCode())) {
                    if (area != null) {
                        tv_area.setText(area.getAreaName());
                        cityCode = city.getCityCode();
                        areaCode = area.getAreaCode();
                    } else {
                        tv_area.setText(city.getCityName());
                        cityCode = city.getCityCode();
                        areaCode = city.getCityCode();
                    }
                    reloadStores();
                }
            }
        }
    };

    /**
     * Puts the down-arrow style back on the tab that opened the popup; the area tab stays
     * highlighted while an areaCode is set.
     */
    private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (popupMode == 1) {
                updateTabStyle(filterIndex, tv_filter);
            } else if (popupMode == 2) {
                updateTabStyle(sortIndex, tv_sort);
            } else {
                if (TextUtils.isEmpty(areaCode)) {
                    updateTabStyle(0, tv_area);
                } else {
                    updateTabStyle(1, tv_area);
                }
            }
        }
    };

    /**
     * Index 0 gives grey text with a grey down arrow; any other index gives blue text with a blue
     * down arrow.
     */
    private void updateTabStyle(int index, TextView tv_target) {
        if (index != 0) {
            tv_target.setTextColor(getResources().getColor(R.color.color_2e8ce6));
            tv_target.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_blue, 0);
        } else {
            tv_target.setTextColor(getResources().getColor(R.color.text_666666));
            tv_target.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        }
    }

    /**
     * Called right after a popup opens; both branches set the blue up arrow, and updateTabStyle
     * puts a down arrow back on dismiss.
     */
    public void updateArrowUp(int index, TextView tv_in) {

        if (index != 0) {
            tv_in.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_blue, 0);
        } else {
            tv_in.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_blue, 0);
        }
    }

    /**
     * Set in onQueryStores when the empty view is first created, and null before the first answer.
     */
    private TextView emptyTextView;

}

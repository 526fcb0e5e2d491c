/*
 * Home tab: shows a header, a flipper of notice titles two per page, and a grid of menu entries
 * limited to the ids the server allows. onResume requests the index data and the notice list and
 * attaches this fragment to the index, notice, O2O and sign models; onStop detaches it from all
 * four. querySuccess rebuilds the grid and showNotices fills the flipper. Grid clicks either start
 * a screen directly or fire a sign or O2O request, and the success callback of that request opens
 * a web view. pageType carries the clicked choice from the click to the sign callback.
 */
package com.caldalor.sales.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.MainGridAdapter;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.IndexBean;
import com.caldalor.sales.model.bean.MainBean;
import com.caldalor.sales.model.bean.NoticeBean;
import com.caldalor.sales.model.bean.NoticeDetailBean;
import com.caldalor.sales.model.bean.O2OBean;
import com.caldalor.sales.model.bean.SignBean;
import com.caldalor.sales.model.item.Model_Index;
import com.caldalor.sales.model.item.Model_Notice;
import com.caldalor.sales.model.item.Model_O2O;
import com.caldalor.sales.model.item.Model_Sign;
import com.caldalor.sales.ui.bind.ActivityBindPerson;
import com.caldalor.sales.ui.bind.BindPersonActivity;
import com.caldalor.sales.ui.bind.ServiceManagerActivity;
import com.caldalor.sales.ui.contract.ActivityCollections;
import com.caldalor.sales.ui.contract.ActivityMyContract;
import com.caldalor.sales.ui.contract.ContractsActivity;
import com.caldalor.sales.ui.data.RiskReportsActivity;
import com.caldalor.sales.ui.factory.FactoryBaseInfoActivity;
import com.caldalor.sales.ui.factory.FactorysActivity;
import com.caldalor.sales.ui.notice.ActivityNotice;
import com.caldalor.sales.ui.store.ActivityMerchantCheck;
import com.caldalor.sales.ui.store.ActivityMerchants;
import com.caldalor.sales.ui.store.ActivityStores;
import com.caldalor.sales.ui.tasks.TaskMainActivity;
import com.caldalor.sales.ui.webview.WebViewActivity;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment implements Model_Index.Index_Observer, Model_Notice.Notice_Observer,
        Model_O2O.Observer_O2O, Model_Sign.Sign_Observer {
    @BindView(R.id.tv_head)
    TextView tv_head;
    @BindView(R.id.vfp_news)
    ViewFlipper vfp_news;
    @BindView(R.id.gv_list)
    GridView gv_list;
    private Model_Index indexModel;
    private Model_Notice noticeModel;
    private Model_O2O o2oModel;
    private Model_Sign signModel;

    private MainGridAdapter menuAdapter;
    private String[] menuNames;
    /**
     * Set to "2" or "3" just before a sign request and read back in onGetSignSuccess, so the
     * opened page matches the item that was clicked.
     */
    private String pageType;
    /**
     * Icon per menu id: id n uses menuIcons[n - 1] together with menuNames[n - 1] from
     * R.array.main_item. Both arrays must keep the same order, and menuNames needs at least as
     * many entries as this array.
     */
    private int[] menuIcons = new int[]{R.drawable.icon_cooperate_trade, R.drawable.icon_wait_verify_trade,
            R.drawable.icon_add_trade, R.drawable.icon_my_team, R.drawable.icon_cooperate_shop,
            R.drawable.icon_wait_verify_shop, R.drawable.icon_add_shop,
            R.drawable.icon_bind_shopman, R.drawable.icon_risk_reports, R.drawable.icon_o2o_info,
            R.drawable.icon_my_contract, R.drawable.icon_factory_add, R.drawable.icon_factory_list, R.drawable.icon_business_contracts,
            R.drawable.icon_orders,R.drawable.icon_bind_shopman, R.drawable.icon_collection,R.drawable.icon_cash_clue,
    };

    private List<MainBean> menuItems = new ArrayList<MainBean>();
    /**
     * True when the allowed ids include 7; it is passed on to the merchant and store list screens.
     */
    private boolean hasSpecialMenu = false;

    /**
     * Builds one flipper page per pair of notices. With five notices, count is 3 and the pages
     * hold (0,1), (2,3) and (4); the second title on the last page keeps its layout text.
     */
    private void showNotices(List<NoticeBean.NoticeEntity> notices) {

        // Clears earlier pages, because every successful notice load calls this again.
        vfp_news.removeAllViews();
        if (notices != null && notices.size() > 0) {
            int size = notices.size();
            // 每页显示两条公告
            int count = size % 2 == 0 ? size / 2 : size / 2 + 1;

            for (int i = 0; i < count; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_bill_news, null);
                TextView tv1 = (TextView) view.findViewById(R.id.tv_title1);
                TextView tv2 = (TextView) view.findViewById(R.id.tv_title2);
                tv1.setText(notices.get(i * 2).title);
                if (i * 2 + 1 < size) {
                    tv2.setText(notices.get(i * 2 + 1).title);
                }

                // Both titles open the full notice screen; no notice is identified.
                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNotice.start(activity);
                    }
                });
                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNotice.start(activity);
                    }
                });

                vfp_news.addView(view);
            }

            // Flipping starts only when there are real notices.
            vfp_news.setAutoStart(true);
            vfp_news.startFlipping();
        } else {
            // With no notices, a single placeholder page shows "暂无公告" in both slots and has no
            // click handlers.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_bill_news, null);
            TextView tv1 = (TextView) view.findViewById(R.id.tv_title1);
            TextView tv2 = (TextView) view.findViewById(R.id.tv_title2);
            tv1.setText("暂无公告");
            tv2.setText("暂无公告");
            vfp_news.addView(view);
        }

    }

    /**
     * Matches the clicked label against menuNames by fixed index, not by position, because the
     * grid shows only the allowed subset and positions shift. Each branch is tested separately, so
     * menu names must be distinct for one click to open one screen.
     */
    class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String content = menuAdapter.getContent(position);
            if (menuNames[0].equals(content)) {

                startActivity(ActivityMerchants.createIntent(getActivity(), 1,
                        hasSpecialMenu));
            }
            if (menuNames[1].equals(content)) {
                startActivity(ActivityMerchants.createIntent(getActivity(), 2,
                        hasSpecialMenu));
            }
            if (menuNames[2].equals(content)) {
                startActivity(new Intent(getActivity(), ActivityMerchantCheck.class));
            }
            if (menuNames[3].equals(content)) {
                // Indexes 3 and 6 fetch a signature first; the web view opens later in
                // onGetSignSuccess with pageType "2" or "3".
                showLoading();
                pageType = "2";
                signModel.getSign();
            }
            if (menuNames[4].equals(content)) {
                startActivity(ActivityStores.createIntent(getActivity(), 1,
                        hasSpecialMenu));
            }
            if (menuNames[5].equals(content)) {
                startActivity(ActivityStores.createIntent(getActivity(), 2,
                        hasSpecialMenu));
            }
            if (menuNames[6].equals(content)) {
                showLoading();
                pageType="3";
                signModel.getSign();
            }
            if (menuNames[7].equals(content)) {

                ActivityBindPerson.start(activity, "", 0);
            }
            if (menuNames[8].equals(content)) {
                String uid = UserInfo.getInstance().getUid();
                // The job code is zero-padded to two digits, so 4 becomes "04".
                String job = String.format("%02d", UserInfo.getInstance().getUserJob());
                String userCode = UserInfo.getInstance().getUserCode();
                String name = UserInfo.getInstance().getName();
                RiskReportsActivity.start(getActivity(), uid, userCode, job, name);
            }
            if (menuNames[9].equals(content)) {
                // The result arrives in onSuccessO2O or onFailO2O, and both clear this loading
                // state.
                showLoading();
                o2oModel.queryO2O(UserInfo.getInstance().getAccount());
            }
            if (menuNames[10].equals(content)) {
                ActivityMyContract.start(activity);
            }
            if (menuNames[12].equals(content)) {
                FactorysActivity.start(getActivity());
            }
            if (menuNames[11].equals(content)) {
                FactoryBaseInfoActivity.start(getActivity(), "");

            }
            if (menuNames[13].equals(content)) {
                startActivity(new Intent(getActivity(), ContractsActivity.class));

            }
            if (menuNames[15].equals(content)) {
                // Job 4 goes to the service manager screen; any other job goes to the person
                // binding screen.
                int userJob = UserInfo.getInstance().getUserJob();
                if(userJob==4){
                    ServiceManagerActivity.start(activity);
                }else{
                    BindPersonActivity.start(activity);
                }

            }
            if (menuNames[16].equals(content)) {
                startActivity(new Intent(getActivity(), ActivityCollections.class));

            }
            if (menuNames[17].equals(content)) {
                startActivity(new Intent(getActivity(), TaskMainActivity.class));

            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View view) {

        tv_head.setText("首页");
        // The grid starts empty; querySuccess fills the adapter.
        menuAdapter = new MainGridAdapter(activity);
        gv_list.setAdapter(menuAdapter);
        gv_list.setOnItemClickListener(new MenuItemClickListener());
    }

    @Override
    protected void afterViewCreated() {
        // onResume, the click handler and querySuccess all dereference these models and menuNames,
        // so this step must have run before them.
        indexModel = (Model_Index) modelManager.getModel(ModelApi.ModelType.MODEL_INDEX);
        signModel = (Model_Sign) modelManager.getModel(ModelApi.ModelType.MODEL_SIGN);
        noticeModel = (Model_Notice) modelManager.getModel(ModelApi.ModelType.MODEL_NOTICE);
        o2oModel = (Model_O2O) modelManager.getModel(ModelApi.ModelType.MODEL_O2O);
        menuNames = getResources().getStringArray(R.array.main_item);

    }

    @Override
    public void getNoticeFail(String msg) {

    }

    @Override
    public void getNoticeListFail(String msg) {

    }

    @Override
    public void getNoticeListSuccess(NoticeBean noticeBean) {

        // noticeInfoList may be null or empty, and showNotices turns either into the placeholder
        // page.
        showNotices(noticeBean.noticeInfoList);
    }

    @Override
    public void getNoticeSuccess(NoticeDetailBean result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onFailO2O(String msg) {
        // The O2O, sign and index failure callbacks all hide the loading state and show the
        // message they receive.
        hideLoading();
        ToastUtils.showToast(activity, msg);

    }

    @Override
    public void onGetSignFail(String msg) {
        hideLoading();
        ToastUtils.showToast(activity, msg);
    }

    @Override
    public void onGetSignSuccess(SignBean result) {
        hideLoading();
        // Appends the signature fields and pageType to result.url as query parameters, inserting
        // each value as it is. With url U, userId 5 and pageType "2" this gives
        // U?userId=5&timestamp=…&randomNum=…&url=U&sign=…&pageType=2.
        String url = result.url + "?userId=" + result.userId + "&timestamp=" + result.timestamp + "&randomNum="
                + result.randomNum + "&url=" + result.url + "&sign=" + result.sign+ "&pageType=" + pageType;
        WebViewActivity.start((Context) activity, url, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this tab reloads both the menu grid and the
        // notices.
        indexModel.queryIndex();
        noticeModel.getNoticeList(0, 10);
        indexModel.attach(this);
        signModel.attach(this);
        noticeModel.attach(this);
        o2oModel.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each model attached in onResume is detached here, which keeps registrations balanced
        // across repeated resume and stop cycles.
        signModel.detach(this);
        indexModel.detach(this);
        noticeModel.detach(this);
        o2oModel.detach(this);
    }

    @Override
    public void onSuccessO2O(Object result) {
        hideLoading();
        // Only an O2OBean opens the web view, with redirectUrl as the page and token as the header
        // extra; any other result just ends the loading state.
        if (result instanceof O2OBean) {
            O2OBean data = (O2OBean) result;
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("webview_url", data.redirectUrl);
            intent.putExtra("webview_header", data.token);
            activity.startActivity(intent);
        }

    }

    @Override
    public void queryFail(String msg) {
        hideLoading();
        ToastUtils.showToast(activity, msg);

    }

    @Override
    public void querySuccess(IndexBean indexBean) {

        hideLoading();
        // allowMenuList holds 1-based menu ids; ids above menuIcons.length (18) are skipped.
        int[] menuList = indexBean.allowMenuList;
        // Reset first, so a later list without id 7 turns it off again.
        hasSpecialMenu = false;
        menuItems.clear();
        for (int i = 0; i < menuList.length; i++) {

            if (menuList[i] > menuIcons.length)
                continue;
            if (menuList[i] == 7) {
                hasSpecialMenu = true;
            }
            MainBean mb = new MainBean();
            // Id 7, for example, takes menuIcons[6] and menuNames[6].
            mb.drawableRes = menuIcons[menuList[i] - 1];
            mb.strContent = menuNames[menuList[i] - 1];
            menuItems.add(mb);
        }
        // The adapter is cleared and refilled, so each response replaces the grid instead of
        // adding to it.
        menuAdapter.clear();
        menuAdapter.addItems(menuItems);

    }

    @Override
    public void onResult(ModelApi model, ErrorCallback.ErrorCode result) {
        // Every model error code shows the same no-network message and ends the loading state.
        hideLoading();
        ToastUtils.showToast(activity, getString(R.string.msg_err_no_network));

    }
}

/*
 * Shows one store's audit events in a list, fetched from the audit event model with the store id,
 * view type and store type given in its arguments. The first request goes out once the view
 * exists, and setUserVisibleHint asks again only while loadState says nothing has been requested.
 * onQueryEvent fills the adapter or shows an empty message, and it marks the load finished only
 * when an event list came back.
 */
package com.caldalor.sales.ui.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.AuditEventBean;
import com.caldalor.sales.model.item.Model_AuditEvent;
import com.caldalor.sales.ui.store.adapters.AuditInfoAdapter;
import com.caldalor.yyfqandroid.error.ErrorCallback;

public class FragmentAuditInfo extends BaseFragment implements
        Model_AuditEvent.AuditEvent_Observer {
    private String storeId = "";

    private int viewType;
    private int storeType;

    /**
     * onCreate reads these three arguments back, so the fragment needs to be made through this
     * factory to have its store id and types.
     */
    public static FragmentAuditInfo newInstance(String storeId, int viewType, int storeType) {
        FragmentAuditInfo fragment = new FragmentAuditInfo();
        Bundle args = new Bundle();
        args.putString("storeId", storeId);
        args.putInt("viewType", viewType);
        args.putInt("storeType", storeType);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.lv_infos)
    ListView lv_infos;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private AuditInfoAdapter adapter;

    private Model_AuditEvent auditModel;

    @Override
    public void onResult(ModelApi model, ErrorCallback.ErrorCode resultCode) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auditinfo;
    }

    @Override
    protected void initView(View v) {
        adapter = new AuditInfoAdapter(getActivity());
        lv_infos.setAdapter(adapter);
    }

    @Override
    protected void afterViewCreated() {
        // The model stays attached until onDestroy; loadAuditEvents uses it, so it has to be
        // fetched first.
        auditModel = (Model_AuditEvent) modelManager.getModel(ModelApi.ModelType.MODEL_AUDITEVENT);
        auditModel.attach(this);
        loadAuditEvents();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeId = getArguments().getString("storeId");
        viewType = getArguments().getInt("viewType");
        storeType = getArguments().getInt("storeType");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        auditModel.detach(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    // 0: not loaded, 1: loading, 2: loaded
    protected int loadState = 0;

    /**
     * The loading dialog shows only while the fragment is visible to the user; setting loadState
     * to 1 stops setUserVisibleHint from sending a second request while this one is pending.
     */
    private void loadAuditEvents() {
        if (getUserVisibleHint()) {
            showLoading();
        }
        loadState = 1;
        auditModel.queryAuditEvent(storeId, viewType, storeType);
    }

    /**
     * This can run before afterViewCreated, when auditModel is still null; the request is then
     * skipped and afterViewCreated makes it instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (loadState == 0 && auditModel != null) {
                loadAuditEvents();
            }

        }
    }

    @Override
    public void onQueryEvent(AuditEventBean bean) {
        if (getUserVisibleHint()) {
            hideLoading();
        }
        // With no event list the empty message shows, and a toast appears only while visible;
        // loadState stays at 1, so becoming visible again does not resend the request.
        if (bean == null || bean.getData() == null || bean.getData().getEvnetList() == null) {
            if (getUserVisibleHint()) {
                showToast(bean == null ? "" : bean.getResultMsg());
            }
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setText(R.string.empty_audit_events);
        } else {
            // An empty but present list shows the same message as a failed answer, and the load
            // still counts as finished.
            if (bean.getData().getEvnetList().size() > 0) {
                adapter.setItems(bean.getData().getEvnetList());
                tv_empty.setVisibility(View.GONE);
            }else{
                tv_empty.setVisibility(View.VISIBLE);
                tv_empty.setText(R.string.empty_audit_events);
            }
            loadState = 2;
        }
    }
}

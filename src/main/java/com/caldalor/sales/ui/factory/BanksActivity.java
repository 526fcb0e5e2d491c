/*
 * Screen for picking banks; it returns the chosen codes and names to the caller through the
 * activity result. The caller's selection arrives in the "ids" extra before setup and preselects
 * items in the adapter. initListeners attaches to the banks model and starts a query, and
 * onQueryBanks fills both the full list and the adapter. Typing in the search box narrows the
 * adapter to name matches. Confirming needs at least one pick, while back or a failed load returns
 * RESULT_CANCELED.
 */
package com.caldalor.sales.ui.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.BankBean;
import com.caldalor.sales.model.item.Model_Banks;
import com.caldalor.sales.ui.factory.adapter.BankAdapter;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;

/**
 * 选择银行
 */
public class BanksActivity extends BaseActivity implements Model_Banks.Banks_Observer {

  @BindView(R.id.lv_banks)
  ListView lv_banks;  //列出银行列表

  @BindView(R.id.divider_top)
  View divider_top;

  @BindView(R.id.divider_bottom)
  View divider_bottom;

  @BindView(R.id.edt_search)
  EditText edt_search;

  @BindView(R.id.iv_cancel)
  ImageView iv_cancel;

  private BankAdapter bankAdapter;
  private Model_Banks bankModel;
  private ArrayList<BankBean.BankEntity> bankList = new ArrayList<>();
  /**
   * May be null when the caller passed no "ids" extra; it is replaced by the adapter's selection
   * on confirm.
   */
  private ArrayList<String> selectedIds;  //已选的银行code集合



  public static void start(Activity context, ArrayList<String> selectedIds) {
    Intent intent = new Intent();
    intent.setClass(context, BanksActivity.class);
    intent.putStringArrayListExtra("ids", selectedIds);
    // The caller receives the result under request code 8888 in its onActivityResult.
    context.startActivityForResult(intent, 8888);
  }

  //银行列表选择完毕，回传数据
  private void finishWithResult(boolean ok) {
    if (ok) {
      // The names come out in selection order, each matched by code. For example, codes [B, A]
      // over banks [A, B, C] give names [nameB, nameA]. Two banks sharing a code would add two
      // names for that code.
      selectedIds = bankAdapter.getSelectedCodes();
      ArrayList<String> selectedNames = new ArrayList<>();
      // 名称按所选顺序, 与 ids 一一对应
      for (String code : selectedIds) {
        for (BankBean.BankEntity bank : bankList) {
          if (bank.getCode().equals(code)) {
            selectedNames.add(bank.getName());
          }
        }
      }
      Intent intent = new Intent();
      intent.putStringArrayListExtra("ids", bankAdapter.getSelectedCodes());
      intent.putStringArrayListExtra("names", selectedNames);
      setResult(RESULT_OK, intent);
    } else {
      setResult(RESULT_CANCELED);
    }
    BanksActivity.this.finish();
  }


  /**
   * The local list shadows the field, so the unfiltered this.bankList stays intact for when the
   * search text is cleared.
   */
  private void filterBanks(String name) {
    ArrayList<BankBean.BankEntity> bankList = new ArrayList<>();
    for (BankBean.BankEntity bank : this.bankList) {
      // Matching is a plain case-sensitive substring test on the name.
      if (bank.getName().contains(name)) {
        bankList.add(bank);
      }
    }
    if (bankList.size() > 0) {
      bankAdapter.setItems(bankList);
    } else {
      bankAdapter.clear();
    }
  }

  @Override
  protected void initViews() {
    super.initViews();

    rightTextView.setText(R.string.sure);
    rightTextView.setVisibility(View.VISIBLE);
    rightTextView.setTextColor(getResources().getColor(R.color.white));

    SpannableString spannableString = new SpannableString(getString(R.string.bank_title));
    // Shrinks the title's characters 4 to 10 to 60% size, so the title string must be at least 11
    // characters or setSpan throws.
    spannableString.setSpan(new RelativeSizeSpan(0.6f), 4, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    headTitle.setText(spannableString);

    bankAdapter = new BankAdapter(this);
    bankAdapter.setSelectedCodes(selectedIds);
    lv_banks.setAdapter(bankAdapter);
    lv_banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      //选择银行
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A false return means the adapter refused to select another bank; the toast states the
        // limit of three.
        if (!bankAdapter.toggleSelection(position)) {
          ToastUtils.showToast(BanksActivity.this, "最多只能选择3个银行!");
        }
      }
    });
    edt_search.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // An empty search restores the full loaded list and hides the clear button.
        if (!TextUtils.isEmpty(s.toString())) {
          filterBanks(s.toString());
          iv_cancel.setVisibility(View.VISIBLE);
        } else {
          bankAdapter.setItems(bankList);
          iv_cancel.setVisibility(View.GONE);
        }
      }
    });
    iv_cancel.setOnClickListener(this);
    rightTextView.setOnClickListener(this);
  }

  @Override
  public void onResult(ModelApi api, ErrorCallback.ErrorCode err) {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_banks;
  }

  @Override
  protected boolean isTitleVisible() {
    return true;
  }

  @Override
  protected String getTitleText() {
    return null;
  }

  @Override
  protected void initListeners() {
    //查询银行列表
    bankModel = (Model_Banks) modelManager.getModel(ModelApi.ModelType.MODEL_BANKS);
    // Attaching registers this activity for onQueryBanks; onDestroy detaches it.
    bankModel.attach(this);
    // Paired with hideLoading() in onQueryBanks, which runs on both the success and the failure
    // path.
    showLoading();
    bankModel.queryBanks();
  }

  @Override
  protected void onContentClick() {

  }


  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.tv_right:
        //确定所选的银行后退出,至少要选一个银行
        if (bankAdapter.getSelectedCodes().size() < 1) {
          ToastUtils.showToast(BanksActivity.this, "最少要选择1个银行!");
        } else {
          finishWithResult(true);
        }
        break;
      case R.id.iv_cancel:
        edt_search.setText("");
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Read before super.onCreate, so selectedIds is already set if the base class builds views
    // during onCreate.
    selectedIds = getIntent().getStringArrayListExtra("ids");
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    bankModel.detach(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed here and returns RESULT_CANCELED instead of the default finish.
    boolean ret = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        finishWithResult(false);
        break;
      default:
        ret = super.onKeyDown(keyCode, event);
    }
    return ret;
  }

  @Override
  public void onQueryBanks(BankBean bankBean) {
    // The list is treated as loaded only when every level down to bankInfos is non-null and
    // non-empty; otherwise the error path runs.
    if (bankBean != null && bankBean.getData() != null && bankBean
      .getData().getBankInfos() != null && bankBean.getData().getBankInfos().size() > 0) {
      //查询到银行列表
      bankList.addAll(bankBean.getData().getBankInfos());
      bankAdapter.setItems(bankBean.getData().getBankInfos());
    } else {
      //查询银行列表为空，弹框提示,点击确定后关闭银行列表选择界面
      String err = bankBean != null ? bankBean.getResultMsg() : getString(R.string.msg_err_poor_network);
      // Skips the dialog if the activity is already finishing, since a window can't be shown for
      // it.
      if (!isFinishing()) {
        MessageDialog.showMessage(this, err, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finishWithResult(false);
          }
        });
      }
    }
    hideLoading();
    attachEmptyView(lv_banks, R.drawable.icon_shop_empty, R.string.empty_commons);
  }
}

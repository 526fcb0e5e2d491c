/*
 * Screen for adding one competitor change record. The competitor comes from the "info" extra or
 * from a picker filled by a list request to the shared emulation model. Each photo is copied into
 * photoFile and uploaded through the upload model, and each returned address is collected in
 * photoPaths. Submit sends the competitor id, the trimmed title and content, and those addresses;
 * on success the screen finishes with RESULT_OK. Both models are attached in initListeners and
 * detached in onDestroy.
 */
package com.caldalor.sales.ui.emulation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.caldalor.sales.R;
import com.caldalor.sales.adapter.ImageGridAdapter;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.EmulationInfoBean;
import com.caldalor.sales.model.item.Model_EmulationInfo;
import com.caldalor.sales.model.item.Model_Upload;
import com.caldalor.sales.util.ImageUtils;
import com.caldalor.sales.view.HorizontalListView;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新增竞品变更: 选竞品 (可由 "info" 传入), 填标题和内容, 拍照或从相册选的照片逐张上传, 提交时带上传回的地址。
 */
public class ActivityAddEmulationInfo extends BaseActivity implements Model_EmulationInfo.EmulationInfo_Observer, Model_Upload.Upload_Observer {
    /** 上传类型, 与帮助意见的照片相同 */
    private static final String UPLOAD_TYPE = "4";
    @BindView(R.id.tv_emulation_name)
    TextView tv_emulation_name;
    @BindView(R.id.tv_emulation_title)
    EditText tv_emulation_title;
    @BindView(R.id.tv_emulation_content)
    EditText tv_emulation_content;
    @BindView(R.id.iv_emulation_add)
    ImageView iv_emulation_add;
    @BindView(R.id.hlv_emulation)
    HorizontalListView hlv_emulation;
    private Model_EmulationInfo emulationModel;
    private Model_Upload uploadModel;
    private ImageGridAdapter photoAdapter;
    private OptionsPickerView<String> pickerView;
    private Dialog photoDialog;
    /**
     * Null until the "info" extra or a picker choice sets it. A later picker choice overwrites an
     * id that came from the extra.
     */
    private String competitorsId;
    /**
     * Backing list for the picker, replaced on each picker query. The names shown are built from
     * it in the same order, so the selected index maps straight into it.
     */
    private List<EmulationInfoBean.EmulationInfoEntity> competitors;
    /** 选竞品时发出的列表请求尚未返回 (同一模型的其他页面的结果不弹选择框) */
    private boolean picking = false;
    /** 照片文件名: emulation<startTime>-<photoIndex>.png, 上传成功后序号加一 */
    private long startTime = System.currentTimeMillis();
    private int photoIndex = 0;
    /**
     * Target for the next photo, made anew each time the add button is tapped. Its path is saved
     * across recreation because the camera writes into it while this activity may be destroyed.
     */
    private File photoFile;
    /**
     * Server addresses of uploaded photos, in upload order. Only successful uploads are added.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * Every model error, whatever its code, clears loading and the picking flag and shows the same
     * no-network toast. Clearing picking keeps a late list result from opening the picker.
     */
    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {
        hideLoading();
        picking = false;
        ToastUtils.showToast(this, getString(R.string.str_toast_no_network));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_emulation_info_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_emulation_add);
    }

    /**
     * The optional "info" extra is read first so a preset competitor shows at once. Then both
     * models are attached and the photo strip and picker are set up.
     */
    @Override
    protected void initListeners() {
        EmulationInfoBean.EmulationInfoEntity info = (EmulationInfoBean.EmulationInfoEntity) getExtraParcelable("info");
        if (info != null) {
            competitorsId = info.competitorsId;
            tv_emulation_name.setText(info.name);
        }
        emulationModel = (Model_EmulationInfo) modelManager.getModel(ModelApi.ModelType.MODEL_EMULATIONINFO);
        emulationModel.attach(this);
        uploadModel = (Model_Upload) modelManager.getModel(ModelApi.ModelType.MODEL_UPLOAD);
        uploadModel.attach(this);
        photoAdapter = new ImageGridAdapter(this);
        hlv_emulation.setAdapter(photoAdapter);
        pickerView = new OptionsPickerView<>(this);
        pickerView.a(false);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // -1 means nothing was chosen. Any other options1 indexes competitors, which lines
                // up with the names shown.
                if (options1 != -1) {
                    competitorsId = competitors.get(options1).competitorsId;
                    tv_emulation_name.setText(competitors.get(options1).name);
                }
            }
        });
    }

    @Override
    protected void onContentClick() {

    }

    /**
     * 底部弹出拍照、相册、取消, 都由 onClick 处理
     */
    private void showPhotoDialog() {
        // Inflated only on the first call and reused afterwards. onDestroy dismisses it.
        if (photoDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.window_person_data, null);
            view.findViewById(R.id.window_persion_data_btn_cancel).setOnClickListener(this);
            View loc_photo_btn = view.findViewById(R.id.window_persion_data_btn_loc_photo);
            loc_photo_btn.setVisibility(View.VISIBLE);
            loc_photo_btn.setOnClickListener(this);
            view.findViewById(R.id.window_persion_data_btn_photo).setOnClickListener(this);

            photoDialog = new Dialog(this, R.style.DialogTheme);
            photoDialog.setCanceledOnTouchOutside(true);
            Window window = photoDialog.getWindow();
            window.setContentView(view);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        photoDialog.show();
    }

    /**
     * The name depends only on startTime and photoIndex, and photoIndex rises only after a
     * successful upload. A failed attempt therefore reuses emulation<startTime>-0.png until one
     * succeeds, and the next photo then gets -1.
     */
    private String photoName() {
        return "emulation" + startTime + "-" + photoIndex + ".png";
    }

    /**
     * Each photo-dialog button hides the dialog before acting, so the dialog is gone when the
     * camera or gallery opens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.window_persion_data_btn_photo:
                photoDialog.hide();
                // 相机把照片写进 photoFile, 结果为请求码 11
                ImageUtils.captureImage(this, photoFile, photoName());
                break;
            case R.id.window_persion_data_btn_loc_photo:
                photoDialog.hide();
                ImageUtils.pickImage(this);
                break;
            case R.id.window_persion_data_btn_cancel:
                photoDialog.hide();
                break;
        }
    }

    /**
     * A cancelled result returns early for every request code, so nothing is uploaded. Any other
     * result code, not only RESULT_OK, goes ahead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 10:// 从相册选择: 存进 photoFile 再上传
                try {
                    if (data != null) {
                        // Copies the picked image into photoFile under the current name, so the
                        // camera and gallery paths both upload from the same file.
                        ImageUtils.loadAndSaveImage(this, data.getData(), photoFile, photoName(), null);
                        showLoading();
                        uploadModel.upload(UPLOAD_TYPE, photoFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(this, "请选择图片格式上传");
                }
                break;
            case 11:// 拍照
                // Uploads photoFile directly because the camera already wrote into it. This relies
                // on photoFile being restored after recreation.
                showLoading();
                uploadModel.upload(UPLOAD_TYPE, photoFile.getAbsolutePath());
                break;
        }
    }

    @OnClick(R.id.tv_emulation_name)
    public void onEmulationNameClick() {
        // Set before the request so the matching callback knows the result belongs to this
        // screen's picker.
        hideKeyboard();
        picking = true;
        showLoading();
        // 选择框列出前 100 家竞品
        emulationModel.queryEmulationInfo(0, 100);
    }

    @OnClick(R.id.iv_emulation_add)
    public void onEmulationAddPic() {
        photoFile = new File(ImageUtils.getCachePath(this, photoName()));
        showPhotoDialog();
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {
        // 竞品、标题、内容由服务器检查, 拒绝时提示其消息
        showLoading();
        // Sends the addresses collected so far; a photo still uploading is not yet in photoPaths.
        emulationModel.addEmulationInfo(competitorsId, tv_emulation_title.getText().toString().trim(),
                tv_emulation_content.getText().toString().trim(), photoPaths);
    }

    @Override
    public void queryEmualitonInfoSucess(EmulationInfoBean bean) {
        // Ignores list results this screen did not ask for.
        if (!picking) {
            return;
        }
        picking = false;
        hideLoading();
        // A null list becomes empty, so the picker still opens, just with no names.
        competitors = bean.competitorsInfoList != null ? bean.competitorsInfoList
                : new ArrayList<EmulationInfoBean.EmulationInfoEntity>();
        ArrayList<String> names = new ArrayList<>();
        for (EmulationInfoBean.EmulationInfoEntity e : competitors) {
            names.add(e.name);
        }
        pickerView.setPicker(names);
        pickerView.a("选择竞品");
    }

    @Override
    public void queryEmualtionInfoFail(String msg) {
        if (picking) {
            picking = false;
            hideLoading();
            ToastUtils.showToast(this, msg);
        }
    }

    @Override
    public void addEmulationInfoSuccess() {
        hideLoading();
        ToastUtils.showToast(this, "提交成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addEmulationInfoFail(String msg) {
        hideLoading();
        ToastUtils.showToast(this, msg);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onUpload(String type, boolean success, String newPath) {
        hideLoading();
        if (success) {
            // 提交用服务器给的地址, 缩略图用本机文件
            photoPaths.add(newPath);
            photoAdapter.addItems(Collections.singletonList("file://" + photoFile.getAbsolutePath()));
            // Advancing the index gives the next photo a new file name, so earlier thumbnails keep
            // pointing at their own files.
            photoIndex++;
            ToastUtils.showToast(this, getString(R.string.upload_success));
        } else {
            ToastUtils.showToast(this, getString(R.string.upload_faild));
        }
    }

    @Override
    public void onUploadStart(String type) {

    }

    @Override
    public void onUploadCompressing(String type) {

    }

    @Override
    public void onUploadCompressed(String type) {

    }

    /**
     * Saves just the pending photo path, which the camera result needs after the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key must match the one in onSaveInstanceState. When no photo was pending the key is
        // absent and photoFile stays null.
        String path = savedInstanceState.getString("photoFile");
        if (path != null) {
            photoFile = new File(path);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so its window does not outlive the activity, then detaches from
        // both models.
        super.onDestroy();
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        emulationModel.detach(this);
        uploadModel.detach(this);
    }
}

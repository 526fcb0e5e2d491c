/*
 * Feedback form with a title, a body limited to 500 characters and up to five photos. Tapping the
 * add icon fixes the cache file for the next photo and opens a bottom sheet offering camera,
 * gallery or cancel. The camera result goes through a square crop; the gallery or crop result is
 * then saved into that file and uploaded through the upload model. Each successful upload stores
 * the returned server path in imageUrls and shows the local file in the horizontal strip.
 * Submitting sends the title, body and those paths through the help model. Both models are
 * attached in initListeners and detached in onDestroy.
 */
package com.caldalor.sales.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.HelpDetailBean;
import com.caldalor.sales.model.item.Model_Help;
import com.caldalor.sales.model.item.Model_Upload;
import com.caldalor.sales.ui.store.adapters.VisitImageAdapter;
import com.caldalor.sales.util.ImageUtils;
import com.caldalor.sales.util.Validator;
import com.caldalor.sales.view.CommonDialog;
import com.caldalor.sales.view.HorizontalListView;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.file.FileUtils;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class ActivityHelp extends BaseActivity implements Model_Help.Help_Observer, Model_Upload.Upload_Observer {
    private Model_Help helpModel;
    private Model_Upload uploadModel;
    @BindView(R.id.et_help_title)
    TextView et_help_title;
    @BindView(R.id.et_help_content)
    TextView et_help_content;
    @BindView(R.id.tv_count_txt)
    TextView tv_count_txt;
    @BindView(R.id.hlv_help)
    HorizontalListView hlv_help;
    @BindView(R.id.iv_help_add)
    ImageView iv_help_add;
    /**
     * Thumbnails of uploaded photos, as local file URIs, in upload order.
     */
    private VisitImageAdapter photoAdapter;
    private Dialog photoDialog;
    /**
     * Number of photos uploaded so far. It is part of each photo's file name and rises only after
     * a successful upload.
     */
    private int photoIndex = 0;
    /**
     * -1 means an upload appends a new photo; any other value makes the upload replace the photo
     * at photoIndex.
     */
    private int editIndex = -1;
    /**
     * Set when the screen object is built, so file names differ between screen instances.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Cache file the current photo is saved into before upload.
     */
    private File photoFile;
    /**
     * Server paths returned by successful uploads, sent with the submission.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Preview dialog used by showImage; null until the first preview.
     */
    private CommonDialog loadingDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityHelp.class);
        context.startActivity(intent);
    }

    /**
     * Full-screen preview of a photo. The dialog is built once and reused.
     */
    private void showImage(String url) {
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(this);
            loadingDialog.init();
        }
        loadingDialog.show(url);
    }

    /**
     * Builds the bottom sheet on first use and reuses it afterwards. Its three buttons route to
     * onClick, which tells them apart by id.
     */
    private void showPhotoDialog() {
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
            // The sheet is full width, sized to its content, pinned to the bottom edge and drawn
            // at 80% opacity.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().alpha = 0.8f;
        }
        photoDialog.show();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * 从相册选择
     */
    public void pickFromGallery(Activity activity) {
        //如果系统版本号为4.4
        if (Build.VERSION.SDK_INT == 19) {
            // Both branches ask for any image type and return under request code 10, which
            // onActivityResult handles.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 10);
        }
        // 系统版本号非4.4
        else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(
                    intent, 10);
        }
    }

    /**
     * 拍照
     */
    public void takePhoto(Activity activity, File headFile, String fileName) {
        // The camera writes to headFile when it exists on disk; otherwise, or when headFile is
        // null, it writes to the cache path built from fileName. Either way, onActivityResult
        // later crops the cache path for the same name. The two match because onHelpAddPic sets
        // photoFile to that path.
        File path = null;
        if (headFile == null) {
            path = new File(ImageUtils.getCachePath(activity, fileName));
        } else {
            path = headFile;
        }
        if (!FileUtils.isFileExists(path.getAbsolutePath())) {
            path = new File(ImageUtils.getCachePath(activity, fileName));
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(path));
        startActivityForResult(intent, 11);
    }

    /**
     * 截取图片*
     */
    public void cropPhoto(Uri uri, Activity activity) {
        // Sends the photo to a square crop whose bitmap comes back inside the result intent under
        // request code 12.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 12);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "帮助意见";
    }

    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {

    }

    @Override
    protected void initListeners() {
        helpModel = (Model_Help) modelManager.getModel(ModelApi.ModelType.MODEL_HELP);
        helpModel.attach(this);
        uploadModel = (Model_Upload) modelManager.getModel(ModelApi.ModelType.MODEL_UPLOAD);
        uploadModel.attach(this);
        photoAdapter = new VisitImageAdapter(this);
        hlv_help.setAdapter(photoAdapter);
        hlv_help.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position only selects the photo to preview.
                showImage(photoAdapter.getImageUrl(i));
            }
        });
        // The filter stops input at 500 characters, so onTextChanged never sees more than 500.
        et_help_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        et_help_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                int length = cs.length();
                if (length <= 500) {
                    // Shows how many characters are left: 120 typed gives 380.
                    tv_count_txt.setText("还能输入" + (500 - length) + "个字");
                }
                // A toast warns once the text reaches the 500-character cap.
                if (length == 500) {
                    ToastUtils.showToast(ActivityHelp.this, "最多不超过500个字哦");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop screen leaves everything unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // After the screen was recreated, photoFile is set again as onHelpAddPic sets it.
        if (photoFile == null) {
            photoFile = new File(ImageUtils.getCachePath(this, "help" + startTime + "-" + photoIndex + ".png"));
        }
        switch (requestCode) {
            case 10:// 从图库选择
                // The picked image is copied into photoFile, then that file's path is uploaded.
                // Any exception along the way only shows an image-format message.
                try {
                    if (data != null) {
                        if (photoDialog != null) {
                            photoDialog.hide();
                        }
                        final Uri uri = data.getData();
                        ImageUtils.loadAndSaveImage(this, uri, photoFile, "help" + startTime + "-" + photoIndex + ".png", null);
                        showLoading();
                        uploadModel.upload("4", photoFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(this, "请选择图片格式上传");
                }
                break;
            case 11:// 拍照获取
                // The camera wrote to the cache path for the current photo name, so that file is
                // passed to the crop step rather than uploaded directly.
                cropPhoto(Uri.fromFile(new File(ImageUtils.getCachePath(ActivityHelp.this, "help" + startTime + "-" + photoIndex + ".png"))), this);
                break;
            case 12:
                if (photoDialog != null) {
                    photoDialog.hide();
                }
                // The cropped result in data is written to photoFile before it is uploaded.
                ImageUtils.handleCameraResult(this, data, photoFile, "help" + startTime + "-" + photoIndex + ".png", null);
                showLoading();
                uploadModel.upload("4", photoFile.getAbsolutePath());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.window_persion_data_btn_photo:
                if (photoDialog != null) {
                    photoDialog.hide();
                }
                // Passes photoFile so the camera writes to the file onHelpAddPic prepared.
                takePhoto(ActivityHelp.this, photoFile, "help" + startTime + "-" + photoIndex + ".png");
                break;
            case R.id.window_persion_data_btn_loc_photo:
                if (photoDialog != null) {
                    photoDialog.hide();
                }
                pickFromGallery(ActivityHelp.this);
                break;
            case R.id.window_persion_data_btn_cancel:
                photoDialog.hide();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismiss, unlike hide, releases the sheet's window before the screen goes away.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        helpModel.detach(this);
        uploadModel.detach(this);
    }

    @OnClick(R.id.iv_help_add)
    public void onHelpAddPic() {
        // Fixes the file for the next photo before the sheet opens, so whichever source is picked
        // saves under the same name. With photoIndex 2, the name ends in -2.png.
        photoFile = new File(ImageUtils.getCachePath(this, "help" + startTime + "-" + photoIndex + ".png"));
        showPhotoDialog();
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {
        String title = et_help_title.getText().toString();
        String content = et_help_content.getText().toString();
        // Title is checked before content, so only the first failing check is reported; nothing is
        // sent until both pass.
        if (!Validator.isValidShortText(title)) {
            ToastUtils.showToast(this, "标题格式暂支持汉字,字母,数字的16位组合");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "内容不能为空");
            return;
        }
        showLoading();
        // imageUrls carries only photos whose upload succeeded.
        helpModel.submitSuggest(title, content, imageUrls);
    }

    @Override
    public void onSubmitSuccess() {
        hideLoading();
        ToastUtils.showToast(this, "提交成功,感谢您的反馈");
        // Success closes the form.
        finish();
    }

    @Override
    public void onSubmitFail(String message) {
        hideLoading();
        // A transport error has no message and shows the network error text.
        ToastUtils.showToast(this, TextUtils.isEmpty(message) ? getString(R.string.msg_err_poor_network) : message);
    }

    @Override
    public void onHelpListSuccess(HelpDetailBean bean) {

    }

    @Override
    public void onHelpListFail(String message) {

    }

    @Override
    public void onUpload(String path, boolean success, String newPath) {
        // The loading indicator is hidden whether or not the upload succeeded.
        hideLoading();
        if (success) {
            if (editIndex != -1) {
                photoAdapter.replaceImageUrl(photoIndex,
                        ImageUtils.getCachePath(this, "help" + startTime + "-" + photoIndex + ".png"));
                imageUrls.remove(photoIndex);
                imageUrls.add(photoIndex, newPath);

            } else {
                // imageUrls keeps the server path for submission, while the strip shows the local
                // cached file as a file URI.
                imageUrls.add(newPath);
                photoAdapter.addImageUrl("file://" + ImageUtils
                        .getCachePath(this, "help" + startTime + "-" + photoIndex + ".png"));
            }
            // Five thumbnails is the cap; reaching it hides the add icon, so no further photo can
            // be started from it.
            if (photoAdapter.getCount() >= 5) {
                iv_help_add.setVisibility(View.GONE);
            }
            ToastUtils.showToast(this, getString(R.string.upload_success));
            // Advancing the index gives the next photo a new file name. A failed upload keeps the
            // index, so a retry reuses the same name.
            photoIndex++;
        } else {
            ToastUtils.showToast(this, getString(R.string.upload_faild));
        }
        // Every result returns to append mode.
        editIndex = -1;
    }

    @Override
    public void onUploadStart(String key) {

    }

    @Override
    public void onUploadCompressing(String key) {

    }

    @Override
    public void onUploadCompressed(String key) {

    }
}

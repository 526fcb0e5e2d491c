/*
 * Drives the personal tab. After the view is created it gets four models from modelManager and
 * requests the head picture and the user info. Results come back through the observer callbacks it
 * implements, and it attaches to the models in onResume and detaches in onPause. Tapping the head
 * opens a bottom dialog offering gallery or camera. In onActivityResult a camera shot is first
 * cropped, then the image is stored in a cache file and uploaded; a successful upload is passed to
 * the user model, and the head picture is fetched again. Other taps open settings, help, personal
 * info or a signed web page built in onGetSignSuccess.
 */
package com.caldalor.sales.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.FilePicBean;
import com.caldalor.sales.model.bean.SignBean;
import com.caldalor.sales.model.bean.UserBean;
import com.caldalor.sales.model.bean.UserInfoBean;
import com.caldalor.sales.model.item.Model_Login;
import com.caldalor.sales.model.item.Model_Sign;
import com.caldalor.sales.model.item.Model_Upload;
import com.caldalor.sales.model.item.Model_User;
import com.caldalor.sales.ui.webview.WebViewActivity;
import com.caldalor.sales.util.ImageUtils;
import com.caldalor.sales.view.CircleImageView;
import com.caldalor.yyfqandroid.file.FileUtils;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FargmentPersonal extends BaseFragment implements Model_Login.Login_Observers,
        Model_Sign.Sign_Observer, Model_Upload.Upload_Observer, Model_User.UserInfo_Observer {
    private Model_Login mLoginModel;
    private Model_User mUserModel;
    private Model_Upload mUploadModel;
    private Model_Sign mSignModel;

    /**
     * Cache file that picked or cropped images go through before upload. Once set, it is always
     * the "myphoto.png" cache path: each head tap resets it, and onActivityResult rebuilds it when
     * it is null after recreation.
     */
    private File photoFile;
    /**
     * Built on the first head tap and reused after that. It is hidden between uses and dismissed
     * only in onDestroy.
     */
    private Dialog headDialog;
    /**
     * Last fetched head picture URL, later passed to the personal-info screen. It stays null until
     * getUserHeadPicSuccess runs.
     */
    private String headPicUrl;
    /**
     * Set just before a sign request so that onGetSignSuccess can append it to the URL. Only
     * onMyTeam sets it, always to "2".
     */
    private String pageType;

    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.tv_auditError)
    TextView tv_auditError;
    @BindView(R.id.tv_job)
    TextView tv_job;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_team_list)
    TextView tv_team_list;

    /**
     * The default head drawable shows for an empty URI or a failed load. Decoding uses RGB_565
     * with power-of-two downsampling, and images are cached on disk but not in memory.
     */
    private DisplayImageOptions headImageOptions =
            new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.personal_head_icon)
                    .showImageOnFail(R.drawable.personal_head_icon)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true)
                    .cacheInMemory(false)
                    .build();

    /**
     * The layout is inflated with a null parent because the dialog window supplies the layout set
     * below. The cancel and camera buttons hide the dialog. The gallery button leaves it open, and
     * onActivityResult hides it after a pick that returns data.
     */
    private void showPhotoDialog() {
        if (headDialog == null) {
            final View pickerView = LayoutInflater.from(activity)
                    .inflate(R.layout.window_person_data, null);
            pickerView.findViewById(R.id.window_persion_data_btn_cancel).setOnClickListener(new View
                    .OnClickListener() {

                @Override
                public void onClick(View v) {
                    headDialog.hide();
                }
            });

            View locPhotoBtn = pickerView.findViewById(R.id.window_persion_data_btn_loc_photo);
            locPhotoBtn.setVisibility(View.VISIBLE);
            locPhotoBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    pickImageFromGallery(activity);
                }
            });

            pickerView.findViewById(R.id.window_persion_data_btn_photo).setOnClickListener(new
                                                                                                     View
                                                                                                     .OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    headDialog.hide();

                    // Passes the field, which onHeadClick has just set to the cache file, so the
                    // capture targets the same path that request code 11 later reads.
                    captureImage(activity, photoFile, "myphoto.png");
                }
            });

            headDialog = new Dialog(activity, R.style.DialogTheme);
            headDialog.setCanceledOnTouchOutside(true);
            Window w = headDialog.getWindow();
            w.setContentView(pickerView);
            w.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            w.setGravity(Gravity.BOTTOM);
            // An alpha of 0.8 makes the whole dialog window slightly see-through over the screen.
            w.getAttributes().alpha = 0.8f;
        }
        headDialog.show();
    }

    /**
     * On API 19 exactly, this uses ACTION_PICK against the external images store. Every other
     * level uses ACTION_GET_CONTENT for any image type. Both report back under request code 10.
     */
    public void pickImageFromGallery(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 10);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Falls back to the cache path for photoName when the given file is null or not yet on disk.
     * The camera is asked to write its output to that file's URI, and the result returns as
     * request code 11.
     */
    public void captureImage(Activity activity, File photoFile, String photoName) {
        if (photoFile == null) {
            photoFile = new File(ImageUtils.getCachePath(activity, photoName));
        }
        if (!FileUtils.isFileExists(photoFile.getAbsolutePath())) {
            photoFile = new File(ImageUtils.getCachePath(activity, photoName));
        }

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(photoFile));
        startActivityForResult(imageCaptureIntent, 11);
    }

    /**
     * Requests a square 1:1 crop scaled to 150 by 150 pixels. Because "return-data" is true, the
     * image comes back inside the result intent under request code 12.
     */
    public void cropImage(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 12);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onResult(ModelApi modelApi, ErrorCallback.ErrorCode errorCode) {
        hideLoading();
        ToastUtils.showToast(activity, getString(R.string.str_toast_no_network));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_layout;
    }

    /**
     * onResume and onPause call attach and detach on all four models, so each model must be
     * assigned here before those run.
     */
    @Override
    protected void afterViewCreated() {
        mLoginModel = (Model_Login) modelManager.getModel(ModelApi.ModelType.MODEL_LOGIN);
        mUserModel = (Model_User) modelManager.getModel(ModelApi.ModelType.MODEL_USER);
        mLoginModel.getUesrHeadPic();
        mUploadModel = (Model_Upload) modelManager.getModel(ModelApi.ModelType.MODEL_UPLOAD);
        mSignModel = (Model_Sign) modelManager.getModel(ModelApi.ModelType.MODEL_SIGN);
        mUserModel.queryUserInfo();
    }

    @Override
    public void getUserHeadPicFail(String msg) {
        hideLoading();
    }

    @Override
    public void getUserHeadPicSuccess(FilePicBean bean) {
        hideLoading();
        // Stored so that onPersonalInfoClick can pass the same URL to the next screen.
        headPicUrl = bean.fileUrl;
        ImageLoader.getInstance().displayImage(headPicUrl, iv_head, headImageOptions);
    }

    @Override
    public void loginFail(String msg) {
    }

    @Override
    public void loginOutFail(String msg) {

    }

    @Override
    public void loginOutSuccess() {

    }

    @Override
    public void loginSuccess(UserBean userBean) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 0 is Activity.RESULT_CANCELED. Backing out of the picker, camera or
        // crop therefore leaves the head and photoFile untouched.
        if (resultCode != 0) {
            // 10: picked from gallery, 11: taken with camera, 12: cropped
            // After the screen was recreated, photoFile is set again to its fixed cache file.
            if (photoFile == null) {
                photoFile = new File(ImageUtils.getCachePath(activity, "myphoto.png"));
            }
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        try {
                            if (headDialog != null) {
                                headDialog.hide();
                            }
                            // The picked image is loaded into photoFile and the head view before
                            // the upload. Any exception thrown in this block shows a fixed toast
                            // instead.
                            ImageUtils.loadAndSaveImage(activity, data.getData(), photoFile,
                                    "myphoto.png", iv_head);
                            showLoading();
                            // A successful upload reaches onUpload, which passes the returned
                            // result to the user model.
                            mUploadModel.upload("2", photoFile.getAbsolutePath());
                        } catch (Exception e) {
                            ToastUtils.showToast(activity, "请选择图片格式上传");
                        }

                    }
                    break;

                case 11:
                    // The crop source is rebuilt from the fixed cache path, because that is where
                    // captureImage asked the camera to write.
                    Uri uri = Uri.fromFile(new File(ImageUtils.getCachePath
                            (activity, "myphoto.png")));
                    cropImage(uri, activity);
                    break;

                case 12:
                    if (data != null) {
                        if (headDialog != null) {
                            headDialog.hide();
                        }
                        // The crop result in data is handled together with photoFile and the head
                        // view, and then that file's path is uploaded.
                        ImageUtils.handleCameraResult(activity, data, photoFile, "myphoto.png",
                                iv_head);
                        showLoading();
                        mUploadModel.upload("2", photoFile.getAbsolutePath());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed rather than hidden so that its window is released before the
        // fragment goes away.
        if (headDialog != null) {
            headDialog.dismiss();
            headDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGetSignFail(String msg) {
        hideLoading();
        ToastUtils.showToast(activity, msg);
    }

    @Override
    public void onGetSignSuccess(SignBean bean) {
        hideLoading();
        // Example: url "u", userId 7, pageType "2" gives
        // "u?userId=7&timestamp=…&randomNum=…&url=u&sign=…&pageType=2".
        String url = bean.url + "?userId=" + bean.userId + "&timestamp=" + bean.timestamp + "&randomNum="
                + bean.randomNum + "&url=" + bean.url + "&sign=" + bean.sign + "&pageType=" + pageType;
        WebViewActivity.start(activity, url, 0);
    }

    @OnClick(R.id.iv_head)
    public void onHeadClick() {
        showPhotoDialog();
        // Set after the dialog opens, so the camera button, which reads this field only when
        // tapped, targets the cache file.
        photoFile = new File(ImageUtils.getCachePath(activity, "myphoto.png"));
    }

    /**
     * Opens the help page in a web view with a fixed title, after passing the page address through
     * ApiEndpoint.url.
     */
    @OnClick(2131558760)
    public void onHelpTxt() {
        WebViewActivity.startWithTitle(activity, ApiEndpoint.url("http://s1.example/shop-h/static/html/help/help-type.html"),
                "帮助中心");
    }

    /**
     * Both onGetSignSuccess and onGetSignFail hide the spinner shown here.
     */
    @OnClick(2131558758)
    public void onMyTeam() {
        showLoading();
        // page type passed to the signed web page
        pageType = "2";
        mSignModel.getSign();
    }

    /**
     * Mirrors onResume by detaching from the same four models, so each attach is matched once per
     * pause and resume cycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        mLoginModel.detach(this);
        mUploadModel.detach(this);
        mUserModel.detach(this);
        mSignModel.detach(this);
    }

    /**
     * The URL may still be null if the head picture request has not yet succeeded.
     */
    @OnClick(2131558757)
    public void onPersonalInfoClick() {
        ActivityPersonalInfo.start(activity, headPicUrl);
    }

    @OnClick(2131558759)
    public void onPersonalSuggestionClick() {
        ActivityHelp.start(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        new IntentFilter().addAction("refreshUserHeadAction");
        // The cached name shows on every resume, and onUserSuccess can later overwrite it with the
        // queried name.
        tv_name.setText(UserInfo.getInstance().getName());
        mLoginModel.attach(this);
        mUploadModel.attach(this);
        mUserModel.attach(this);
        mSignModel.attach(this);
    }

    @OnClick(R.id.iv_setting)
    public void onSetting() {
        ActivitySetting.start(activity);
    }

    /**
     * On success, the result is wrapped in a one-element list and sent to userUploadHead. On
     * failure, the result text becomes the toast.
     */
    @Override
    public void onUpload(String tag, boolean success, String result) {
        hideLoading();
        if (success) {
            List<String> list = new ArrayList<>();
            list.add(result);
            // The spinner is shown again right after being hidden, so it stays up across the
            // second request.
            showLoading();
            mUserModel.userUploadHead(list);
        } else {
            ToastUtils.showToast(activity, result);
        }
    }

    @Override
    public void onUploadCompressed(String tag) {
    }

    @Override
    public void onUploadCompressing(String tag) {
    }

    @Override
    public void onUploadStart(String tag) {
    }

    @Override
    public void onUserFail(String msg) {
        hideLoading();
        ToastUtils.showToast(activity, msg);
    }

    /**
     * Only a UserInfoBean payload updates the header; any other object just hides the spinner.
     */
    @Override
    public void onUserSuccess(Object object) {
        hideLoading();
        if (object instanceof UserInfoBean) {
            UserInfoBean info = (UserInfoBean) object;
            tv_name.setText(info.name);
            tv_job.setText(info.mainPosition);
            tv_team_list.setText(info.gettopDeptList());
            // The frozen notice is only ever made visible here and never hidden again. Its text is
            // the frozen string formatted with oaRemark.
            if (((UserInfoBean) object).isFrozen()) {
                tv_auditError.setVisibility(View.VISIBLE);
                tv_auditError.setText(String.format(getString(R.string.str_personal_frozen),
                        ((UserInfoBean) object).oaRemark));
            }
        }
    }

    @Override
    public void onWhichUserFail(String msg) {
        hideLoading();
        ToastUtils.showToast(activity, msg);
    }

    @Override
    public void onWhichUserSuccess(int whicherror) {
        // 4: head picture upload finished
        if (whicherror == 4) {
            hideLoading();
            ToastUtils.showToast(activity, "上传成功");
            // Fetching again lets getUserHeadPicSuccess show the new picture and refresh
            // headPicUrl.
            mLoginModel.getUesrHeadPic();
        }
    }
}

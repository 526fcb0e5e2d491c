/*
 * Runs the login screen. It checks the entered phone number and password, sends the login through
 * Model_Login, and on success stores the returned user data, may report device details through
 * Model_Mechine, and opens the main screen. Both models are attached in initListeners and detached
 * in onDestroy, and their results come back through the observer methods. Permissions are
 * requested before the activity is created, and push and location start once they are granted.
 * While visible, the screen finishes every other activity in the stack, and the back key must be
 * pressed twice within two seconds to exit.
 */
package com.caldalor.sales.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.igexin.sdk.PushManager;
import com.caldalor.sales.R;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.FilePicBean;
import com.caldalor.sales.model.bean.MechineInfoBean;
import com.caldalor.sales.model.bean.UserBean;
import com.caldalor.sales.model.item.Model_Login;
import com.caldalor.sales.model.item.Model_Mechine;
import com.caldalor.sales.net2.SalesHttpClient;
import com.caldalor.sales.push.DemoIntentService;
import com.caldalor.sales.push.DemoPushService;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.sales.ui.webview.WebViewActivity;
import com.caldalor.sales.util.LocationHelper;
import com.caldalor.sales.util.PermissionUtils;
import com.caldalor.sales.util.Validator;
import com.caldalor.yyfqandroid.data.Md5Utils;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.DeviceInfo;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录
 */
public class ActivityLogin extends BaseActivity implements Model_Login.Login_Observers,Model_Mechine.MechineInfo_Observer {
	/**
	 * Set by ActivityLoginBinding and nulled by its unbind, so both fields are only valid between
	 * bind and unbind.
	 */
	@BindView(R.id.et_mobile)
	EditText et_mobile;

	@BindView(R.id.et_password)
	EditText et_password;

	/**
	 * Taken from modelManager in initListeners and null until then.
	 */
	private Model_Login loginModel = null;
    private Model_Mechine mechineModel =null;

	public static void start(Context context) {
		Intent intent = new Intent(context, ActivityLogin.class);
		// BaseModel may pass the application context, which can only start a new task
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Shared by the permission request and its result callback; any other code goes to the
	 * superclass.
	 */
	private static final int REQUEST_PERMISSIONS = 1114;

	/**
	 * Only permissions not yet granted are requested. If all three are granted, push and location
	 * start right here; otherwise they wait for onRequestPermissionsResult with
	 * REQUEST_PERMISSIONS.
	 */
	private void requestPermissions() {
		String[] requestPermissions = PermissionUtils.filterDeniedPermissions(this
				,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
				,Manifest.permission.READ_PHONE_STATE
				,Manifest.permission.ACCESS_COARSE_LOCATION}
		);
		if (requestPermissions.length > 0){
			PermissionUtils.requestPermissions(this, requestPermissions
					,REQUEST_PERMISSIONS);
		}else {
			// 全部已授权: 与授权回调一样初始化推送并开始定位
			onRequestPermissionsResult(REQUEST_PERMISSIONS, requestPermissions, new int[0]);
		}

	}

	@Override
	protected void initViews() {
		super.initViews();
		returnImage.setVisibility(View.GONE);
	}

	private void showPendingContent(){
		// When the "content" extra is present, it is shown as a toast one second after setup;
		// posting on et_mobile runs it on the UI thread.
		final String content = getExtraString("content");
		if (!TextUtils.isEmpty(content)){
			et_mobile.postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(ActivityLogin.this, content);
				}
			},1000);

		}
	}

	private void finishOtherActivities(){
		// Every activity in the stack except this one is finished. This runs on each resume, not
		// only on creation.
		for(Activity a : getActivityStack()){
			if (a != this){
				a.finish();
			}
		}
	}

	@Override
	public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {
		// Any model API error ends the loading state and is shown as a network failure, whatever
		// errorCode says.
		hideLoading();
		ToastUtils.showToast(this,getString(R.string.str_toast_no_network));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login_layout;
	}

	@Override
	protected boolean isTitleVisible() {
		return true;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.str_login);
	}

	@Override
	public void getUserHeadPicFail(String errorReason) {

	}

	@Override
	public void getUserHeadPicSuccess(FilePicBean bean) {

	}

	@Override
	protected void initListeners() {
	    /**
         * 显示外带下的信息
         */
        showPendingContent();

		// Attaching registers this activity for the model's callbacks. The cast must match what
		// modelManager returns for each ModelType.
		loginModel = (Model_Login) modelManager.getModel(ModelApi.ModelType.MODEL_LOGIN);
		loginModel.attach(this);

         mechineModel = (Model_Mechine) modelManager.getModel(ModelApi.ModelType.MODEL_MECHINE);
         mechineModel.attach(this);

		// The mobile field is filled in with the stored account, so a returning user only types
		// the password.
		et_mobile.setText(UserInfo.getInstance().getAccount());
	}

	@Override
	protected void onContentClick() {

	}

	@OnClick(R.id.btn_login)
	public void onLoginClick(){
		String mobile = et_mobile.getText().toString();
		String password = et_password.getText().toString();
		// The checks stop at the first failure. The phone must pass Validator.isValidPhone, then
		// the password length must be 6 to 16 inclusive, so 5 characters are rejected and 16 are
		// accepted.
		if (!Validator.isValidPhone(mobile)) {
			ToastUtils.showToast(this, getString(R.string.str_toast_verify_mobile));
			return;
		}
		if (password.length() < 6 || password.length() > 16) {
			ToastUtils.showToast(this, "请输入6-16位密码");
			return;
		}
		showLoading();
		// The password goes to the model as the Md5Utils.getPwd result, not as typed, together
		// with the application's push client id. Loading ends in loginSuccess, loginFail or
		// onResult.
		loginModel.login(mobile,Md5Utils.getPwd(password), MyApplication.getInstance().pushClientId);
	}

	@OnClick(R.id.tv_forget_pw)
	public void onForgetPwClick(){
		// Forgot-password and register open the same screen, told apart by the int argument.
		// Forgot-password passes the typed mobile and register passes an empty string.
		ActivityForgetPw.start(this, 2, et_mobile.getText().toString());
	}

	@OnClick(R.id.tv_register)
	public void onRegisterClick(){
		ActivityForgetPw.start(this, 1, "");
	}

	@OnClick(R.id.img_mobile_cancel)
	public void onMobileCancel(){
		et_mobile.setText("");
	}

	@OnClick(R.id.img_pw_cancel)
	public void onPwCancel(){
		et_password.setText("");
	}

	@OnClick(R.id.ll_help_txt)
	public void onHelpTxt(){
		WebViewActivity.startWithTitle(this,ApiEndpoint.url("http://help.example/shop-h/static/html/help/help-type.html"),"帮助中心");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the default handling never finishes the activity; confirmExit
		// decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	public void confirmExit(){
		// The first press arms the exit and schedules a reset two seconds later on a Timer thread.
		// A press while armed shuts down the HTTP client, finishes with a fade and exits the app.
		// For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the
		// toast twice.
		if (!exitArmed){
			exitArmed = true;
			String pressAgainToExit = getResources().getString(R.string.press_again_to_exit);
			ToastUtils.showToast(this,pressAgainToExit);
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					exitArmed = false;
					// Cancelling the timer ends its background thread once the single reset has
					// run.
					timer.cancel();
				}
			},2000);
		}else {
			SalesHttpClient.shutdown();
			finish();
			overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
			exitApp();
		}
	}

	/**
	 * Volatile because the Timer thread clears it while the UI thread reads it.
	 */
	private volatile boolean exitArmed = false;

	 public void recordMachineInfo(){
        MechineInfoBean bean = new MechineInfoBean();
        bean.macAddress = DeviceInfo.getMacAddress(this);
        bean.imei = DeviceInfo.getDeviceId2(this);
        bean.ip = DeviceInfo.getIpAddress2(this);
        // The OS version is appended with no separator, so the value is "Android" followed
        // directly by the version.
        bean.phoneSystem = "Android"+DeviceInfo.getOsVersion();
        bean.phoneModel = DeviceInfo.getModel();
        bean.phoneBrand = DeviceInfo.getManufacturer();

        // The outcome returns through the observer. Only onGetMechineSuccess changes the stored
        // flag, so without a success the next login reports again.
        mechineModel.getMechineInfo(bean);
    }

    @Override
    public void loginFail(String errorReason) {
        hideLoading();
        ToastUtils.showToast(this, errorReason);
    }

    @Override
    public void loginOutFail(String errorReason) {

    }

    @Override
    public void loginOutSuccess() {

    }

    @Override
    public void loginSuccess(UserBean bean) {
        // Loading is hidden first, so it also ends when the job code cannot be parsed.
        hideLoading();

        try {
            // Parsing comes before any store, so a non-numeric job code aborts before anything is
            // saved. The catch shows an error toast and the user stays on this screen.
            int jobCode = Integer.valueOf(bean.userInfo.getJobCode());

            UserInfo.getInstance().setUserJob(jobCode);
            UserInfo.getInstance().setUserCode(bean.userInfo.userCodeNo);
            // The saved account is the mobile text in the field at this moment, not a value from
            // the response.
            UserInfo.getInstance().saveUserInfo(bean.userInfo.getUserid(), bean.userInfo.name, "", bean.system.sessionId, et_mobile.getText().toString(), 0);
            // Device info is reported, with the session just saved, on each login until one report
            // succeeds and onGetMechineSuccess stores false. A missing key defaults to true, so a
            // fresh install reports on its first login.
            if (MyApplication.getInstance().getSharedPreferences("sp_name_guide",Context.MODE_PRIVATE).getBoolean("isRecordMechine",true)) {
                recordMachineInfo();
            }
            // The main screen is started before this activity finishes.
            MainActivity.start(ActivityLogin.this);
            finish();

        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "登录失败,用户信息出现异常!");
        }

    }

    @Override
    public void onGetMechineSuccess() {
        // commit writes synchronously, so the flag is saved before the method returns.
        MyApplication.getInstance().getSharedPreferences("sp_name_guide",Context.MODE_PRIVATE).edit().putBoolean("isRecordMechine",false).commit();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The permission request runs before super.onCreate, so when all permissions are already
		// granted, push and location start before the layout and listeners are set up.
		requestPermissions();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case REQUEST_PERMISSIONS:
				// Push and location start only when verifyAllGranted accepts the results.
				// Otherwise nothing starts and the request is not repeated.
				if (PermissionUtils.verifyAllGranted(grantResults)){
					/**
					 * 初始化推送模块
					 */
					PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);
					PushManager.getInstance().registerPushIntentService(this, DemoIntentService.class);

					new LocationHelper(this).setListener(new LocationHelper.LocationCallback() {
						@Override
						public void onLocationReceived(BDLocation bdLocation) {
							// Each fix overwrites the stored address and coordinates, and the
							// coordinates are kept as strings built by concatenation. Location
							// failures are ignored.
							UserInfo.getInstance().setAddress(bdLocation.getAddrStr());
							UserInfo.getInstance().setLongitude(bdLocation.getLongitude()+"");
							UserInfo.getInstance().setLatitude(bdLocation.getLatitude()+"");
						}

						@Override
						public void onLocationFailed() {

						}
					}).startLocation();

				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		finishOtherActivities();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from both models' observers, so later results are not delivered to
		// a destroyed screen.
		loginModel.detach(this);
        mechineModel.detach(this);

	}
}

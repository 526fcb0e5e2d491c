/*
 * Lets a user photograph a factory's main gate photo and up to nine grid photos, upload each one,
 * and submit them with the device location as the factory's certification. initListeners attaches
 * the factory and upload models, queries base info and starts locating, and onQueryBaseinfo builds
 * the certification entity and fills the grid. A tap runs requestPhotoCapture, then the permission
 * check, capturePhoto and the camera result, which uploads the file. onUpload then writes the
 * returned path into the field picked by photoIndex. submitCertification sends the entity once a
 * main photo and a location exist, and onUpdateCertification closes the screen on success.
 */
package com.caldalor.sales.ui.factory;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.FactoryBean;
import com.caldalor.sales.model.bean.FactoryDetailsBean;
import com.caldalor.sales.model.bean.FactoryPhotoBean;
import com.caldalor.sales.model.item.Model_Factory;
import com.caldalor.sales.model.item.Model_Upload;
import com.caldalor.sales.ui.factory.adapter.PhotoAdapter;
import com.caldalor.sales.util.FileStorage;
import com.caldalor.sales.util.PermissionUtils;
import com.caldalor.sales.view.ConfirmDialog;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.sales.view.NoScrollGridView;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.file.FileUtils;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FactoryCertificationActivity extends BaseActivity implements Model_Factory.Factory_Observer,
		Model_Upload.Upload_Observer{
	@BindView(R.id.iv_photo)
	ImageView iv_photo;
	@BindView(R.id.tv_captrue)
	TextView tv_captrue;
	@BindView(R.id.btn_submit)
	Button btn_submit;
	@BindView(R.id.gv_photos)
	NoScrollGridView gv_photos;
	private Model_Factory factoryModel;
	private Model_Upload uploadModel;
	private PhotoAdapter photoAdapter;
	/**
	 * Absolute path of the file the camera writes to. capturePhoto sets it, and onActivityResult
	 * reads it when the camera returns.
	 */
	private String photoPath;
	private Uri photoUri;
	
	private String factoryId;
	private FactoryDetailsBean.CertificationEntity certification;
	/**
	 * Caching is off, so each display decodes the file again; this matters because capturePhoto
	 * reuses one file name per index. RGB_565 and power-of-two sampling keep the decoded bitmaps
	 * small.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(false).cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	/**
	 * -1 means the main gate photo, and 0 or more is a grid position. It is set before the camera
	 * opens and read again by onActivityResult and onUpload, so it is kept in the saved instance
	 * state.
	 */
	private int photoIndex = -1;
	/** 载入时各网格位置对应的照片字段 (0 厂牌, n 其他照片n); 空的字段不占位置 */
	private ArrayList<Integer> photoSlots = new ArrayList<>();
	private boolean isUpdate = false;
	/**
	 * Both stay 0 until a location with an address arrives; submitCertification treats 0 as no
	 * location.
	 */
	private double latitude,longitude;
	private LocationClient locationClient;
	/**
	 * Without the certification entity there is nowhere to store an upload path, so the base info
	 * is queried again and this tap is dropped; the user must tap again after it loads. For
	 * request code 1112, onRequestPermissionsResult opens the camera only if every permission was
	 * granted.
	 */
	private void requestPhotoCapture(int index){
		if(certification == null){
			showLoading();
			factoryModel.queryBaseInfo(factoryId);
			return;
		}
		photoIndex = index;
		String[] deniedPs = PermissionUtils.filterDeniedPermissions(this, new String[]{Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE});
		if(deniedPs.length < 1){
			capturePhoto();
		}else{
			PermissionUtils.requestPermissions(this, deniedPs, 1112);
		}
	}
	/**
	 * The id and isUpdate extras are read back in initViews.
	 */
	public static void open(Context context,String factoryId,boolean isUpdate){
		Intent intent = new Intent();
		intent.setClass(context, FactoryCertificationActivity.class);
		intent.putExtra("id", factoryId);
		intent.putExtra("isUpdate", isUpdate);
		context.startActivity(intent);
	}

	private void showPhoto(String photoPath){
		tv_captrue.setVisibility(View.GONE);
		iv_photo.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(photoPath, iv_photo, imageOptions);
	}

	/**
	 * Camera and storage are asked for here along with location. If coarse location is already
	 * granted, locating starts at once; otherwise on result 1114 it starts only if it was granted.
	 */
	private void startLocating(){
		String[] permissions = PermissionUtils.filterDeniedPermissions(this,
				new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE});
		if(permissions.length > 0){
			PermissionUtils.requestPermissions(this,permissions,1114);
		}
		if(!Arrays.asList(permissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION)){
			locationClient.start();
			locationClient.requestLocation();
		}
	}

	private void setupLocationClient(){
		locationClient = new LocationClient(this);
		// Coordinates are kept only when an address string comes with them, so a fix without an
		// address leaves latitude and longitude at their last values, which start at 0.
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if(!TextUtils.isEmpty(bdLocation.getAddrStr())){
					latitude = bdLocation.getLatitude();
					longitude = bdLocation.getLongitude();
				}
			}

			@Override
			public void onConnectHotSpotMessage(String s, int i) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Asks the location service to fill in the address, which the listener above checks before
		// storing coordinates.
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);

		locationClient.setLocOption(option);
	}

	/**
	 * If certification has not been set by onQueryBaseinfo, the base info is queried again.
	 * Submitting needs a main photo path and a non-zero location.
	 */
	private void submitCertification(){
		if(certification == null){
			showLoading();
			factoryModel.queryBaseInfo(factoryId);
			return;
		}
		if(TextUtils.isEmpty(certification.getFactoryPhotoPath())){
			ToastUtils.showToast(this,getString(R.string.factory_photo_gate_empty));
		}else{
			// Either coordinate being exactly 0 counts as no location yet. The positive button
			// closes the screen. The negative one opens system settings with code 1113, and
			// onActivityResult then starts locating again.
			if(latitude == 0 || longitude == 0){
				new ConfirmDialog.ConfirmDialogBuilder(
						this)
						.setTitle(getString(R.string.confirm_title))
						.setContent(getString(R.string.confirm_content))
						.setNegativeText(getString(R.string.confirm_negative))
						.setPositiveListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								FactoryCertificationActivity.this.finish();
							}
						})
						.setPositiveText(getString(R.string.confirm_positive))
						.setNegativeListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1113);
							}
						}).build().show();
			}else{
				// The location is copied into the entity just before sending, and the reply
				// arrives in onUpdateCertification.
				showLoading();
				certification.setfLatitude(latitude);
				certification.setfLongitude(longitude);
				factoryModel.updateCertification(certification);
			}
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		factoryId = getIntent().getStringExtra("id");
		isUpdate = getIntent().getBooleanExtra("isUpdate",false);
		if(isUpdate){
			headTitle.setText(getString(R.string.factory_update));
		}else{
			headTitle.setText(getString(R.string.factory_add));
		}
		photoAdapter = new PhotoAdapter(this);
		gv_photos.setAdapter(photoAdapter);
		tv_captrue.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// The tapped grid position becomes photoIndex, which onUpload later maps to a photo field.
		gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				requestPhotoCapture(position);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_factory_certification;
	}

	@Override
	protected boolean isTitleVisible() {
		return true;
	}

	@Override
	protected String getTitleText() {
		return "";
	}

	@Override
	protected void initListeners() {
		// The models are attached before the query so that its callbacks reach this activity.
		// Without an id, a dialog closes the screen instead.
		if(!TextUtils.isEmpty(factoryId)){
			factoryModel = (Model_Factory)modelManager.getModel(
					ModelApi.ModelType.MODEL_FACTORY);
			factoryModel.attach(this);
			uploadModel = (Model_Upload)modelManager.getModel(
					ModelApi.ModelType.MODEL_UPLOAD);
			uploadModel.attach(this);
			showLoading();
			factoryModel.queryBaseInfo(factoryId);
			setupLocationClient();
			startLocating();
		}else{
			MessageDialog.showMessage(this, "无效的工厂编号!", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	protected void onContentClick() {
		
	}

	public void capturePhoto() {
		// Uses one file per index, for example factory_-1.jpg for the main photo or factory_2.jpg
		// for grid position 2. The old file is deleted first, so a retake writes to a fresh file
		// under the same name.
		File photo = FileStorage.getImageFile(this, "factory_" + photoIndex + ".jpg");
		photoPath = photo.getAbsolutePath();
		FileUtils.deleteFile(photoPath);
		// The FileProvider authority used here is the package name.
		photoUri = FileProvider.getUriForFile(FactoryCertificationActivity.this,
				getPackageName(),photo);
		Intent captrueIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// the camera app needs write access to the FileProvider uri
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
			// From Lollipop the system copies EXTRA_OUTPUT into ClipData, so this flag alone
			// grants the camera access.
			captrueIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}else if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN){
			// On these versions the grant flag reaches the camera only through ClipData, so the
			// uri is also placed there.
			captrueIntent.setClipData(ClipData.newUri(getContentResolver(),"factory", photoUri));
			captrueIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}else{
			// Older versions need an explicit grant to each app that can handle the capture
			// intent.
			List<ResolveInfo> resInfoList = getPackageManager()
					.queryIntentActivities(captrueIntent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				grantUriPermission(packageName, photoUri,Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
		captrueIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		captrueIntent.putExtra(MediaStore.EXTRA_FULL_SCREEN, true);
		// Full screen and landscape are extra hints for the camera app. Result code 1111 is
		// handled in onActivityResult.
		captrueIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		startActivityForResult(captrueIntent, 1111);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1111){
			if(resultCode == RESULT_OK){
				// Shows the local file at once, in the main view for -1 or at the grid position
				// otherwise, before the upload finishes. onUpload clears it again if the upload
				// fails.
				if(photoIndex == -1){
					showPhoto("file://" + photoPath);
				}else{
					photoAdapter.updateValue(photoIndex, "file://" + photoPath);
				}
				showLoading();
				// The local path, not the content uri, goes to the upload model, and its reply
				// arrives in onUpload.
				uploadModel.upload("5", photoPath);
			}
		}else if(requestCode == 1113){
			// Returning from system settings, opened by the submit dialog. The client may not be
			// started if location permission was missing earlier.
			if(!locationClient.isStarted()){
				locationClient.start();
			}
			locationClient.requestLocation();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The activity can be destroyed while the camera app runs, so the pending path and index
		// are saved to handle the result after recreation.
		outState.putString("photoPath", photoPath);
		outState.putInt("photoIndex", photoIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoPath = savedInstanceState.getString("photoPath");
		photoIndex = savedInstanceState.getInt("photoIndex", -1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_photo:
		case R.id.tv_captrue:
			// -1 selects the main gate photo.
			requestPhotoCapture(-1);
			break;
		case R.id.btn_submit:
			submitCertification();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (factoryModel != null) {
			factoryModel.detach(this);
		}
		if (uploadModel != null) {
			uploadModel.detach(this);
		}
		if (locationClient != null) {
			locationClient.stop();
		}
		// Drops decoded bitmaps from ImageLoader's shared memory cache when the screen closes.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onQueryBaseinfo(FactoryDetailsBean bean) {
		if (bean != null && bean.getData() != null && bean.getData().getmFactoryInfo() != null) {
			// Every upload path and the final submit go into this entity.
			certification = new FactoryDetailsBean.CertificationEntity(bean.getData().getmFactoryInfo());
			if (!TextUtils.isEmpty(certification.getFactoryPhotoPath())) {
				showPhoto(certification.getFactoryPhotoPath());
			}
			photoAdapter.addPhoto(certification.getHammerPhotoPath());
			photoAdapter.addPhoto(certification.getOtherPhoto1Path());
			photoAdapter.addPhoto(certification.getOtherPhoto2Path());
			photoAdapter.addPhoto(certification.getOtherPhoto3Path());
			photoAdapter.addPhoto(certification.getOtherPhoto4Path());
			photoAdapter.addPhoto(certification.getOtherPhoto5Path());
			photoAdapter.addPhoto(certification.getOtherPhoto6Path());
			photoAdapter.addPhoto(certification.getOtherPhoto7Path());
			photoAdapter.addPhoto(certification.getOtherPhoto8Path());
			// Index 0 is the hammer photo and indices 1 to 8 are other photos 1 to 8, in the same
			// order they were added to the grid. photoSlots keeps the indices of the non-empty
			// ones, so with only the hammer photo and other photo 3 set it becomes [0, 3].
			String[] paths = {certification.getHammerPhotoPath(), certification.getOtherPhoto1Path(),
					certification.getOtherPhoto2Path(), certification.getOtherPhoto3Path(), certification.getOtherPhoto4Path(),
					certification.getOtherPhoto5Path(), certification.getOtherPhoto6Path(), certification.getOtherPhoto7Path(),
					certification.getOtherPhoto8Path()};
			for (int i = 0; i < paths.length; i++) if (!TextUtils.isEmpty(paths[i])) photoSlots.add(i);
			// With no photos, the grid gets a hint item built from the factory_photo_id and
			// store_contact_optional strings plus a "more" item. With 1 to 8 photos it gets only a
			// "more" item, and at 9 the grid is full.
			if(photoAdapter.getCount() < 1){
				String hint = getString(R.string.factory_photo_id)
						+" "+getString(R.string.store_contact_optional);
				photoAdapter.addItem(new FactoryPhotoBean(hint,"", R.drawable.icon_camera));
				photoAdapter.addItem(new FactoryPhotoBean(getString(R.string.factory_photo_more),"", R.drawable.icon_add_light));
			}else if(photoAdapter.getCount() < 9){
				photoAdapter.addItem(new FactoryPhotoBean(getString(R.string.factory_photo_more),"", R.drawable.icon_add_light));
			}
		}else{
			// A null bean means no reply, so the poor-network message is shown; otherwise the
			// server's message is shown.
			MessageDialog.showMessage(this, bean == null ? getString(R.string.msg_err_poor_network)
					: bean.getResultMsg());
		}
		hideLoading();
	}

	@Override
	public void onQueryList(FactoryBean bean) {

	}

	@Override
	public void onUpdateBaseinfo(FactoryDetailsBean bean) {

	}

	@Override
	public void onResult(ModelApi model, ErrorCallback.ErrorCode errorCode) {
		
	}

	@Override
	public void onUploadStart(String filePath) {
		
	}

	@Override
	public void onUploadCompressing(String filePath) {
		
	}

	@Override
	public void onUploadCompressed(String filePath) {
		
	}

	@Override
	public void onUpload(String patch, boolean isSucceed, String path) {
		String text = null;
		if (isSucceed) {
			text = "上传成功!";
			int count = photoAdapter.getCount();
			if(photoIndex >= 0){
				// the last item was the "more" placeholder; add a new one while there is room
				if(count < 9 && photoIndex == count - 1){
					// For example, with 4 items and position 3 tapped, a fifth item becomes the
					// new placeholder. At 9 items, none is added.
					photoAdapter.addItem(new FactoryPhotoBean(getString(R.string.factory_photo_more),"", R.drawable.icon_add_light));
				}
				// 网格位置换算成照片字段: 载入的照片按 photoSlots, 新加的接在最后一张载入的之后; 超过8的依次放进它之前空着的字段
				int last = photoSlots.isEmpty() ? -1 : photoSlots.get(photoSlots.size() - 1);
				// Example with photoSlots [0, 3, 5], so last is 5. Position 1 gives field 3,
				// position 3 gives 5 + 3 - 3 + 1 = 6, and position 5 gives 8.
				int slot = photoIndex < photoSlots.size() ? photoSlots.get(photoIndex) : last + photoIndex - photoSlots.size() + 1;
				// Continuing the example, position 6 gives 9, so n is 0 and the first free field
				// below 5, field 1, is chosen. Position 7 gives 10 and field 2, and position 8
				// gives 11, skips the used field 3 and picks 4. A slot below 9 ends the loop. If
				// no free field is found, slot stays above 8 and no setter below matches.
				for(int f = 0, n = slot - 9; slot > 8 && f < last; f++){
					if(!photoSlots.contains(f) && n-- == 0) slot = f;
				}
				if(slot == 0){
					certification.setHammerPhotoPath(path);
				}else if(slot == 1){
					certification.setOtherPhoto1Path(path);
				}else if(slot == 2){
					certification.setOtherPhoto2Path(path);
				}else if(slot == 3){
					certification.setOtherPhoto3Path(path);
				}else if(slot == 4){
					certification.setOtherPhoto4Path(path);
				}else if(slot == 5){
					certification.setOtherPhoto5Path(path);
				}else if(slot == 6){
					certification.setOtherPhoto6Path(path);
				}else if(slot == 7){
					certification.setOtherPhoto7Path(path);
				}else if(slot == 8){
					certification.setOtherPhoto8Path(path);
				}
			}else{
				// -1 is the main gate photo, which submitCertification requires.
				certification.setFactoryPhotoPath(path);
			}
		} else {
			text = "上传失败!";
			// Undoes the preview shown in onActivityResult: the grid item is emptied, or the main
			// view is blanked and the capture prompt is shown again.
			if(photoIndex >= 0){
				photoAdapter.updateValue(photoIndex, "");
			}else{
				tv_captrue.setVisibility(View.VISIBLE);
				iv_photo.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
		}
		hideLoading();
		ToastUtils.showToast(this, text);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1112 comes from requestPhotoCapture. The camera opens only if all permissions were
		// granted; otherwise nothing happens.
		if(requestCode == 1112){
			if (PermissionUtils.verifyAllGranted(grantResults)) {
				capturePhoto();
			}
		}else if(requestCode == 1114){
			// Code 1114 comes from startLocating. Only the coarse location result matters here,
			// and the camera and storage results are ignored.
			for(int i=0; i< permissions.length; i++){
				if(permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)
						&& grantResults[i] == PackageManager.PERMISSION_GRANTED){
					locationClient.start();
					locationClient.requestLocation();
					return;
				}
			}
		}
	}

	@Override
	public void onUpdateCertification(boolean isSucceed, String info) {
		// An update notifies listeners through a local broadcast, while a new certification opens
		// the factory list instead. Either way the screen closes.
		if(isSucceed){
			if(isUpdate){
				Intent i = new Intent("com.caldalor.sale.factoryUpdate");
				LocalBroadcastManager.getInstance(FactoryCertificationActivity.this).sendBroadcast(i);
			}else{
				FactorysActivity.start(FactoryCertificationActivity.this);
			}
			finish();
		}else{
			MessageDialog.showMessage(this,TextUtils.isEmpty(info)?getString(R.string.msg_err_poor_network):info);
		}
		hideLoading();
	}
}

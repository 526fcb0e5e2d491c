/*
 * Keeps the signed-in user's identity, session, job, code and location values in memory, backed by
 * the private "sp_userinfo" preferences file. One lazily created instance loads the stored values
 * when it is built. Each setter updates its field and commits the same key at once, so memory and
 * storage agree. Several getters read storage when their field is empty. clearKeepingAccount wipes
 * storage except the account, then reloads every field.
 */
package com.caldalor.yyfqandroid.user;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.caldalor.yyfqandroid.app.BaseApplication;

public class UserInfo {

	/**
	 * Stored under "userJob"; defaults to 0 when the key is absent.
	 */
	private int userJob;
	private int reservedInt1 = 0;
	private int reservedInt2 = 0;
	private boolean isFirstLogin = false;

	// Both keys are read using the field's own current value as the preference key
	private String keyOne;
	private String keyTwo;
	private String merchantId;
	private String uid;
	private String name;
	private String tokenId;
	private String sessionId;
	private String account;
	private String longitude;
	private String latitude;
	private String address;
	/**
	 * Set to -1 on every load; persistUser writes "wecash" to storage, but loadFromPreferences
	 * does not read it back.
	 */
	private int wecash = -1;
	private boolean reservedFlag = false;
	
	private String userCode;
	
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built object.
	 */
	private static volatile UserInfo instance = null;

	/**
	 * One shared editor serves every setter, and each commit writes whatever it has pending.
	 */
	SharedPreferences prefs = null;
	SharedPreferences.Editor editor = null;

	/**
	 * Needs BaseApplication's instance to exist first; mode 0 is Context.MODE_PRIVATE.
	 */
	protected UserInfo() {
		this.userJob = 0;
		prefs = BaseApplication.getInstance().getSharedPreferences(
				"sp_userinfo", 0);
		editor = prefs.edit();
		loadFromPreferences();
	}

	public static UserInfo getInstance() {
		if (instance == null) {
			synchronized (UserInfo.class) {
				// Checked again under the lock so two threads racing past the first check create
				// only one instance.
				if (instance == null) {
					instance = new UserInfo();
				}
			}
		}
		return instance;
	}

	/**
	 * All six values go into one commit, so the stored session is replaced as a unit.
	 */
	private void persistUser(String uid, String userName, String tokenId,
			String sessionId, String account, int wecash) {
		this.uid = uid;
		this.name = userName;
		this.tokenId = tokenId;
		this.sessionId = sessionId;
		this.account = account;
		this.wecash = wecash;
		this.editor.putString("uid", uid);
		this.editor.putString("name", userName);
		this.editor.putString("token_id", tokenId);
		this.editor.putString("session_id", sessionId);
		this.editor.putString("account", account);
		this.editor.putInt("wecash", wecash);
		this.editor.commit();
	}

	/**
	 * Absent keys give "", false or 0, so a fresh install starts with empty strings rather than
	 * nulls.
	 */
	private void loadFromPreferences() {
		SharedPreferences pref = BaseApplication.getInstance()
				.getSharedPreferences("sp_userinfo", 0);

		this.uid = pref.getString("uid", "");
		this.tokenId = pref.getString("token_id", "");
		this.sessionId = pref.getString("session_id", "");
		this.account = pref.getString("account", "");
		this.name = pref.getString("name", "");
		this.longitude = pref.getString("longitude", "");
		this.latitude = pref.getString("latitude", "");
		this.address = pref.getString("address", "");
		this.wecash = -1;
		this.isFirstLogin = pref.getBoolean("is_first_login", false);
		this.merchantId = pref.getString("merchant_id", "");
		this.keyOne = pref.getString(this.keyOne, "");
		this.keyTwo = pref.getString(this.keyTwo, "");
		this.userJob = pref.getInt("userJob", 0);
		this.userCode = pref.getString("userCode","");
	}

	public void setUserJob(int userJob) {
		this.userJob = userJob;
		editor.putInt("userJob", userJob);
		editor.commit();
	}
	
	public void setLongitude(String longitude){
		this.longitude = longitude;
		this.editor.putString("longitude", longitude).commit();
	}

	public void saveUserInfo(String uid, String userName, String tokenId,
			String sessionId, String account, int wecash) {
		persistUser(uid, userName, tokenId, sessionId, account, wecash);
	}

	/**
	 * An empty field falls back to storage; for example, field "" and stored "abc" returns "abc",
	 * and both empty returns "".
	 */
	public String getSessionId() {
		return TextUtils.isEmpty(this.sessionId) ? this.prefs.getString(
				"session_id", "") : this.sessionId;
	}

	public void setLatitude(String latitude){
		this.latitude = latitude;
		this.editor.putString("latitude", latitude).commit();
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setAddress(String address){
		this.address = address;
		this.editor.putString("address", address).commit();
	}

	public String getUid() {
		return TextUtils.isEmpty(this.uid) ? this.prefs.getString(
				"uid", "") : this.uid;
	}
	
	public void setAccount(String account){
		this.account = account;
		this.editor.putString("account", account).commit();
	}

	public String getLongitude() {
		return TextUtils.isEmpty(this.longitude) ? this.prefs.getString(
				"longitude", "") : this.longitude;
	}
	
	public void setUserCode(String userCode){
		this.userCode = userCode;
		editor.putString("userCode", userCode);
		editor.commit();
	}

	public String getLatitude() {
		return TextUtils.isEmpty(this.latitude) ? this.prefs.getString(
				"latitude", "") : this.latitude;
	}

	public String getAddress() {
		return TextUtils.isEmpty(this.address) ? this.prefs.getString(
				"address", "") : this.address;
	}

	public String getAccount() {
		return this.account;
	}

	/**
	 * The account is captured before the clear commits, then written back in a second commit.
	 * Storage ends up holding only "account", so the reload resets every other field to its
	 * default ("", false, 0, -1).
	 */
	public void clearKeepingAccount() {
		this.account = getAccount();
		editor.clear().commit();
		this.setAccount(account);
		loadFromPreferences();
	}

	public int getUserJob() {
		return this.userJob;
	}
	
	public String getUserCode(){
		return userCode;
	}
}

package com.caldalor.sales.model.bean;

import android.text.TextUtils;

import java.util.List;

public class UserInfoBean {

	public String cardNo; // 根据业务需要，选择对外展示真实证件号或脱敏后证件号
	public String cityName;
	public String companyMail;
	public String job;
	public String jobName;// 岗位名称
	public String joinDate; // 到职日期 兼职和去职分别为：XXXX.XX.XX 、无
	public String mainDept; // 主部门名称
	public String mainPosition; // 主岗位名称
	public String name;
	public String oaCode; // 8bit
	public String oaMail; // 账户名，对外展示，可用于app
	public String oaRemark;
	public int oaStatus; // 账号状态：0-等待入职日期 1-在职 2-离职 3-被冻结 4-被终止
	public List<String> otherPosition; // 兼职数据
	public String phone; // 业务需要，选择对外展示真实手机号或脱敏后手机号
	public String provinceName; // 所属省
	public String topDeptList; // 上级直至KAM
	public String topOaName;
	public String userId;

	/**
	 * 获得用户所属地区
	 * 
	 * @return 省份-城市
	 */

	public String getBelongToArea() {
		// Province "P" and city "C" give "P-C".
		return provinceName + "-" + cityName;
	}


	public String gettopDeptList() {
		return topDeptList;
	}

	/**
	 * 是否冻结
	 */
	public boolean isFrozen(){
		// Status 3 is frozen, per the status list on oaStatus.
		return oaStatus == 3;
	}
	
	// 岗位名称 地区 所属公司 其它岗位
	public String getOtherPosition() {
		StringBuilder sb = new StringBuilder();
		if (otherPosition != null && otherPosition.size() > 0) {
			for (String s : otherPosition) {
				sb.append(s).append(",");
			}
		}

		if (TextUtils.isEmpty(sb.toString())) {
			return "无";
		}
		// The builder always ends with a comma here, so cutting the last character removes it.
		return sb.toString().substring(0, sb.length() - 1);
	}
}

/*
 * Groups one competitor's profile with its list of change records, all as public fields with no
 * accessors or parceling. Each change record carries its own list of photo URLs.
 */
package com.caldalor.sales.model.bean;

import java.util.ArrayList;
import java.util.List;

public class EmulationDetailBean {

	public CompetitorsInfoEntity competitorsInfo;

	public static class CompetitorsInfoEntity {
		public String competitorsId;
		public String name;
		public String updateTime;
		public String foundTime;
		public String companyAddr;
		public String url;
	}

	public static class ChangeInfoEntity {

		public String changeId;
		public String competitorsName;
		public String title;
		public String content;
		public String createTime;
		public ArrayList<String> photoUrlList;
	}
	
	public List<ChangeInfoEntity> changeInfoList;
}

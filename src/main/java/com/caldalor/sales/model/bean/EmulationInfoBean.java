/*
 * Holds a list of competitor summaries whose entities can pass through an Android Parcel:
 * writeToParcel writes the six string fields, and CREATOR rebuilds an entity through the private
 * Parcel constructor.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EmulationInfoBean {

	public List<EmulationInfoEntity> competitorsInfoList;

	public static class EmulationInfoEntity implements Parcelable {
		public String competitorsId;
		public String name;
		public String updateTime;
		public String foundTime;
		public String companyAddr;
		public String url;

		public EmulationInfoEntity() {

		}

		/**
		 * Private so only CREATOR uses it. It reads the six strings in the same order
		 * writeToParcel writes them, so changing one order without the other puts values into the
		 * wrong fields.
		 */
		private EmulationInfoEntity(Parcel in) {
			competitorsId = in.readString();
			name = in.readString();
			updateTime = in.readString();
			foundTime = in.readString();
			companyAddr = in.readString();
			url = in.readString();
		}


		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(competitorsId);
			dest.writeString(name);
			dest.writeString(updateTime);
			dest.writeString(foundTime);
			dest.writeString(companyAddr);
			dest.writeString(url);
		}

		public static final Creator<EmulationInfoEntity> CREATOR = new Creator<EmulationInfoEntity>() {
			@Override
			public EmulationInfoEntity createFromParcel(Parcel in) {
				return new EmulationInfoEntity(in);
			}

			@Override
			public EmulationInfoEntity[] newArray(int size) {
				return new EmulationInfoEntity[size];
			}
		};
	}
}

/*
 * Holds a public list of help entries. Each HelpInfoEntity carries an id, a title and content, and
 * can be written to and rebuilt from an Android Parcel.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HelpDetailBean {
    public List<HelpInfoEntity> helpInfoInfoList;

    public static class HelpInfoEntity implements Parcelable {

        public String helpId;
        public String title;
        public String content;

        public HelpInfoEntity() {

        }

        /**
         * Reads the three strings in the order writeToParcel writes them; changing one side
         * without the other swaps fields.
         */
        private HelpInfoEntity(Parcel _Parcel) {
            helpId = _Parcel.readString();
            title = _Parcel.readString();
            content = _Parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(helpId);
            dest.writeString(title);
            dest.writeString(content);
        }

        /**
         * The static CREATOR lets Android rebuild entries, and typed arrays of them, from a
         * Parcel.
         */
        public static final Creator<HelpInfoEntity> CREATOR = new Creator<HelpInfoEntity>() {
            @Override
            public HelpInfoEntity createFromParcel(Parcel source) {
                return new HelpInfoEntity(source);
            }

            @Override
            public HelpInfoEntity[] newArray(int size) {
                return new HelpInfoEntity[size];
            }
        };
    }
}

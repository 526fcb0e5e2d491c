/*
 * Models a factory-details response. The outer bean holds a DataEntity, which holds one
 * DetailsEntity with the factory's identity, location, wage, bank, area and photo fields plus its
 * status codes. CertificationEntity is a Parcelable snapshot built from a DetailsEntity: it copies
 * the coordinates, factory id and ten photo paths, and uses the factory photo to decide whether
 * this is an update. Its writeToParcel and its Parcel constructor must handle the same fields in
 * the same order, because a Parcel carries no field names. DetailsEntity also derives display
 * values and status checks from its two integer codes.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Top-level bean. data is null until setData is called, so code reading
 * getData().getmFactoryInfo() must check each level for null.
 */
public class FactoryDetailsBean extends BaseBean {
    private FactoryDetailsBean.DataEntity data;

    public FactoryDetailsBean.DataEntity getData() {
        return data;
    }

    public void setData(FactoryDetailsBean.DataEntity data) {
        this.data = data;
    }

    /**
     * Middle layer between the bean and the factory record. mFactoryInfo is its only field and
     * stays null until setmFactoryInfo is called.
     */
    public static class DataEntity {
        private DetailsEntity mFactoryInfo;

        public DetailsEntity getmFactoryInfo() {
            return mFactoryInfo;
        }

        public void setmFactoryInfo(DetailsEntity mFactoryInfo) {
            this.mFactoryInfo = mFactoryInfo;
        }
    }

    /**
     * Snapshot of one factory's certification inputs that can cross Android component boundaries
     * as a Parcelable. It keeps only the coordinates, factory id and photo paths from
     * DetailsEntity, plus the isUpdate flag. The no-argument constructor leaves strings null,
     * coordinates 0.0 and isUpdate false.
     */
    public static class CertificationEntity implements Parcelable {
        public CertificationEntity() {

        }

        /**
         * Copies the coordinates, factory id and ten photo paths from entity, which must be
         * non-null or the first getter call throws NullPointerException. Names, status codes,
         * wages, banks and area fields are not carried over. isUpdate is decided with
         * TextUtils.isEmpty, which treats null and zero length as empty: null or "" gives false,
         * while a path of only spaces counts as non-empty and gives true.
         */
        public CertificationEntity(DetailsEntity entity) {
            fLatitude = entity.getfLatitude();
            fLongitude = entity.getfLongitude();

            factoryId = entity.getFactoryId();
            factoryPhotoPath = entity.getFactoryPhotoPath();

            hammerPhotoPath = entity.getHammerPhotoPath();

            otherPhoto1Path = entity.getOtherPhoto1Path();
            otherPhoto2Path = entity.getOtherPhoto2Path();
            otherPhoto3Path = entity.getOtherPhoto3Path();
            otherPhoto4Path = entity.getOtherPhoto4Path();
            otherPhoto5Path = entity.getOtherPhoto5Path();
            otherPhoto6Path = entity.getOtherPhoto6Path();
            otherPhoto7Path = entity.getOtherPhoto7Path();
            otherPhoto8Path = entity.getOtherPhoto8Path();

            // an existing factory photo means the certification is being updated
            isUpdate = !TextUtils.isEmpty(factoryPhotoPath);
        }

        public String getFactoryId() {
            return factoryId;
        }

        public String getFactoryPhotoPath() {
            return factoryPhotoPath;
        }

        public String getHammerPhotoPath() {
            return hammerPhotoPath;
        }

        public String getOtherPhoto1Path() {
            return otherPhoto1Path;
        }

        public String getOtherPhoto2Path() {
            return otherPhoto2Path;
        }

        public String getOtherPhoto3Path() {
            return otherPhoto3Path;
        }

        public String getOtherPhoto4Path() {
            return otherPhoto4Path;
        }

        public String getOtherPhoto5Path() {
            return otherPhoto5Path;
        }

        public String getOtherPhoto6Path() {
            return otherPhoto6Path;
        }

        public String getOtherPhoto7Path() {
            return otherPhoto7Path;
        }

        public String getOtherPhoto8Path() {
            return otherPhoto8Path;
        }

        /**
         * Coordinates are doubles defaulting to 0.0, so these getters alone cannot tell an unset
         * location from a real 0.0 value.
         */
        public double getfLatitude() {
            return fLatitude;
        }

        public double getfLongitude() {
            return fLongitude;
        }

        public void setFactoryId(String factoryId) {
            this.factoryId = factoryId;
        }

        /**
         * Setters change only their own field. isUpdate is not recomputed when the factory photo
         * path changes, so it keeps the value set by the constructor or read from the Parcel.
         */
        public void setFactoryPhotoPath(String factoryPhotoPath) {
            this.factoryPhotoPath = factoryPhotoPath;
        }

        public void setHammerPhotoPath(String hammerPhotoPath) {
            this.hammerPhotoPath = hammerPhotoPath;
        }

        public void setOtherPhoto1Path(String otherPhoto1Path) {
            this.otherPhoto1Path = otherPhoto1Path;
        }

        public void setOtherPhoto2Path(String otherPhoto2Path) {
            this.otherPhoto2Path = otherPhoto2Path;
        }

        public void setOtherPhoto3Path(String otherPhoto3Path) {
            this.otherPhoto3Path = otherPhoto3Path;
        }

        public void setOtherPhoto4Path(String otherPhoto4Path) {
            this.otherPhoto4Path = otherPhoto4Path;
        }

        public void setOtherPhoto5Path(String otherPhoto5Path) {
            this.otherPhoto5Path = otherPhoto5Path;
        }

        public void setOtherPhoto6Path(String otherPhoto6Path) {
            this.otherPhoto6Path = otherPhoto6Path;
        }

        public void setOtherPhoto7Path(String otherPhoto7Path) {
            this.otherPhoto7Path = otherPhoto7Path;
        }

        public void setOtherPhoto8Path(String otherPhoto8Path) {
            this.otherPhoto8Path = otherPhoto8Path;
        }

        public void setfLatitude(double fLatitude) {
            this.fLatitude = fLatitude;
        }

        public void setfLongitude(double fLongitude) {
            this.fLongitude = fLongitude;
        }

        private double fLatitude;//纬度
        private double fLongitude;//经度
        private String factoryId;//厂ID
        private String factoryPhotoPath;//通过照片的路径


        private String hammerPhotoPath;//手持锤子照片的路径
        private String otherPhoto1Path;//其他照片1的路径
        private String otherPhoto2Path;//其他照片2的路径
        private String otherPhoto3Path;//其他照片3的路径
        private String otherPhoto4Path;//其他照片4的路径
        private String otherPhoto5Path;//其他照片5的路径
        private String otherPhoto6Path;//其他照片6的路径
        private String otherPhoto7Path;//其他照片7的路径
        private String otherPhoto8Path;//其他照片8的路径
        /**
         * Written by the copy constructor or the Parcel constructor; it starts false for the
         * no-argument constructor.
         */
        private boolean isUpdate = false;

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the Parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the Parcel layout: two doubles, eleven strings, then one int. The
            // Parcel constructor must read the same types in the same order. Inserting or moving a
            // field on only one side makes every later field read shifted data.
            dest.writeDouble(this.fLatitude);
            dest.writeDouble(this.fLongitude);
            dest.writeString(this.factoryId);
            dest.writeString(this.factoryPhotoPath);
            dest.writeString(this.hammerPhotoPath);
            dest.writeString(this.otherPhoto1Path);
            dest.writeString(this.otherPhoto2Path);
            dest.writeString(this.otherPhoto3Path);
            dest.writeString(this.otherPhoto4Path);
            dest.writeString(this.otherPhoto5Path);
            dest.writeString(this.otherPhoto6Path);
            dest.writeString(this.otherPhoto7Path);
            dest.writeString(this.otherPhoto8Path);
            // Encodes the boolean as 1 or 0, since Parcel gets it through writeInt.
            dest.writeInt(this.isUpdate ? 1 : 0);
        }

        /**
         * Mirrors writeToParcel step for step. writeString and readString carry null through, so a
         * path that was null before parceling comes back null rather than as an empty string.
         */
        protected CertificationEntity(Parcel in) {
            this.fLatitude = in.readDouble();
            this.fLongitude = in.readDouble();
            this.factoryId = in.readString();
            this.factoryPhotoPath = in.readString();
            this.hammerPhotoPath = in.readString();
            this.otherPhoto1Path = in.readString();
            this.otherPhoto2Path = in.readString();
            this.otherPhoto3Path = in.readString();
            this.otherPhoto4Path = in.readString();
            this.otherPhoto5Path = in.readString();
            this.otherPhoto6Path = in.readString();
            this.otherPhoto7Path = in.readString();
            this.otherPhoto8Path = in.readString();
            // Any positive int restores true; the 0 written for false restores false.
            this.isUpdate = in.readInt() > 0;
        }

        /**
         * Parcelable contract: Android looks up this static CREATOR field to rebuild instances.
         * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
         * the given size with every slot null.
         */
        public static final Creator<CertificationEntity> CREATOR = new Creator<CertificationEntity>() {
            @Override
            public CertificationEntity createFromParcel(Parcel source) {
                return new CertificationEntity(source);
            }

            @Override
            public CertificationEntity[] newArray(int size) {
                return new CertificationEntity[size];
            }
        };
    }

    /**
     * Full factory record. Besides plain accessors, it offers display helpers that fall back to
     * "-" or join area names, and status checks that read the status and fStatus codes.
     */
    public static class DetailsEntity {
        private String id;//任务ID,
        private String factoryId;//厂ID
        private String factoryCode;//厂商编号,
        private String factoryName;//厂家名称,

        private int status;//外访状态,2-已打回，6-冻结状态，7-三方拒绝

        /**
         * These latitude and longitude values are what CertificationEntity copies into its own
         * fLatitude and fLongitude.
         */
        private double fLatitude;
        private double fLongitude;
        private String fApplyDate;//录入日期,
        private int fStay;//入住员工数,

        /**
         * The factory, hammer and eight other photo paths are the ten strings the
         * CertificationEntity copy constructor reads. A new photo slot needs a matching field,
         * copy step and Parcel entries there.
         */
        private String factoryPhotoPath;//通过照片地址的路径
        private String hammerPhotoPath;//手持锤子照片的路径
        private String otherPhoto1Path;//其他照片1的路径
        private String otherPhoto2Path;//其他照片2的路径
        private String otherPhoto3Path;//其他照片3的路径
        private String otherPhoto4Path;//其他照片4的路径
        private String otherPhoto5Path;//其他照片5的路径
        private String otherPhoto6Path;//其他照片6的路径
        private String otherPhoto7Path;//其他照片7的路径
        private String otherPhoto8Path;//其他照片8的路径

        public String getFactoryId() {
            return factoryId;
        }

        public String getFactoryName() {
            return factoryName;
        }

        public void setFactoryId(String factoryId) {
            this.factoryId = factoryId;
        }

        public void setFactoryName(String factoryName) {
            this.factoryName = factoryName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * remark and fRemark are two separate fields with their own accessors; setting one does
         * not change the other.
         */
        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStationName() {
            return stationName;
        }

        /**
         * Display form of stationName: TextUtils.isEmpty sends both null and "" to "-", while "A1"
         * stays "A1". getStationName above returns the raw value, null included.
         */
        public String getStationName_() {
            return TextUtils.isEmpty(stationName) ? "-" : stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public int getfPayday() {
            return fPayday;
        }

        public void setfPayday(int fPayday) {
            this.fPayday = fPayday;
        }

        private String remark;
        private String stationName;

        private String fCase;//个案情况
        private String fRemark;//备注
        /**
         * Wage bounds are strings, so comparing or summing them means the caller must parse them
         * first. fPayday is an int defaulting to 0.
         */
        private String fMaxWage;//岗位最高工资
        private String fMinWage;//岗位最低工资
        private int fPayday;//发薪日

        /**
         * 所在地区: 省、市、区县名称相连, 如 "浙江省杭州市西湖区"
         */
        public String getAreas() {
            // Each null part is replaced by "" before concatenation, so missing parts drop out and
            // never appear as the text "null". With all three null the result is "". No separator
            // is added between parts.
            return (fPhyStateName == null ? "" : fPhyStateName)
                    + (fPhyCityName == null ? "" : fPhyCityName)
                    + (fPhyAreaName == null ? "" : fPhyAreaName);
        }

        public String getfPhone() {
            return fPhone;
        }

        public void setfPhone(String fPhone) {
            this.fPhone = fPhone;
        }

        private String fPhone;


        public String getfApplyDate() {
            return fApplyDate;
        }

        public void setfApplyDate(String fApplyDate) {
            this.fApplyDate = fApplyDate;
        }

        public int getfStay() {
            return fStay;
        }

        public void setfStay(int fStay) {
            this.fStay = fStay;
        }

        public String getfMaxWage() {
            return fMaxWage;
        }

        public void setfMaxWage(String fMaxWage) {
            this.fMaxWage = fMaxWage;
        }

        public String getfMinWage() {
            return fMinWage;
        }

        public void setfMinWage(String fMinWage) {
            this.fMinWage = fMinWage;
        }

        /**
         * fPhyCity and fPhyCityName are stored separately, as are the state and area pairs;
         * getAreas joins only the ...Name fields.
         */
        public String getfPhyCity() {
            return fPhyCity;
        }

        public void setfPhyCity(String fPhyCity) {
            this.fPhyCity = fPhyCity;
        }

        public String getfPhyCityName() {
            return fPhyCityName;
        }

        public void setfPhyCityName(String fPhyCityName) {
            this.fPhyCityName = fPhyCityName;
        }

        public int getfCapital() {
            return fCapital;
        }

        public void setfCapital(int fCapital) {
            this.fCapital = fCapital;
        }

        public int getfCapitalUnit() {
            return fCapitalUnit;
        }

        public void setfCapitalUnit(int fCapitalUnit) {
            this.fCapitalUnit = fCapitalUnit;
        }

        public String getfPhyState() {
            return fPhyState;
        }

        public void setfPhyState(String fPhyState) {
            this.fPhyState = fPhyState;
        }

        public String getfPhyStateName() {
            return fPhyStateName;
        }

        public void setfPhyStateName(String fPhyStateName) {
            this.fPhyStateName = fPhyStateName;
        }

        public String getFactoryCode() {
            return factoryCode;
        }

        public String getClientManagerName() {
            return clientManagerName;
        }

        public void setClientManagerName(String clientManagerName) {
            this.clientManagerName = clientManagerName;
        }

        public String getClientManagerNo() {
            return clientManagerNo;
        }

        public void setClientManagerNo(String clientManagerNo) {
            this.clientManagerNo = clientManagerNo;
        }

        public void setFactoryCode(String factoryCode) {
            this.factoryCode = factoryCode;
        }


        public String getfRemark() {
            return fRemark;
        }

        public void setfRemark(String fRemark) {
            this.fRemark = fRemark;
        }

        public int getfIndustry() {
            return fIndustry;
        }

        public void setfIndustry(int fIndustry) {
            this.fIndustry = fIndustry;
        }

        public int getfScale() {
            return fScale;
        }

        public void setfScale(int fScale) {
            this.fScale = fScale;
        }

        public int getfStatus() {
            return fStatus;
        }

        public void setfStatus(int fStatus) {
            this.fStatus = fStatus;
        }

        public String getfPhyArea() {
            return fPhyArea;
        }

        public void setfPhyArea(String fPhyArea) {
            this.fPhyArea = fPhyArea;
        }

        public String getfPhyAreaName() {
            return fPhyAreaName;
        }

        public void setfPhyAreaName(String fPhyAreaName) {
            this.fPhyAreaName = fPhyAreaName;
        }

        public String getfPhyStreet() {
            return fPhyStreet;
        }

        public void setfPhyStreet(String fPhyStreet) {
            this.fPhyStreet = fPhyStreet;
        }

        public String getfCheckDate() {
            return fCheckDate;
        }

        public void setfCheckDate(String fCheckDate) {
            this.fCheckDate = fCheckDate;
        }

        /**
         * Applies the same "-" fallback as getStationName_ to fPhyPlace; getfPhyPlace below
         * returns the raw value.
         */
        public String getfPhyPlace_() {
            return TextUtils.isEmpty(fPhyPlace) ? "-" : fPhyPlace;
        }

        public String getfPhyPlace() {
            return fPhyPlace;
        }

        public void setfPhyPlace(String fPhyPlace) {
            this.fPhyPlace = fPhyPlace;
        }

        public int getfNature() {
            return fNature;
        }

        public void setfNature(int fNature) {
            this.fNature = fNature;
        }

        public int getfOutsourcing() {
            return fOutsourcing;
        }

        public void setfOutsourcing(int fOutsourcing) {
            this.fOutsourcing = fOutsourcing;
        }

        public int getfSocialSecurity() {
            return fSocialSecurity;
        }

        public void setfSocialSecurity(int fSocialSecurity) {
            this.fSocialSecurity = fSocialSecurity;
        }

        public int getfNightShift() {
            return fNightShift;
        }

        public void setfNightShift(int fNightShift) {
            this.fNightShift = fNightShift;
        }

        /**
         * Three bank slots, each an id and a name in separate fields. No method here keeps
         * fBankIdN and fBankNameN together, so each pair is set field by field.
         */
        public String getfBankId1() {
            return fBankId1;
        }

        public void setfBankId1(String fBankId1) {
            this.fBankId1 = fBankId1;
        }

        public String getfBankId2() {
            return fBankId2;
        }

        public void setfBankId2(String fBankId2) {
            this.fBankId2 = fBankId2;
        }

        public String getfBankId3() {
            return fBankId3;
        }

        public void setfBankId3(String fBankId3) {
            this.fBankId3 = fBankId3;
        }

        public String getfBankName1() {
            return fBankName1;
        }

        public void setfBankName1(String fBankName1) {
            this.fBankName1 = fBankName1;
        }

        public String getfBankName2() {
            return fBankName2;
        }

        public void setfBankName2(String fBankName2) {
            this.fBankName2 = fBankName2;
        }

        public String getfBankName3() {
            return fBankName3;
        }

        public void setfBankName3(String fBankName3) {
            this.fBankName3 = fBankName3;
        }

        public int getfSecurityTime() {
            return fSecurityTime;
        }

        public void setfSecurityTime(int fSecurityTime) {
            this.fSecurityTime = fSecurityTime;
        }

        public double getfLatitude() {
            return fLatitude;
        }

        public double getfLongitude() {
            return fLongitude;
        }

        public void setfLatitude(double fLatitude) {
            this.fLatitude = fLatitude;
        }

        public void setfLongitude(double fLongitude) {
            this.fLongitude = fLongitude;
        }

        public String getfCase() {
            return fCase;
        }

        public void setfCase(String fCase) {
            this.fCase = fCase;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOtherPhoto1Path() {
            return otherPhoto1Path;
        }

        public String getOtherPhoto2Path() {
            return otherPhoto2Path;
        }

        public String getOtherPhoto3Path() {
            return otherPhoto3Path;
        }

        public String getOtherPhoto4Path() {
            return otherPhoto4Path;
        }

        public String getOtherPhoto5Path() {
            return otherPhoto5Path;
        }

        public String getOtherPhoto6Path() {
            return otherPhoto6Path;
        }

        public String getOtherPhoto7Path() {
            return otherPhoto7Path;
        }

        public String getOtherPhoto8Path() {
            return otherPhoto8Path;
        }

        public void setOtherPhoto1Path(String otherPhoto1Path) {
            this.otherPhoto1Path = otherPhoto1Path;
        }

        public void setOtherPhoto2Path(String otherPhoto2Path) {
            this.otherPhoto2Path = otherPhoto2Path;
        }

        public void setOtherPhoto3Path(String otherPhoto3Path) {
            this.otherPhoto3Path = otherPhoto3Path;
        }

        public void setOtherPhoto4Path(String otherPhoto4Path) {
            this.otherPhoto4Path = otherPhoto4Path;
        }

        public void setOtherPhoto5Path(String otherPhoto5Path) {
            this.otherPhoto5Path = otherPhoto5Path;
        }

        public void setOtherPhoto6Path(String otherPhoto6Path) {
            this.otherPhoto6Path = otherPhoto6Path;
        }

        public void setOtherPhoto7Path(String otherPhoto7Path) {
            this.otherPhoto7Path = otherPhoto7Path;
        }

        public void setOtherPhoto8Path(String otherPhoto8Path) {
            this.otherPhoto8Path = otherPhoto8Path;
        }

        public String getFactoryPhotoPath() {
            return factoryPhotoPath;
        }

        public void setFactoryPhotoPath(String factoryPhotoPath) {
            this.factoryPhotoPath = factoryPhotoPath;
        }

        public String getHammerPhotoPath() {
            return hammerPhotoPath;
        }

        public void setHammerPhotoPath(String hammerPhotoPath) {
            this.hammerPhotoPath = hammerPhotoPath;
        }


        private int fNature;
        private int fOutsourcing;
        /**
         * 社保情况
         */
        private int fSocialSecurity;
        /**
         * 夜班情况
         */
        private int fNightShift;

        private int fSecurityTime;
        private String fCheckDate;
        private String fPhyArea;
        private String fPhyAreaName;
        private String fPhyStreet;
        private String fPhyPlace;


        /**
         * 厂商规模
         */
        private int fScale;
        private int fIndustry;
        private String fPhyState;
        private String fPhyStateName;
        private String fPhyCity;
        private String fPhyCityName;
        private int fCapitalUnit;
        private int fCapital;
        private int fStatus;

        private String fBankId1;
        private String fBankId2;
        private String fBankId3;
        private String fBankName1;
        private String fBankName2;
        private String fBankName3;
        private String clientManagerName;
        private String clientManagerNo;

        /**
         * True for status 1 or 2. Because isReturnState is true only for 2, every returned record
         * also passes this check; status 6 or 7 gives false.
         */
        public boolean isShowEdit() {
            return status == 1 || status == 2;
        }

        public boolean isReturnState() {
            return status == 2;
        }

        /**
         * Needs both codes: status 6 alone is not enough, and fStatus must also equal 3. For
         * example, status 6 with fStatus 0 returns false, and fStatus 3 with status 2 returns
         * false.
         */
        public boolean isFreezeState() {
            return status == 6 && fStatus == 3;
        }

        /**
         * Reads status only. Of the four checks, only isShowEdit and isReturnState can be true
         * together, since the others require different status values.
         */
        public boolean isRefusedState() {
            return status == 7;
        }
    }
}

/*
 * Models the reply for one contract's detail: a wrapper holding a DataEntity that groups the
 * customer profile, a list of flag strings, the contract detail and its repayment state. The
 * customer, detail and repayment types implement Parcelable, so each can be written to an Android
 * Parcel and rebuilt through its CREATOR. The grouping DataEntity does not implement Parcelable,
 * so only its parts can be parcelled, one by one. Most fields have getters only, and in this class
 * they are assigned just by the Parcel constructors or the few setters. Some getters convert raw
 * values: int flags become booleans and the contract status string becomes an int.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldalor.sales.util.NumberUtils;

import java.util.ArrayList;

public class ContractDetailBean extends BaseBean {

    /**
     * Only setData assigns this field in the class, so a fresh instance returns null from getData
     * until it is set.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Groups the four parts of the detail reply and offers getters only. It does not implement
     * Parcelable, so moving it between components means parcelling the customer, detail and
     * repayment objects separately.
     */
    public static class DataEntity {

        public CustomerEntity getCustInfo() {
            return custInfo;
        }

        private CustomerEntity custInfo;

        public ArrayList<String> getBusinessContractDetailFlag() {
            return businessContractDetailFlag;
        }

        /**
         * The getter hands back this same list object rather than a copy, so any change a caller
         * makes to it is seen here too.
         */
        private ArrayList<String> businessContractDetailFlag;

        public DetailEntity getBusinessContractDetail() {
            return businessContractDetail;
        }

        public RepaymentEntity getRepaymentDto() {
            return repaymentDto;
        }

        private DetailEntity businessContractDetail;
        private RepaymentEntity repaymentDto;

    }

    /**
     * Customer profile with contact details. The contact types, industry and occupation are ints,
     * while sex is a code string that is read only through isMale and isFeMale.
     */
    public static class CustomerEntity implements Parcelable {
        private String companyAddress;
        private String companyName;
        private String emergencyContact;
        private String emergencyContactPhone;
        private int emergencyContactType;
        private String familyPhone;
        private String homeAddress;
        private int industry;
        private String mobile;
        private int occupation;
        private String officePhone;
        private String position;
        private String qq;
        private String secondContact;
        private String secondContactPhone;
        private int secondContactType;
        private String sex;
        private String userId;
        private String userName;

        public String getCompanyAddress() {
            return companyAddress;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getEmergencyContact() {
            return emergencyContact;
        }

        public String getEmergencyContactPhone() {
            return emergencyContactPhone;
        }

        public int getEmergencyContactType() {
            return emergencyContactType;
        }

        public String getFamilyPhone() {
            return familyPhone;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public int getIndustry() {
            return industry;
        }

        public String getMobile() {
            return mobile;
        }

        public int getOccupation() {
            return occupation;
        }

        public String getOfficePhone() {
            return officePhone;
        }

        public String getPosition() {
            return position;
        }

        public String getQq() {
            return qq;
        }

        public String getSecondContact() {
            return secondContact;
        }

        public String getSecondContactPhone() {
            return secondContactPhone;
        }

        public int getSecondContactType() {
            return secondContactType;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * The constant comes first in the comparison, so a null sex gives false instead of
         * throwing. The match is case-sensitive: with sex "F" this is true and isMale is false,
         * while with "f" or null both methods return false.
         */
        public boolean isFeMale() {
            return "F".equals(sex);
        }

        public boolean isMale() {
            return "M".equals(sex);
        }

        /**
         * Leaves every field at its default: null strings and zero ints. After construction,
         * setUserId is the only method in this class that changes a field.
         */
        public CustomerEntity() {
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Returning 0 declares that the parcelled form holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all nineteen fields in a fixed order that the Parcel constructor reads back in
         * the same order. Adding, removing or moving one write without the matching read shifts
         * every later value, so for example a string would be read where an int was written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.companyAddress);
            dest.writeString(this.companyName);
            dest.writeString(this.emergencyContact);
            dest.writeString(this.emergencyContactPhone);
            dest.writeInt(this.emergencyContactType);
            dest.writeString(this.familyPhone);
            dest.writeString(this.homeAddress);
            dest.writeInt(this.industry);
            dest.writeString(this.mobile);
            dest.writeInt(this.occupation);
            dest.writeString(this.officePhone);
            dest.writeString(this.position);
            dest.writeString(this.qq);
            dest.writeString(this.secondContact);
            dest.writeString(this.secondContactPhone);
            dest.writeInt(this.secondContactType);
            dest.writeString(this.sex);
            dest.writeString(this.userId);
            dest.writeString(this.userName);
        }

        /**
         * Rebuilds an instance by reading the values in exactly the order writeToParcel wrote
         * them. The constructor is protected, so code outside the package and its subclasses
         * creates instances through CREATOR.
         */
        protected CustomerEntity(Parcel in) {
            this.companyAddress = in.readString();
            this.companyName = in.readString();
            this.emergencyContact = in.readString();
            this.emergencyContactPhone = in.readString();
            this.emergencyContactType = in.readInt();
            this.familyPhone = in.readString();
            this.homeAddress = in.readString();
            this.industry = in.readInt();
            this.mobile = in.readString();
            this.occupation = in.readInt();
            this.officePhone = in.readString();
            this.position = in.readString();
            this.qq = in.readString();
            this.secondContact = in.readString();
            this.secondContactPhone = in.readString();
            this.secondContactType = in.readInt();
            this.sex = in.readString();
            this.userId = in.readString();
            this.userName = in.readString();
        }

        /**
         * Android finds this public static field by the name CREATOR when it unparcels the type.
         * createFromParcel hands off to the Parcel constructor, and newArray returns an array of
         * nulls of the requested size.
         */
        public static final Parcelable.Creator<CustomerEntity> CREATOR = new Parcelable.Creator<CustomerEntity>() {
            @Override
            public CustomerEntity createFromParcel(Parcel source) {
                return new CustomerEntity(source);
            }

            @Override
            public CustomerEntity[] newArray(int size) {
                return new CustomerEntity[size];
            }
        };
    }

    /**
     * Contract detail. Money values are floats, contractStatus is stored as a string but returned
     * as an int, and vipFlag, insFlag and isActive are ints that the getters return as booleans.
     */
    public static class DetailEntity implements Parcelable {
        private String activateTime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        private float amountLimit;
        private float creditAmount;
        private String brand;
        private String clientManagerId;
        private String clientManagerName;
        private float commodityPrice;
        private String contractNo;
        private String contractStatus;
        private String customerID;
        private String customerName;
        private float downPaymentSum;
        private String inputDate;
        private String loanDate;
        /**
         * Although loanTime is declared here, it is written and read last in the parcel, after
         * agreementTime. What must match between writer and reader is the parcel order, not the
         * order of declaration.
         */
        private String loanTime;

        private String modelNum;
        private float monthRepayment;
        private String paymentDate;
        private int periods;
        private String productyType;
        private String recommendStore;
        private String salerManagerId;
        private String salerManagerName;
        private String salesAdd;
        private String salesName;
        private String salesNo;
        private String serverManagerId;

        public String getServerManagerName() {
            return serverManagerName;
        }

        public void setServerManagerName(String serverManagerName) {
            this.serverManagerName = serverManagerName;
        }

        private String serverManagerName;
        private String type;
        private String img;
        private String orderTime;
        private String businessType;
        private int vipFlag;
        private int insFlag;
        private String remark;
        private String passTime;
        private String agreementTime;

        public String getAgreementTime() {
            return agreementTime;
        }


        public String getPassTime() {
            return passTime;
        }

        public String getRemark() {
            return remark;
        }


        public String getActivateTime() {
            return activateTime;
        }

        public float getAmountLimit() {
            return amountLimit;
        }

        public float getCreditAmount() {
            return creditAmount;
        }

        public String getBrand() {
            return brand;
        }

        public String getClientManagerId() {
            return clientManagerId;
        }

        public String getClientManagerName() {
            return clientManagerName;
        }

        public float getCommodityPrice() {
            return commodityPrice;
        }

        public String getContractNo() {
            return contractNo;
        }

        /**
         * Runs the stored status string through NumberUtils.parseIntSafe on every call. The raw
         * string is what gets parcelled, so the conversion runs again after an instance is rebuilt
         * from a Parcel.
         */
        public int getContractStatus() {
            return NumberUtils.parseIntSafe(contractStatus);
        }

        public String getCustomerID() {
            return customerID;
        }

        public String getCustomerName() {
            return customerName;
        }

        public float getDownPaymentSum() {
            return downPaymentSum;
        }

        public String getInputDate() {
            return inputDate;
        }

        public String getLoanDate() {
            return loanDate;
        }

        public String getModelNum() {
            return modelNum;
        }

        public float getMonthRepayment() {
            return monthRepayment;
        }

        public String getPaymentDate() {
            return paymentDate;
        }

        public int getPeriods() {
            return periods;
        }

        public String getProductyType() {
            return productyType;
        }

        public String getRecommendStore() {
            return recommendStore;
        }

        public String getSalerManagerId() {
            return salerManagerId;
        }

        public String getSalerManagerName() {
            return salerManagerName;
        }

        public String getSalesAdd() {
            return salesAdd;
        }

        public String getSalesName() {
            return salesName;
        }

        public String getSalesNo() {
            return salesNo;
        }

        public String getServerManagerId() {
            return serverManagerId;
        }

        public String getImg() {
            return img;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getBusinessType() {
            return businessType;
        }

        /**
         * True only when vipFlag is exactly 1, so 0, 2 or -1 all give false even though the method
         * is named like a plain getter.
         */
        public boolean getVipFlag() {
            return vipFlag == 1;
        }

        public DetailEntity() {
        }

        /**
         * Follows the same rule as getVipFlag: true only when insFlag equals 1.
         */
        public boolean getInsFlag() {
            return insFlag == 1;
        }

        /**
         * Reads the int field isActive declared just below, which has the same name as this
         * method, and returns true only when it equals 1.
         */
        public boolean isActive() {
            return isActive == 1;
        }

        private int isActive;

        @Override
        public int describeContents() {
            return 0;
        }

        public String getLoanTime() {
            return loanTime;
        }

        /**
         * Writes all thirty-eight fields. The three flags are written as their raw ints, not as
         * booleans, so a vipFlag of 2 is written as 2, comes back as 2, and getVipFlag still
         * reports false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.activateTime);
            dest.writeFloat(this.amountLimit);
            dest.writeFloat(this.creditAmount);
            dest.writeString(this.brand);
            dest.writeString(this.clientManagerId);
            dest.writeString(this.clientManagerName);
            dest.writeFloat(this.commodityPrice);
            dest.writeString(this.contractNo);
            dest.writeString(this.contractStatus);
            dest.writeString(this.customerID);
            dest.writeString(this.customerName);
            dest.writeFloat(this.downPaymentSum);
            dest.writeString(this.inputDate);
            dest.writeString(this.loanDate);
            dest.writeString(this.modelNum);
            dest.writeFloat(this.monthRepayment);
            dest.writeString(this.paymentDate);
            dest.writeInt(this.periods);
            dest.writeString(this.productyType);
            dest.writeString(this.recommendStore);
            dest.writeString(this.salerManagerId);
            dest.writeString(this.salerManagerName);
            dest.writeString(this.salesAdd);
            dest.writeString(this.salesName);
            dest.writeString(this.salesNo);
            dest.writeString(this.serverManagerId);
            dest.writeString(this.serverManagerName);
            dest.writeString(this.type);
            dest.writeString(this.img);
            dest.writeString(this.orderTime);
            dest.writeString(this.businessType);
            dest.writeInt(this.vipFlag);
            dest.writeInt(this.insFlag);
            dest.writeInt(this.isActive);
            dest.writeString(this.remark);
            dest.writeString(this.passTime);
            dest.writeString(this.agreementTime);
            dest.writeString(this.loanTime);
        }

        /**
         * Reads float for float, int for int and string for string, in the writer's order. A
         * mismatch in type or position corrupts every field read after it.
         */
        protected DetailEntity(Parcel in) {
            this.activateTime = in.readString();
            this.amountLimit = in.readFloat();
            this.creditAmount = in.readFloat();
            this.brand = in.readString();
            this.clientManagerId = in.readString();
            this.clientManagerName = in.readString();
            this.commodityPrice = in.readFloat();
            this.contractNo = in.readString();
            this.contractStatus = in.readString();
            this.customerID = in.readString();
            this.customerName = in.readString();
            this.downPaymentSum = in.readFloat();
            this.inputDate = in.readString();
            this.loanDate = in.readString();
            this.modelNum = in.readString();
            this.monthRepayment = in.readFloat();
            this.paymentDate = in.readString();
            this.periods = in.readInt();
            this.productyType = in.readString();
            this.recommendStore = in.readString();
            this.salerManagerId = in.readString();
            this.salerManagerName = in.readString();
            this.salesAdd = in.readString();
            this.salesName = in.readString();
            this.salesNo = in.readString();
            this.serverManagerId = in.readString();
            this.serverManagerName = in.readString();
            this.type = in.readString();
            this.img = in.readString();
            this.orderTime = in.readString();
            this.businessType = in.readString();
            this.vipFlag = in.readInt();
            this.insFlag = in.readInt();
            this.isActive = in.readInt();
            this.remark = in.readString();
            this.passTime = in.readString();
            this.agreementTime = in.readString();
            this.loanTime = in.readString();
        }

        /**
         * Plays the same role as the customer CREATOR: it unparcels through the protected Parcel
         * constructor and allocates empty arrays for Android.
         */
        public static final Parcelable.Creator<DetailEntity> CREATOR = new Parcelable.Creator<DetailEntity>() {
            @Override
            public DetailEntity createFromParcel(Parcel source) {
                return new DetailEntity(source);
            }

            @Override
            public DetailEntity[] newArray(int size) {
                return new DetailEntity[size];
            }
        };
    }


    /**
     * Repayment state of the contract. The current overdue days and terms are ints, the previous
     * ones are strings, and phaseAmount, principle and totalAmountOwed are floats.
     */
    public static class RepaymentEntity implements Parcelable {

        private String clientMCode;
        private String clientMId;
        private String clientMName;
        private String contractNo;
        private int currentOverdueDays;
        private int currentOverdueTerm;
        private String lastestFinishdate;
        private int lastestFinishterm;
        private int lastestPayterm;
        private float phaseAmount;
        /**
         * These are strings, unlike their int current counterparts, and the getters return them
         * unconverted, so any arithmetic on them needs a parse first.
         */
        private String previousOverdueDays;
        private String previousOverdueTerm;
        private float principle;
        private String serviceMCode;
        private String servicemod;
        private String serviceMName;
        private int term;
        private float totalAmountOwed;

        public String getClientMCode() {
            return clientMCode;
        }

        public String getClientMId() {
            return clientMId;
        }

        public String getClientMName() {
            return clientMName;
        }

        public String getContractNo() {
            return contractNo;
        }

        public int getCurrentOverdueDays() {
            return currentOverdueDays;
        }

        public int getCurrentOverdueTerm() {
            return currentOverdueTerm;
        }

        public String getLastestFinishdate() {
            return lastestFinishdate;
        }

        public int getLastestFinishterm() {
            return lastestFinishterm;
        }

        public int getLastestPayterm() {
            return lastestPayterm;
        }

        public float getPhaseAmount() {
            return phaseAmount;
        }

        public String getPreviousOverdueDays() {
            return previousOverdueDays;
        }

        public String getPreviousOverdueTerm() {
            return previousOverdueTerm;
        }

        public float getPrinciple() {
            return principle;
        }

        public String getServiceMCode() {
            return serviceMCode;
        }

        public String getServiceMName() {
            return serviceMName;
        }

        public String getServicemod() {
            return servicemod;
        }

        public int getTerm() {
            return term;
        }

        public float getTotalAmountOwed() {
            return totalAmountOwed;
        }

        /**
         * Leaves all fields at their defaults. This type has no setters, so in this class only the
         * Parcel constructor fills it.
         */
        public RepaymentEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the eighteen fields in declaration order, with servicemod between serviceMCode
         * and serviceMName. The Parcel constructor below must keep this exact sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.clientMCode);
            dest.writeString(this.clientMId);
            dest.writeString(this.clientMName);
            dest.writeString(this.contractNo);
            dest.writeInt(this.currentOverdueDays);
            dest.writeInt(this.currentOverdueTerm);
            dest.writeString(this.lastestFinishdate);
            dest.writeInt(this.lastestFinishterm);
            dest.writeInt(this.lastestPayterm);
            dest.writeFloat(this.phaseAmount);
            dest.writeString(this.previousOverdueDays);
            dest.writeString(this.previousOverdueTerm);
            dest.writeFloat(this.principle);
            dest.writeString(this.serviceMCode);
            dest.writeString(this.servicemod);
            dest.writeString(this.serviceMName);
            dest.writeInt(this.term);
            dest.writeFloat(this.totalAmountOwed);
        }

        protected RepaymentEntity(Parcel in) {
            this.clientMCode = in.readString();
            this.clientMId = in.readString();
            this.clientMName = in.readString();
            this.contractNo = in.readString();
            this.currentOverdueDays = in.readInt();
            this.currentOverdueTerm = in.readInt();
            this.lastestFinishdate = in.readString();
            this.lastestFinishterm = in.readInt();
            this.lastestPayterm = in.readInt();
            this.phaseAmount = in.readFloat();
            this.previousOverdueDays = in.readString();
            this.previousOverdueTerm = in.readString();
            this.principle = in.readFloat();
            this.serviceMCode = in.readString();
            this.servicemod = in.readString();
            this.serviceMName = in.readString();
            this.term = in.readInt();
            this.totalAmountOwed = in.readFloat();
        }

        /**
         * The bare name Creator resolves to Parcelable.Creator, because a class that implements
         * Parcelable inherits the interface's member types.
         */
        public static final Creator<RepaymentEntity> CREATOR = new Creator<RepaymentEntity>() {
            @Override
            public RepaymentEntity createFromParcel(Parcel source) {
                return new RepaymentEntity(source);
            }

            @Override
            public RepaymentEntity[] newArray(int size) {
                return new RepaymentEntity[size];
            }
        };
    }

}

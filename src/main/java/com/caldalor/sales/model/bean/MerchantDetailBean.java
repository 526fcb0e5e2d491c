/*
 * Response shape for one merchant's full detail, reached as data.merchant. MerchantInfosEntity
 * holds identity, contact, two parallel groups of bank account fields, photo addresses and coded
 * choices. Most fields are private with getters, but six package-private ones are read directly by
 * MerchantBean.MerchantEntity when a detail is copied into a list row. Its freeze check combines
 * status and ostatus, unlike the list row's.
 */
package com.caldalor.sales.model.bean;

/**
 * 商户详情: data.merchant
 */
public class MerchantDetailBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private MerchantInfosEntity merchant;

        public MerchantInfosEntity getMerchant() { return merchant; }
    }

    /**
     * riskType, userField1, mmAccountType and userField3 are 1-based indexes into the type,
     * property and account arrays. status as in MerchantBean.MerchantEntity; ostatus 3 冻结.
     * The package-private fields are only copied into a list row (MerchantBean.MerchantEntity).
     */
    public static class MerchantInfosEntity {
        /**
         * These six have no getters, so code outside com.caldalor.sales.model.bean cannot read
         * them. Renaming one also means changing MerchantBean.MerchantEntity's constructor.
         */
        String mmId;
        String mmApplyDate;
        String mmFirstCheckDate;
        String clientManagerName;
        int storeNumber;
        int ostatus;
        private String merchantName;
        private String mmBussinessLicense;
        private String mmPersonName;
        private String mmPersonCardno;
        private String contactName;
        private String contactMobile;
        private String contactJob;
        private String phoneNumber;
        private String merchantAddress;
        private String phyStreet;
        private String accountantName;
        private String accountantMobile;
        /**
         * mmAccountName through mmBankName have counterparts below that end in 1, with
         * branchAddressC standing in for branchAddress. Each of those fields has its own getter.
         */
        private String mmAccountName;
        private String mmBankAccount;
        private String mmBank;
        private String branchAddress;
        private String mmBankName;
        private String mmPersonMobile;
        private String mmEmail;
        private String mmAccountName1;
        private String mmBankAccount1;
        private String mmBank1;
        private String branchAddressC;
        private String mmBankName1;
        /**
         * Ten photo address strings, each with its own getter. Nothing in this class checks them
         * for null or empty.
         */
        private String cardNoPhotoUrl;
        private String cardNoBackPhotoUrl;
        private String licensePhotoUrl;
        private String protocalPhoto1Url;
        private String protocalPhoto2Url;
        private String otherPhoto1Url;
        private String otherPhoto2Url;
        private String otherPhoto3Url;
        private String otherPhoto4Url;
        private String otherPhoto5Url;
        private String mmRemark;
        /**
         * The class comment marks riskType, userField1, mmAccountType and userField3 as 1-based. A
         * lookup subtracts 1 first, so 2 selects array element 1, and 0 (the int default when
         * unset) matches no entry.
         */
        private int riskType;
        private int userField1;
        private int mmBranchNumber;
        private int mmAccountType;
        private int userField3;
        /**
         * Audit status code, read the same way as on the list row. ostatus above holds the freeze
         * code.
         */
        private int status;
        private boolean needCommission;

        public String getMerchantName() { return merchantName; }

        public String getMmBussinessLicense() { return mmBussinessLicense; }

        public String getMmPersonName() { return mmPersonName; }

        public String getMmPersonCardno() { return mmPersonCardno; }

        public String getContactName() { return contactName; }

        public String getContactMobile() { return contactMobile; }

        public String getContactJob() { return contactJob; }

        public String getPhoneNumber() { return phoneNumber; }

        public String getMerchantAddress() { return merchantAddress; }

        public String getPhyStreet() { return phyStreet; }

        public String getAccountantName() { return accountantName; }

        public String getAccountantMobile() { return accountantMobile; }

        public String getMmAccountName() { return mmAccountName; }

        public String getMmBankAccount() { return mmBankAccount; }

        public String getMmBank() { return mmBank; }

        public String getBranchAddress() { return branchAddress; }

        public String getMmBankName() { return mmBankName; }

        public String getMmPersonMobile() { return mmPersonMobile; }

        public String getMmEmail() { return mmEmail; }

        public String getMmAccountName1() { return mmAccountName1; }

        public String getMmBankAccount1() { return mmBankAccount1; }

        public String getMmBank1() { return mmBank1; }

        public String getBranchAddressC() { return branchAddressC; }

        public String getMmBankName1() { return mmBankName1; }

        public String getCardNoPhotoUrl() { return cardNoPhotoUrl; }

        public String getCardNoBackPhotoUrl() { return cardNoBackPhotoUrl; }

        public String getLicensePhotoUrl() { return licensePhotoUrl; }

        public String getProtocalPhoto1Url() { return protocalPhoto1Url; }

        public String getProtocalPhoto2Url() { return protocalPhoto2Url; }

        public String getOtherPhoto1Url() { return otherPhoto1Url; }

        public String getOtherPhoto2Url() { return otherPhoto2Url; }

        public String getOtherPhoto3Url() { return otherPhoto3Url; }

        public String getOtherPhoto4Url() { return otherPhoto4Url; }

        public String getOtherPhoto5Url() { return otherPhoto5Url; }

        public String getMmRemark() { return mmRemark; }

        public int getRiskType() { return riskType; }

        public int getUserField1() { return userField1; }

        public int getMmBranchNumber() { return mmBranchNumber; }

        public int getMmAccountType() { return mmAccountType; }

        public int getUserField3() { return userField3; }

        public int getStatus() { return status; }

        /**
         * 是否有佣金
         */
        public boolean isNeedCommission() { return needCommission; }

        /**
         * The list row's isStateFreeze checks ostatus alone, but this check also needs status 6.
         * Status 6 with ostatus 3 counts as frozen, while status 2 with ostatus 3 does not.
         */
        public boolean isFreezeState() { return status == 6 && ostatus == 3; }

        public boolean isRefusedState() { return status == 7; }

        public boolean isReturnState() { return status == 2; }

        /**
         * Matches MerchantBean.MerchantEntity.isStateCancel code for code, so the two must change
         * together.
         */
        public boolean isStateCancel() { return status == 8 || status == 10 || status == 12; }

        /**
         * 待提交或退回时可修改
         */
        public boolean isShowEdit() { return status == 1 || status == 2; }
    }
}

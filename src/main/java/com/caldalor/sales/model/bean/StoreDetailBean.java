/*
 * Holds one outlet's detail record in three levels: StoreDetailBean carries a DataEntity, which
 * carries a MoutletInfoEntity with flat outlet, contact, bank, address, photo and status fields.
 * Besides plain getters and setters, MoutletInfoEntity derives values from its fields: joined
 * address strings, an int parsed from the stored account-type text, yes/no checks on the two
 * status codes, and outlet-type checks against two fixed strings. Only the setters change state,
 * and none of the derived methods caches a result, so each call reflects the fields as they are at
 * that moment.
 */
package com.caldalor.sales.model.bean;

public class StoreDetailBean extends BaseBean {

    /**
     * Null until setData is called, so callers going through getData to reach moutletInfo must
     * allow for an empty result at either level.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * A wrapper level between the bean and the outlet record; it holds nothing but that one
     * reference.
     */
    public static class DataEntity {

        private MoutletInfoEntity moutletInfo;

        public MoutletInfoEntity getMoutletInfo() {
            return moutletInfo;
        }

        public void setMoutletInfo(MoutletInfoEntity moutletInfo) {
            this.moutletInfo = moutletInfo;
        }

    }

    /**
     * Each field is read and written only through its own getter and setter, with no checking or
     * conversion, except outletAccountType, which is stored as text and read back as an int. The
     * int codes status and ostatus default to 0 when never set, and none of the status checks
     * below is true for 0.
     */
    public static class MoutletInfoEntity {
        /**
         * Compared to ooutletType with equals, so the match is exact and case-sensitive: "alda"
         * does not count as this type.
         */
        private final static String TYPE_ALDA = "ALDA";
        private final static String TYPE_SA = "SA";

        /**
         * Photo links are kept as plain strings; nothing in this class checks or builds them.
         */
        private String confirmPhotoUrl;
        private String leasePhotoUrl;
        private String merchantId;
        private String merchantName;
        private String mmId;
        private String oaccountName;
        private String obank;
        private String obankAccount;
        private String obankCityval;
        private String obankName;
        private String obankStateval;
        private String obusinessHours;
        private String oclerksNumber;
        private String oclientmanagerName;
        private String oclientmanagerPhone;
        private String ocommodityType;
        private String ocontactJob;
        private String ocontactName;
        private String ocontactPhone;
        private String oemail;
        /**
         * Kept as text; this class never parses it as a date.
         */
        private String ofirstCheckDate;
        private String ooutletType;
        private String ophyAddLine;
        private String ophyArea;
        private String ophyCityName;
        private String ophyDistrictName;
        private String ophyStateName;
        private String oremark;
        /**
         * A second status code, separate from status; only isFreezeState reads it, and only
         * together with status.
         */
        private int ostatus;
        private String otherPhoto1Url;
        private String otherPhoto2Url;
        private String otherPhoto3Url;
        private String otherPhoto4Url;
        private String otherPhoto5Url;
        private String outletAccountType;
        private String outletCode;
        private String outletId;
        private String outletName;
        private String realPhoto1Url;
        private String realPhoto2Url;
        /**
         * Read by every status check and by isShowEdit; the codes are tested as bare numbers, with
         * no named constants.
         */
        private int status;

        /**
         * Joins state, city and district with no separator: "A", "B", "C" gives "ABC". A null
         * part is left out.
         */
        public String getAddress() {
            return (ophyStateName == null ? "" : ophyStateName) + (ophyCityName == null ? "" : ophyCityName)
                    + (ophyDistrictName == null ? "" : ophyDistrictName);
        }

        /**
         * Joins the bank state value and then the bank city value with no separator, so "X" and
         * "Y" give "XY". Unlike getAddress, it passes each part straight to string concatenation
         * without a null check.
         */
        public String getBranckAddress() {
            return obankStateval + obankCityval;
        }

        public String getConfirmPhotoUrl() {
            return confirmPhotoUrl;
        }

        public String getLeasePhotoUrl() {
            return leasePhotoUrl;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getMmId() {
            return mmId;
        }

        public String getOaccountName() {
            return oaccountName;
        }

        public String getObank() {
            return obank;
        }

        public String getObankAccount() {
            return obankAccount;
        }

        public String getObankCityval() {
            return obankCityval;
        }

        public String getObankName() {
            return obankName;
        }

        public String getObankStateval() {
            return obankStateval;
        }

        public String getObusinessHours() {
            return obusinessHours;
        }

        public String getOclerksNumber() {
            return oclerksNumber;
        }

        public String getOclientmanagerName() {
            return oclientmanagerName;
        }

        public String getOclientmanagerPhone() {
            return oclientmanagerPhone;
        }

        public String getOcommodityType() {
            return ocommodityType;
        }

        public String getOcontactJob() {
            return ocontactJob;
        }

        public String getOcontactName() {
            return ocontactName;
        }

        public String getOcontactPhone() {
            return ocontactPhone;
        }

        public String getOemail() {
            return oemail;
        }

        public String getOfirstCheckDate() {
            return ofirstCheckDate;
        }

        public String getOoutletType() {
            return ooutletType;
        }

        public String getOphyAddLine() {
            return ophyAddLine;
        }

        public String getOphyArea() {
            return ophyArea;
        }

        public String getOphyCityName() {
            return ophyCityName;
        }

        public String getOphyDistrictName() {
            return ophyDistrictName;
        }

        public String getOphyStateName() {
            return ophyStateName;
        }

        public String getOremark() {
            return oremark;
        }

        public int getOstatus() {
            return ostatus;
        }

        public String getOtherPhoto1Url() {
            return otherPhoto1Url;
        }

        public String getOtherPhoto2Url() {
            return otherPhoto2Url;
        }

        public String getOtherPhoto3Url() {
            return otherPhoto3Url;
        }

        public String getOtherPhoto4Url() {
            return otherPhoto4Url;
        }

        public String getOtherPhoto5Url() {
            return otherPhoto5Url;
        }

        /**
         * Parses the stored text on every call: "3" gives 3, while null, "" or "abc" make
         * Integer.parseInt throw NumberFormatException, which is caught, printed as a stack trace,
         * and turned into -1. So the getter returns an int although the setter takes the raw
         * String.
         */
        public int getOutletAccountType() {
            int type = -1;
            try {
                type = Integer.parseInt(outletAccountType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return type;
        }

        public String getOutletCode() {
            return outletCode;
        }

        public String getOutletId() {
            return outletId;
        }

        public String getOutletName() {
            return outletName;
        }

        public String getRealPhoto1Url() {
            return realPhoto1Url;
        }

        public String getRealPhoto2Url() {
            return realPhoto2Url;
        }

        public int getStatus() {
            return status;
        }

        /**
         * True only when both codes match: status 6 with ostatus 3. Status 6 with any other
         * ostatus gives false.
         */
        public boolean isFreezeState() {
            return status == 6 && ostatus == 3;
        }

        /**
         * Reads status alone; ostatus plays no part here.
         */
        public boolean isRefusedState() {
            return status == 7;
        }


        /**
         * Status 2 also makes isShowEdit true, so the two checks overlap for that value.
         */
        public boolean isReturnState() {
            return status == 2;
        }

        /**
         * True for status 1 or 2, and false for every other value, including the default 0.
         */
        public boolean isShowEdit() {
            return status == 1 || status == 2;
        }

        /**
         * Three separate codes, 8, 10 and 12, count here; values in between, such as 9 or 11, do
         * not.
         */
        public boolean isStateCancel() {
            return status == 8 || status == 10 || status == 12;
        }


        /**
         * Calls equals on ooutletType itself, so that field must be set before this is called; the
         * constant is the argument, not the receiver.
         */
        public boolean isTypeALDA() {
            return ooutletType.equals(TYPE_ALDA);
        }

        /**
         * The same exact comparison as isTypeALDA, made against TYPE_SA; a value can match at most
         * one of the two.
         */
        public boolean isTypeSA() {
            return ooutletType.equals(TYPE_SA);
        }

        public void setConfirmPhotoUrl(String confirmPhotoUrl) {
            this.confirmPhotoUrl = confirmPhotoUrl;
        }

        public void setLeasePhotoUrl(String leasePhotoUrl) {
            this.leasePhotoUrl = leasePhotoUrl;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setMmId(String mmId) {
            this.mmId = mmId;
        }

        public void setOaccountName(String oaccountName) {
            this.oaccountName = oaccountName;
        }

        public void setObank(String obank) {
            this.obank = obank;
        }

        public void setObankAccount(String obankAccount) {
            this.obankAccount = obankAccount;
        }

        public void setObankCityval(String obankCityval) {
            this.obankCityval = obankCityval;
        }

        public void setObankName(String obankName) {
            this.obankName = obankName;
        }

        public void setObankStateval(String obankStateval) {
            this.obankStateval = obankStateval;
        }

        public void setObusinessHours(String obusinessHours) {
            this.obusinessHours = obusinessHours;
        }

        public void setOclerksNumber(String oclerksNumber) {
            this.oclerksNumber = oclerksNumber;
        }

        public void setOclientmanagerName(String oclientmanagerName) {
            this.oclientmanagerName = oclientmanagerName;
        }

        public void setOclientmanagerPhone(String oclientmanagerPhone) {
            this.oclientmanagerPhone = oclientmanagerPhone;
        }

        public void setOcommodityType(String ocommodityType) {
            this.ocommodityType = ocommodityType;
        }

        public void setOcontactJob(String ocontactJob) {
            this.ocontactJob = ocontactJob;
        }

        public void setOcontactName(String ocontactName) {
            this.ocontactName = ocontactName;
        }

        public void setOcontactPhone(String ocontactPhone) {
            this.ocontactPhone = ocontactPhone;
        }

        public void setOemail(String oemail) {
            this.oemail = oemail;
        }

        public void setOfirstCheckDate(String ofirstCheckDate) {
            this.ofirstCheckDate = ofirstCheckDate;
        }

        public void setOoutletType(String ooutletType) {
            this.ooutletType = ooutletType;
        }

        public void setOphyAddLine(String ophyAddLine) {
            this.ophyAddLine = ophyAddLine;
        }

        public void setOphyArea(String ophyArea) {
            this.ophyArea = ophyArea;
        }

        public void setOphyCityName(String ophyCityName) {
            this.ophyCityName = ophyCityName;
        }

        public void setOphyDistrictName(String ophyDistrictName) {
            this.ophyDistrictName = ophyDistrictName;
        }

        public void setOphyStateName(String ophyStateName) {
            this.ophyStateName = ophyStateName;
        }

        public void setOremark(String oremark) {
            this.oremark = oremark;
        }

        public void setOstatus(int ostatus) {
            this.ostatus = ostatus;
        }

        public void setOtherPhoto1Url(String otherPhoto1Url) {
            this.otherPhoto1Url = otherPhoto1Url;
        }

        public void setOtherPhoto2Url(String otherPhoto2Url) {
            this.otherPhoto2Url = otherPhoto2Url;
        }

        public void setOtherPhoto3Url(String otherPhoto3Url) {
            this.otherPhoto3Url = otherPhoto3Url;
        }

        public void setOtherPhoto4Url(String otherPhoto4Url) {
            this.otherPhoto4Url = otherPhoto4Url;
        }

        public void setOtherPhoto5Url(String otherPhoto5Url) {
            this.otherPhoto5Url = otherPhoto5Url;
        }

        /**
         * Stores the text as given; it is only converted, and any bad value is only turned into
         * -1, when getOutletAccountType is called.
         */
        public void setOutletAccountType(String outletAccountType) {
            this.outletAccountType = outletAccountType;
        }

        public void setOutletCode(String outletCode) {
            this.outletCode = outletCode;
        }

        public void setOutletId(String outletId) {
            this.outletId = outletId;
        }

        public void setOutletName(String outletName) {
            this.outletName = outletName;
        }

        public void setRealPhoto1Url(String realPhoto1Url) {
            this.realPhoto1Url = realPhoto1Url;
        }

        public void setRealPhoto2Url(String realPhoto2Url) {
            this.realPhoto2Url = realPhoto2Url;
        }

        /**
         * The status checks read this field directly on each call, so a new value changes their
         * results at once.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}

/*
 * Response bean for one repayment case: a customer, a contract, an outlet and a repayment summary,
 * plus a status int that decides canDelay. RepayMentEntity holds paid and remaining totals and a
 * list of ScheduleListEntity rows, one per instalment, and getPeriods counts that list. Money
 * values are floats throughout. Several contract and schedule fields have getters but no setters,
 * so this class can read them but cannot assign them.
 */
package com.caldalor.sales.model.bean;

import java.util.ArrayList;

public class CollectionDetailBean extends BaseBean {

    /**
     * This field has no getter; only canDelay reads it.
     */
    private int currentRepayStatus;
    private CustomerEntity customer;
    /**
     * The field is named contract, but its accessors are getContact and setContact; both reach
     * this same field.
     */
    private ContactEntity contract;
    private OutletEntity outlet;
    /**
     * Stays null until setRepayMent assigns it or it is filled from outside, so callers must check
     * it before reading its schedule or totals.
     */
    private RepayMentEntity repayMent;

    /**
     * Returns true only when currentRepayStatus is 0. That is also the default value, so a bean
     * whose status was never set allows delay. Any other value, such as 1, returns false.
     */
    public boolean canDelay(){

        return currentRepayStatus == 0;
    }

    public CustomerEntity getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerEntity customer) {
        this.customer = customer;
    }

    public ContactEntity getContact() {
        return contract;
    }

    public void setContact(ContactEntity contact) {
        this.contract = contact;
    }

    public OutletEntity getOutlet() {
        return outlet;
    }

    public void setOutlet(OutletEntity outlet) {
        this.outlet = outlet;
    }

    public RepayMentEntity getRepayMent() {
        return repayMent;
    }

    public void setRepayMent(RepayMentEntity repayMent) {
        this.repayMent = repayMent;
    }

    /**
     * Customer details and two contact persons. Every value is a String that this class stores
     * without validation.
     */
    public static class CustomerEntity {

        private String customerMobile;
        private String customerName;
        private String customerIdcard;
        private String customerHomeAddress;
        private String customerOfficePhone;
        private String customerCompany;
        private String customerCompanyAddress;
        private String customerQq;
        /**
         * The first contact person uses three parallel fields: name, relation type and phone. The
         * second contact uses the same layout under the customerSecondContact names.
         */
        private String customerEmergencyContact;
        private String customerEmergencyContactType;
        private String customerEmergencyContactPhone;
        private String customerSecondContact;
        private String customerSecondContactType;
        private String customerSecondContactPhone;


        public String getCustomerCompany() {
            return customerCompany;
        }

        public void setCustomerCompany(String customerCompany) {
            this.customerCompany = customerCompany;
        }

        public String getCustomerCompanyAddress() {
            return customerCompanyAddress;
        }

        public void setCustomerCompanyAddress(String customerCompanyAddress) {
            this.customerCompanyAddress = customerCompanyAddress;
        }

        public String getCustomerEmergencyContact() {
            return customerEmergencyContact;
        }

        public void setCustomerEmergencyContact(String customerEmergencyContact) {
            this.customerEmergencyContact = customerEmergencyContact;
        }

        public String getCustomerEmergencyContactPhone() {
            return customerEmergencyContactPhone;
        }

        public void setCustomerEmergencyContactPhone(String customerEmergencyContactPhone) {
            this.customerEmergencyContactPhone = customerEmergencyContactPhone;
        }

        public String getCustomerEmergencyContactType() {
            return customerEmergencyContactType;
        }

        public void setCustomerEmergencyContactType(String customerEmergencyContactType) {
            this.customerEmergencyContactType = customerEmergencyContactType;
        }

        public String getCustomerHomeAddress() {
            return customerHomeAddress;
        }

        public void setCustomerHomeAddress(String customerHomeAddress) {
            this.customerHomeAddress = customerHomeAddress;
        }

        public String getCustomerIdcard() {
            return customerIdcard;
        }

        public void setCustomerIdcard(String customerIdcard) {
            this.customerIdcard = customerIdcard;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public void setCustomerMobile(String customerMobile) {
            this.customerMobile = customerMobile;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerOfficePhone() {
            return customerOfficePhone;
        }

        public void setCustomerOfficePhone(String customerOfficePhone) {
            this.customerOfficePhone = customerOfficePhone;
        }

        public String getCustomerQq() {
            return customerQq;
        }

        public void setCustomerQq(String customerQq) {
            this.customerQq = customerQq;
        }

        public String getCustomerSecondContact() {
            return customerSecondContact;
        }

        public void setCustomerSecondContact(String customerSecondContact) {
            this.customerSecondContact = customerSecondContact;
        }

        public String getCustomerSecondContactPhone() {
            return customerSecondContactPhone;
        }

        public void setCustomerSecondContactPhone(String customerSecondContactPhone) {
            this.customerSecondContactPhone = customerSecondContactPhone;
        }

        public String getCustomerSecondContactType() {
            return customerSecondContactType;
        }

        public void setCustomerSecondContactType(String customerSecondContactType) {
            this.customerSecondContactType = customerSecondContactType;
        }
    }

    /**
     * Contract details. productPrice, contractAmount, contractPeriods and contractDownPayment have
     * only getters, so no method here can change them once the fields are filled.
     */
    public static class ContactEntity {

        private String contractId;
        private String contractLoanChannel;
        private String outletCityName;
        private String productBrand;
        private String productModel;
        private float productPrice;

        /**
         * Amounts are floats, so a value like 0.1 is held only approximately, and sums of many
         * amounts can drift slightly.
         */
        private  float contractAmount;          //借款金额
        /**
         * The period count stored on the contract. It is separate from RepayMentEntity.getPeriods,
         * which counts schedule rows, and nothing here keeps the two equal.
         */
        private  int contractPeriods;           //借款期数
        /**
         * The down payment is read only through getContractDownPayment; nothing here relates it to
         * productPrice or contractAmount.
         */
        private  float contractDownPayment;     //首付金额
        /**
         * Returns the stored amount unchanged; no rounding or formatting happens here.
         */
        public float getContractAmount() {
            return contractAmount;
        }
        public float getContractDownPayment() {
            return contractDownPayment;
        }
        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getContractLoanChannel() {
            return contractLoanChannel;
        }

        public void setContractLoanChannel(String contractLoanChannel) {
            this.contractLoanChannel = contractLoanChannel;
        }
        public int getContractPeriods() {
            return contractPeriods;
        }
        public String getOutletCityName() {
            return outletCityName;
        }

        public void setOutletCityName(String outletCityName) {
            this.outletCityName = outletCityName;
        }


        public String getProductBrand() {
            return productBrand;
        }

        public void setProductBrand(String productBrand) {
            this.productBrand = productBrand;
        }

        public String getProductModel() {
            return productModel;
        }

        public void setProductModel(String productModel) {
            this.productModel = productModel;
        }

        /**
         * Unlike productBrand and productModel, productPrice has no setter.
         */
        public float getProductPrice() {
            return productPrice;
        }
    }

    public static class OutletEntity {

        private String outletName;
        private String outletAddress;

        public String getOutletAddress() {
            return outletAddress;
        }

        public void setOutletAddress(String outletAddress) {
            this.outletAddress = outletAddress;
        }

        public String getOutletName() {
            return outletName;
        }

        public void setOutletName(String outletName) {
            this.outletName = outletName;
        }
    }

    /**
     * Repayment summary: the totals already paid, the remaining principal, interest and overdue
     * amounts, an advance sum, and the instalment schedule. No method here derives one total from
     * the others, so restTotalSum and totalSumPaid are taken as stored, and nothing checks them
     * against sums over scheduleList.
     */
    public static class RepayMentEntity {
        private float advanceSum;
        private float principalPaid;
        private float interestPaid;
        private float restOverduePayment;
        private float restOverduePaymentPaid;
        private float restPrincipal;
        private float restInterest;
        private float restTotalSum;
        private float totalSumPaid;
        private ArrayList<ScheduleListEntity> scheduleList;

        public float getAdvanceSum() {
            return advanceSum;
        }

        public void setAdvanceSum(float advanceSum) {
            this.advanceSum = advanceSum;
        }

        public float getInterestPaid() {
            return interestPaid;
        }

        public void setInterestPaid(float interestPaid) {
            this.interestPaid = interestPaid;
        }

        /**
         * Derives the period count from the size of the schedule list rather than from a stored
         * field. Three schedule entries give 3, and a null list gives 0 instead of throwing.
         */
        public int getPeriods() {
            return scheduleList != null ? scheduleList.size() : 0;
        }

        public float getPrincipalPaid() {
            return principalPaid;
        }

        public void setPrincipalPaid(float principalPaid) {
            this.principalPaid = principalPaid;
        }

        public float getRestInterest() {
            return restInterest;
        }

        public void setRestInterest(float restInterest) {
            this.restInterest = restInterest;
        }

        public float getRestOverduePayment() {
            return restOverduePayment;
        }

        public void setRestOverduePayment(float restOverduePayment) {
            this.restOverduePayment = restOverduePayment;
        }

        public float getRestOverduePaymentPaid() {
            return restOverduePaymentPaid;
        }

        public void setRestOverduePaymentPaid(float restOverduePaymentPaid) {
            this.restOverduePaymentPaid = restOverduePaymentPaid;
        }

        public float getRestPrincipal() {
            return restPrincipal;
        }

        public void setRestPrincipal(float restPrincipal) {
            this.restPrincipal = restPrincipal;
        }

        public float getRestTotalSum() {
            return restTotalSum;
        }

        public void setRestTotalSum(float restTotalSum) {
            this.restTotalSum = restTotalSum;
        }

        /**
         * Returns the list itself, not a copy, so changes a caller makes to it also change what
         * getPeriods counts.
         */
        public ArrayList<ScheduleListEntity> getScheduleList() {
            return scheduleList;
        }

        public void setScheduleList(ArrayList<ScheduleListEntity> scheduleList) {
            this.scheduleList = scheduleList;
        }

        public float getTotalSumPaid() {
            return totalSumPaid;
        }

        public void setTotalSumPaid(float totalSumPaid) {
            this.totalSumPaid = totalSumPaid;
        }
    }

    /**
     * One instalment row: its period number, the amounts due and paid, fee parts, and dates kept
     * as Strings. Only currentPeriod, needAmount and actualAccountDate have setters; the other
     * fields are read-only here.
     */
    public static class ScheduleListEntity {
        /**
         * The period number of this row; nothing here checks it against the row's position in
         * scheduleList.
         */
        private int currentPeriod;
        /**
         * actualFee, the fee and premium fields, overdueFee and the payment amounts have getters
         * only, and nothing here sums them into needAmount.
         */
        private float actualFee;
        private String actualAccountDate;
        private float needAmount;
        private float compInsuranceFee;
        private float premium;
        private float vipServiceFee;
        private float normalBalance;
        private float overdueFee;
        private float payInteAmt;
        private float payPrincipalAmt;
        private float payedBalance;
        /**
         * Dates in this row are Strings; this class does not parse or format them.
         */
        private String payDate;

        public String getActualAccountDate() {
            return actualAccountDate;
        }

        public void setActualAccountDate(String actualAccountDate) {
            this.actualAccountDate = actualAccountDate;
        }

        public float getActualFee() {
            return actualFee;
        }

        public float getCompInsuranceFee() {
            return compInsuranceFee;
        }

        public int getCurrentPeriod() {
            return currentPeriod;
        }

        public void setCurrentPeriod(int currentPeriod) {
            this.currentPeriod = currentPeriod;
        }

        public float getNeedAmount() {
            return needAmount;
        }

        /**
         * Sets the amount due for this row only; the totals in the parent RepayMentEntity are not
         * updated.
         */
        public void setNeedAmount(float needAmount) {
            this.needAmount = needAmount;
        }

        public float getNormalBalance() {
            return normalBalance;
        }

        public float getOverdueFee() {
            return overdueFee;
        }

        public String getPayDate() {
            return payDate;
        }

        public float getPayInteAmt() {
            return payInteAmt;
        }

        public float getPayPrincipalAmt() {
            return payPrincipalAmt;
        }

        public float getPayedBalance() {
            return payedBalance;
        }

        public float getPremium() {
            return premium;
        }

        public float getVipServiceFee() {
            return vipServiceFee;
        }
    }

}

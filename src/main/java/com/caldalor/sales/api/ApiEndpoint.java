/*
 * Names server calls as enum constants, each holding a module string and a method string, grouped
 * by business area. Callers read the pair through getModule and getMethod. The static url helper
 * works on its own, separate from the constants. It lets the sales.server system property redirect
 * a full URL to another server while keeping the URL's path.
 */
package com.caldalor.sales.api;

/**
 * Api相关
 */
public enum ApiEndpoint {
    /**
     * 登录模块
     */
    Login("login", "login"),

    LoginOut("login", "logout"),

    SIGN("login", "getSystemSign"),

    /**
     * Index
     */
    Index("index", "getBasicInfo"),

    /**
     * 基于User的接口
     */
    UserGetUser("user", "getUserInfo"),
    UserCheckIdCard("user", "checkOaCardno"),
    UserCheckMobile("user", "checkMobile"),
    UserCheckSmsCode("user", "checkSmsCode"),
    UserCheckSmsCodeForUpdate("user", "checkSmsCodeForUpPsw"),
    UserUpdateMobile("user", "updateMobile"),
    UserSendSms("user", "sendSms"),
    UserUpdatePwd("user", "updatePwd2"),
    UserResetPwd("user", "resetPwd"),

    UserSetUserPwd("user", "setUserPassword"),
    /**
     * 基于User的反馈接口
     */
    UserSubmitSuggest("user", "submitSuggest"),
    /**
     * Listed with the user calls but uses module login.
     */
    UserSaveUserMechineInfo("login", "saveUserMechineInfo"),

    /**
     * 基于User的帮助接口
     */
    UserGetHelpList("user", "getHelpList"),
    UserGetHelp("user", "getHelp"),

    /**
     * User的上传图片接口
     */
    UserGetUploadFile("user", "getUploadFile"),
    UserUploadHead("user", "uploadHead"),

    /**
     * 网点模块
     */
    OutletQueryList("MOutlet", "queryManagerMOutletList"),
    OutletQueryManagerList("MOutletAssistant", "queryMOutletAssistantsByOutlet"),
    OutletQueryServiceManager("MOutletAssistant", "queryManagerAssistantsByOutlet"),
    OutletSubmit("assistantBind", "bindMOutletAssistant"),
    OutletQueryByOutletId("MOutlet", "queryMOutletAndAssistantBind"),


    //绑定客户经理
    OutletQueryManagerListNEW("merchant", "queryClientManageList"),
    /**
     * This constant and OutletQueryManagerListNEW use module merchant. OutletQueryManagerList and
     * OutletQueryServiceManager use MOutletAssistant.
     */
    OutletQueryServiceManagerNEW("merchant", "queryServiceManageList"),
    OutletQueryShopAlreadyBind("assistantBind", "alreadyBindList"),
    OutletQueryShopNotBind("merchant", "notBindList"),
    OutletBindOrUnbindShop("assistantBind", "bindBatchMoutletAssistant"),

    /**
     * 公告
     */
    NoticeGetNoticeList("notice", "getNoticeList"),
    NoticeGetNotice("notice", "getNotice"),

    /**
     * 竞对
     */
    CompetitorsGetCompetitorsList("competitors", "getCompetitorsList"),
    CompetitorsGetCompetitors("competitors", "getCompetitors"),
    CompetitorsAddChangeInfo("competitors", "addChangeInfo"),
    CompetitorsGetChangeInfo("competitors", "getChangeInfo"),

    /**
     * 联系人
     */
    ContactGetContactList("contact", "getContactList"),
    ContactAddContact("contact", "addContact"),
    ContactGetContact("contact", "getContact"),
    ContactUpdateContact("contact", "updateContact"),

    /**
     * 意向商户
     */
    StoreList("business", "getBusinessList"),
    StoreFilter("business", "getBusinessShopList"),
    StoreCheck("merchant", "queryMerchantByName"),

    /**
     * Has the same module and method as ContactGetContactList, so the pair alone cannot tell these
     * two constants apart.
     */
    StoreContacts("contact", "getContactList"),
    StoreViews("business", "getBusinessInfo"),
    StoreQueryVisitLog("business", "getVisitLog"),
    StoreVisitUpdate("business", "addVisitLog"),
    StoreSubMenbers("business", "getSubMemberList"),
    StoreDetails("business", "getBusinessData"),
    StoreAdd("business", "addBusiness"),
    StoreUpdate("business", "updateBusiness"),
    StoreReport("business", "reportBusiness"),

    /**
     * 商户
     */
    Merchant("merchant", "getMerchant"),
    MerchantShops("merchant", "getMerchantOutlet"),
    MerchatAuditInfo("merchant", "queryMerchantEvent"),

    /**
     * 网点
     */
    Stores("MOutlet", "queryMOutletList"),
    AuditingStores("MOutlet", "queryMOutletCcList"),
    /**
     * Uses module MOutletAssistant, as EmployeeDelete does, unlike the MOutlet calls around it.
     */
    AuditingEmployees("MOutletAssistant", "queryMOutletAssistantCcList"),
    Employees("MOutlet", "queryMOutletAssistantList"),
    EmployeeDetail("MOutlet", "queryMOutletAssistantByOaId"),

    EmployeeDelete("MOutletAssistant", "deleteMOutletAssistantCc"),

    StoresAuditInfo("MOutlet", "queryMOutletEventsByOutletId"),
    /**
     * Uses module merchant although it is listed with the MOutlet calls.
     */
    Areas("merchant", "queryUserMerchantArea"),
    StoreAreas("MOutlet", "queryCityListByOaId"),

    /**
     * 报表
     */
    Reports("report", "queryReportData"),

    /**
     * 风控
     */
    RiskTeams("riskData", "overdueDetailTeam"),
    RiskSubordinate("riskData", "overdueDetailPerson"),
    RiskContracts("riskData", "overdueUser"),

    /**
     * 网点和商户信息
     */

    OutletInfos("MOutlet", "queryMOutletOrMOutletCc"),
    MerchatInfos("merchant", "queryMerchantById"),

    /**
     * 工厂
     */
    FactorySaveBaseInfo("MFactory", "saveMFactoryCc"),
    FactoryUpdateBaseInfo("MFactory", "updateMFactoryCcStep1"),
    FactorySaveCertification("MFactory", "updateMFactoryCcStep2"),
    FactoryList("MFactory", "queryMFactoryList"),
    FactoryInfos("MFactory", "queryMFactoryDetail"),
    BankList("MOutlet", "queryCateInfo"),

    /**
     * O2O
     */
    O2O("O2O", "index"),

    /**
     * 电子合同
     */
    ContractList("MContractInfo", "queryContractInfoList"),
    /**
     * Like ContractList, this uses module MContractInfo; the contract calls below use
     * businessContract instead.
     */
    ContractSend("MContractInfo", "sendContract"),
    ContractApply("MContractInfo", "applyContract"),

    /**
     * 合同
     */
    ContractInit("businessContract", "initProduct"),
    Contracts("businessContract", "getBusinessContractInfoList"),
    ContractDetail("businessContract", "getBusinessContractDetail"),
    OverdueContractDetail("businessContract", "getOverdueBContractDetail"),
    EditContractPhone("businessContract", "modifyUserPhone"),


    /**
     * 催收管理
     */
    CollectionList("collectionContract", "list"),
    CollectionDetail("collectionContract", "detail"),
    CollectionDelay("collectionContract", "delay"),
    CollectionFeedback("collectionContract", "feedback"),


    /**
     * 检测安装包更新
     */
    CheckUpdate("index", "getAppPackage"),

    /**
     * 上传图片
     */

    UploadImage("UploadImage", "UploadImage"),

    /**
     * 任务系统
     */
    TaskNew("ymoneyLine", "queryWorkOrderNewList"),
    TaskConfirm("ymoneyLine", "getWorkOrder"),
    TaskList("ymoneyLine", "queryWorkOrderList"),
    TaskDetail("ymoneyLine", "queryWorkOrderDetail"),
    TaskOrders("ymoneyLine", "myFinishOrder"),
    /**
     * Last constant; each task call uses module ymoneyLine.
     */
    TaskUpdateState("ymoneyLine", "updateStatus");
    ;
    /**
     * module and method are set once by the constructor, and nothing in this enum changes them
     * afterwards.
     */
    private String module;

    private String method;

    /**
     * Runs once per constant when the enum class is initialised.
     */
    ApiEndpoint(String module, String method) {
        this.module = module;
        this.method = method;
    }

    public String getModule() {
        // Returns the first constructor argument, e.g. user for UserGetUser.
        return module;
    }

    /**
     * 获取接口方法名
     */
    public String getMethod() {
        // Returns the second constructor argument, e.g. getUserInfo for UserGetUser.
        return method;
    }

    /**
     * With the system property sales.server set (e.g. "http://127.0.0.1:8080"), the scheme and
     * host of url are replaced by it; otherwise url is returned as written.
     */
    public static String url(String url) {
        // System.getProperty returns null when the property is unset, and the URL then comes back
        // unchanged.
        String server = System.getProperty("sales.server");
        if (server == null) {
            return url;
        }
        int slash = url.indexOf('/', url.indexOf("//") + 2);
        return server + (slash < 0 ? "" : url.substring(slash));
    }
}

/*
 * Talks to the server about factories. Each public method wraps its arguments in a private request
 * object and posts it to mWorker; that object supplies the request parameters through listParams
 * and receives either handleResponseError or handleResponseJson. Both handlers turn the outcome
 * into a Factory_Observer callback, post it to mHandler, and call it on every entry of mObservers.
 * Failures reach observers as null beans, or as false with an empty message, so observers must
 * treat null as failure. Every observer is cast to Factory_Observer, so each one must implement
 * that interface or the callback throws ClassCastException.
 */
package com.caldalor.sales.model.item;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.FactoryBean;
import com.caldalor.sales.model.bean.FactoryDetailsBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 工厂-Model
 */

public class Model_Factory extends BaseModel{
    /**
     * The context is handed to BaseModel unchanged; mWorker, mHandler and mObservers used below
     * are inherited from it, not declared here.
     */
    public Model_Factory(Context context) {
        super(context);
    }
    /**工厂-列表*/
    public void queryList(String offset){
        // The offset string is sent as a page number rather than a row offset; the page size is
        // fixed in FactoryListWhich.listParams.
        mWorker.post(new FactoryListWhich(offset));
    }
    /**工厂-基本信息*/
    public void queryBaseInfo(String id){
        // The id is sent as factoryId, and the parsed details come back through onQueryBaseinfo.
        mWorker.post(new QueryBaseWhich(id));
    }
    /**工厂-认证信息*/
    public void queryCertification(String id){

    }
    /**工厂-修改基本信息*/
    public void updateBaseinfo(FactoryDetailsBean.DetailsEntity bean){
        // Serves both create and update: UpdateBaseWhich picks the save or the update endpoint
        // depending on whether the bean's id is empty.
        mWorker.post(new UpdateBaseWhich(bean));
    }
    /**工厂-修改认证信息*/
    public void updateCertification(FactoryDetailsBean.CertificationEntity entity){
        // The result comes back as onUpdateCertification with a success flag and a message, not as
        // a bean.
        mWorker.post(new UpdateCertificationWhich(entity));
    }

    /**
     * Request for one page of the factory list, answered through onQueryList with the parsed
     * FactoryBean or with null on error.
     */
    private class FactoryListWhich extends SimpleWhich {
        private String offset;

        public FactoryListWhich(String offset) {
            super(Model_Factory.this);
            this.offset = offset;
        }

        @Override
        public void handleResponseError(final ModelApi.RequestTask rt, ErrorCallback.ErrorCode err) {
            // Observers are called from a Runnable posted to mHandler, not from the thread that
            // reported the error; each one receives null to signal failure.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver observer: mObservers){
                        ((Factory_Observer) observer).onQueryList(null);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(final ModelApi.RequestTask rt, String serverJson) {
            // Parsing happens before the post, so only the finished bean is handed to mHandler; no
            // success flag is checked, and whatever JsonUtils returns is forwarded as is.
            final FactoryBean storeBean = (FactoryBean) JsonUtils.fromJson(serverJson, new TypeToken<FactoryBean>() {}.getType());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver observer: mObservers){
                        ((Factory_Observer) observer).onQueryList(storeBean);
                    }
                }
            });
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask rt) {
            Map<String, Object> params = new HashMap<>();
            // controller and action together select the server endpoint, here taken from
            // ApiEndpoint.FactoryList.
            params.put("controller", ApiEndpoint.FactoryList.getModule());
            params.put("action", ApiEndpoint.FactoryList.getMethod());
            // Example: queryList("3") sends pageNum "3" with pageSize 10.
            params.put("pageNum",offset);
            params.put("pageSize",10);
            // The same UserInfo uid is sent under both clientManagerNo and oaId.
            params.put("clientManagerNo", UserInfo.getInstance().getUid());
            params.put("oaId",UserInfo.getInstance().getUid());
            return params;
        }

        public int which() {
            return 0;
        }
    }

    /**
     * Request for one factory's details by id, answered through onQueryBaseinfo with the parsed
     * FactoryDetailsBean, or with null on error.
     */
    private class QueryBaseWhich extends SimpleWhich{
        private String id;
        public QueryBaseWhich(String id) {
            super(Model_Factory.this);
            this.id = id;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask rt, ErrorCallback.ErrorCode err) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver observer: mObservers){
                        ((Factory_Observer) observer).onQueryBaseinfo(null);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask rt, String json) {
            // As in the list request, the parsed bean is forwarded without any success check.
            final FactoryDetailsBean bean = (FactoryDetailsBean) JsonUtils.fromJson(json,new TypeToken<FactoryDetailsBean>(){}.getType());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver modelObserver : mObservers){
                        ((Factory_Observer)modelObserver).onQueryBaseinfo(bean);
                    }
                }
            });
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask rt) {
            Map<String, Object> params = new HashMap<>();
            params.put("controller", ApiEndpoint.FactoryInfos.getModule());
            params.put("action", ApiEndpoint.FactoryInfos.getMethod());
            // Only the id is sent; unlike the list request, no user fields are added.
            params.put("factoryId",id);
            return params;
        }

        public int which() {
            return 0;
        }
    }

    /**
     * Creates or updates a factory's basic record from a DetailsEntity; observers get
     * onUpdateBaseinfo with the parsed response, or with null on error.
     */
    private class UpdateBaseWhich extends SimpleWhich{

        private FactoryDetailsBean.DetailsEntity bean;
        public UpdateBaseWhich(FactoryDetailsBean.DetailsEntity bean) {
            super(Model_Factory.this);
            this.bean = bean;
        }

        public int which() {
            return 0;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask rt, ErrorCallback.ErrorCode err) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver modelObserver:mObservers){
                        ((Factory_Observer)modelObserver).onUpdateBaseinfo(null);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask rt, String json) {
            // The reply is parsed as a full FactoryDetailsBean, the same type the details query
            // uses, and passed on without a success check.
            final FactoryDetailsBean bean = (FactoryDetailsBean) JsonUtils.fromJson(json,new TypeToken<FactoryDetailsBean>(){}.getType());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver modelObserver:mObservers){
                        ((Factory_Observer)modelObserver).onUpdateBaseinfo(bean);
                    }
                }
            });
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask rt) {
            Map<String, Object> params = new HashMap<>();
            // TextUtils.isEmpty is true for both null and "", so a bean whose getId() is null or
            // empty goes to FactorySaveBaseInfo with no factoryId. Any other id goes to
            // FactoryUpdateBaseInfo, and the factoryId parameter there carries getFactoryId(), not
            // getId().
            if(TextUtils.isEmpty(bean.getId())){
                params.put("controller", ApiEndpoint.FactorySaveBaseInfo.getModule());
                params.put("action", ApiEndpoint.FactorySaveBaseInfo.getMethod());
            }else{
                params.put("controller", ApiEndpoint.FactoryUpdateBaseInfo.getModule());
                params.put("action", ApiEndpoint.FactoryUpdateBaseInfo.getMethod());
                params.put("factoryId",bean.getFactoryId());
            }
            // From here on both branches send the same fields; each getter's value goes in as is,
            // and HashMap keeps null values as null entries.
            params.put("clientManagerName",bean.getClientManagerName());
            params.put("clientManagerNo",bean.getClientManagerNo());
            params.put("fBankId1",bean.getfBankId1());
            params.put("fBankId2",bean.getfBankId2());
            params.put("fBankId3",bean.getfBankId3());
            params.put("fBankName1",bean.getfBankName1());
            params.put("fBankName2",bean.getfBankName2());
            params.put("fBankName3",bean.getfBankName3());
            params.put("fCapital",bean.getfCapital());
            params.put("fCapitalUnit",bean.getfCapitalUnit());
            params.put("fCase",bean.getfCase());
            params.put("fIndustry",bean.getfIndustry());
            params.put("fMaxWage",bean.getfMaxWage());
            params.put("fMinWage",bean.getfMinWage());
            params.put("fNature",bean.getfNature());
            params.put("fNightShift",bean.getfNightShift());
            params.put("fOutsourcing",bean.getfOutsourcing());
            params.put("fPayday",bean.getfPayday());
            params.put("fPhone",bean.getfPhone());
            params.put("fPhyArea",bean.getfPhyArea());
            params.put("fPhyAreaName",bean.getfPhyAreaName());
            params.put("fPhyCity",bean.getfPhyCity());
            params.put("fPhyCityName",bean.getfPhyCityName());
            params.put("fPhyPlace",bean.getfPhyPlace());
            params.put("fPhyState",bean.getfPhyState());
            params.put("fPhyStateName",bean.getfPhyStateName());
            params.put("fPhyStreet",bean.getfPhyStreet());
            params.put("fScale",bean.getfScale());
            params.put("fSecurityTime",bean.getfSecurityTime());
            params.put("fSocialSecurity",bean.getfSocialSecurity());
            params.put("fStay",bean.getfStay());
            params.put("factoryName",bean.getFactoryName());
            params.put("remark",bean.getRemark());
            params.put("stationName",bean.getStationName());
            return params;
        }
    }

    /**
     * Saves a factory's photo paths and coordinates; observers get onUpdateCertification with a
     * success flag and a message.
     */
    private class UpdateCertificationWhich extends SimpleWhich{
        private FactoryDetailsBean.CertificationEntity bean;
        public UpdateCertificationWhich(FactoryDetailsBean.CertificationEntity bean) {
            super(Model_Factory.this);
            this.bean = bean;
        }

        public int which() {
            return 0;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask rt, ErrorCallback.ErrorCode err) {
            // A transport error reports false with an empty message, exactly as an unparseable
            // reply does below, so observers cannot tell the two apart.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver modelObserver:mObservers){
                        ((Factory_Observer)modelObserver).onUpdateCertification(false,"");
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask rt, String json) {
            final BaseBean storeBean = (BaseBean) JsonUtils.fromJson(json,new TypeToken<BaseBean>(){}.getType());
            // A null parse result would make isSuccess() throw inside the posted Runnable, so that
            // case is reported as false with "" instead.
            if(storeBean!=null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(ModelApi.ModelObserver modelObserver:mObservers){
                            ((Factory_Observer)modelObserver).onUpdateCertification(storeBean.isSuccess(),storeBean.getResultMsg());
                        }
                    }
                });
            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(ModelApi.ModelObserver modelObserver:mObservers){
                            ((Factory_Observer)modelObserver).onUpdateCertification(false,"");
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask rt) {
            Map<String, Object> params = new HashMap<>();
            // There is only one endpoint here, with no create/update split; the target factory is
            // named by getFactoryId() below.
            params.put("controller", ApiEndpoint.FactorySaveCertification.getModule());
            params.put("action", ApiEndpoint.FactorySaveCertification.getMethod());
            // Ten photo paths are sent, one key each, including null values.
            params.put("factoryPhotoPath",bean.getFactoryPhotoPath());
            params.put("hammerPhotoPath",bean.getHammerPhotoPath());
            params.put("otherPhoto1Path",bean.getOtherPhoto1Path());
            params.put("otherPhoto2Path",bean.getOtherPhoto2Path());
            params.put("otherPhoto3Path",bean.getOtherPhoto3Path());
            params.put("otherPhoto4Path",bean.getOtherPhoto4Path());
            params.put("otherPhoto5Path",bean.getOtherPhoto5Path());
            params.put("otherPhoto6Path",bean.getOtherPhoto6Path());
            params.put("otherPhoto7Path",bean.getOtherPhoto7Path());
            params.put("otherPhoto8Path",bean.getOtherPhoto8Path());
            params.put("factoryId",bean.getFactoryId());
            params.put("fLatitude",bean.getfLatitude());
            params.put("fLongitude",bean.getfLongitude());
            return params;
        }

    }

    /**
     * Callbacks for the four requests above; every object in mObservers is cast to this type
     * before being called.
     */
    public interface Factory_Observer extends ModelApi.ModelObserver{
        /**
         * 查询工厂列表
         * @param factoryBean 列表
         */
        void onQueryList(FactoryBean factoryBean);
        /** 查询工厂基本信息 */
        void onQueryBaseinfo(FactoryDetailsBean detailsBean);
        /** 修改工厂基本信息 */
        void onUpdateBaseinfo(FactoryDetailsBean detailsBean);
        /** 修改工厂认证信息 */
        void onUpdateCertification(boolean state, String info);
    }
}

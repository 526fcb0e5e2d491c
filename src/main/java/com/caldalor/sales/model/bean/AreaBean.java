/*
 * Response bean holding a list of cities, each with a list of areas, where each level can arrive
 * under either of two list fields. getCityAreaList and getCityArea read the second field and fall
 * back to the first when it is null, so callers get one list whichever field was filled.
 * CityEntity and AreaEntity give their names to TextSource consumers through getText.
 */
package com.caldalor.sales.model.bean;

import com.caldalor.sales.model.base.TextSource;

import java.util.ArrayList;

public class AreaBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private ArrayList<CityEntity> cityInfos;
        private ArrayList<CityEntity> cityAreaList;

        public ArrayList<CityEntity> getCityInfos() {
            return cityInfos;
        }

        public void setCityInfos(ArrayList<CityEntity> cityInfos) {
            this.cityInfos = cityInfos;
        }

        /**
         * Returns cityAreaList when it is non-null, otherwise cityInfos. An empty cityAreaList
         * still wins over cityInfos, and the result is null if neither was set.
         */
        public ArrayList<CityEntity> getCityAreaList() {

            return cityAreaList != null ? cityAreaList : cityInfos;
        }

        public void setCityAreaList(ArrayList<CityEntity> cityAreaList) {
            this.cityAreaList = cityAreaList;
        }
    }

    public static class CityEntity implements TextSource {

        private String cityCode;
        private String cityName;
        private ArrayList<AreaEntity> areaInfos;
        private ArrayList<AreaEntity> cityArea;

        public CityEntity() {
        }

        /**
         * Fills cityCode and cityName directly from the given market code and market name; the
         * area lists stay null.
         */
        public CityEntity(String marketCode, String marketName) {
            cityCode = marketCode;
            cityName = marketName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public ArrayList<AreaEntity> getAreaInfos() {
            return areaInfos;
        }

        public void setAreaInfos(ArrayList<AreaEntity> areaInfos) {
            this.areaInfos = areaInfos;
        }

        /**
         * Same fallback as getCityAreaList: cityArea if non-null, else areaInfos, else null.
         */
        public ArrayList<AreaEntity> getCityArea() {
            return cityArea != null ? cityArea : areaInfos;
        }

        public void setCityArea(ArrayList<AreaEntity> cityArea) {
            this.cityArea = cityArea;
        }

        /**
         * The text shown by TextSource consumers is the city name, which may be null.
         */
        @Override
        public String getText() {
            return cityName;
        }
    }

    public static class AreaEntity implements TextSource {

        private String areaCode;
        private String areaName;

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        /**
         * The display text is the area name, returned unchanged.
         */
        @Override
        public String getText() {
            return areaName;
        }
    }
}

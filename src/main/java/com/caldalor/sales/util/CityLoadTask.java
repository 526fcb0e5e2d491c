/*
 * Builds a three-level region tree off the main thread and hands it to an optional listener on the
 * main thread. doInBackground reads the asset line by line and files each entry under the newest
 * province or city, judging its level by where the comma falls. onPostExecute gives the result to
 * the listener from setListener, and the result is dropped if that listener is null. A read error
 * is only logged, so whatever was parsed up to that point is returned, possibly nothing.
 */
package com.caldalor.sales.util;

import android.os.AsyncTask;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.model.bean.CityBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Loads the provinces, cities and districts from assets/cities.csv in the background. Each line is
 * "code,name"; the code length gives the level (2 province, 4 city, 6 district) and every line
 * follows its parent.
 */
public class CityLoadTask extends AsyncTask<Void, Void, CityLoadTask.CityData> {

    public interface OnCityLoadListener {
        void onLoaded(CityData data);
    }

    /**
     * Parallel lists: getCities().get(p) holds the cities of province p, getDistricts().get(p).get(c)
     * the districts of its city c.
     */
    public static class CityData {
        private ArrayList<CityBean> provinces = new ArrayList<>();
        private ArrayList<ArrayList<CityBean>> cities = new ArrayList<>();
        private ArrayList<ArrayList<ArrayList<CityBean>>> districts = new ArrayList<>();

        public ArrayList<CityBean> getProvinces() {
            return provinces;
        }

        public ArrayList<ArrayList<CityBean>> getCities() {
            return cities;
        }

        public ArrayList<ArrayList<ArrayList<CityBean>>> getDistricts() {
            return districts;
        }
    }

    private OnCityLoadListener listener;

    public CityLoadTask setListener(OnCityLoadListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected CityData doInBackground(Void... params) {
        CityData data = new CityData();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                MyApplication.getInstance().getAssets().open("cities.csv"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The comma index equals the code length: "1101,name" has its comma at 4 and
                // becomes a city.
                int comma = line.indexOf(',');
                if (comma < 0) continue;
                CityBean bean = new CityBean(line.substring(0, comma), line.substring(comma + 1));
                if (comma == 2) {
                    data.provinces.add(bean);
                    // Empty child lists are added with each province so that index p exists in all
                    // three lists even before its first city.
                    data.cities.add(new ArrayList<CityBean>());
                    data.districts.add(new ArrayList<ArrayList<CityBean>>());
                } else if (comma == 4) {
                    // Relies on file order: a city line before any province makes last() throw on
                    // an empty list.
                    last(data.cities).add(bean);
                    last(data.districts).add(new ArrayList<CityBean>());
                } else {
                    // Any other comma position, not only 6, counts as a district of the newest
                    // city.
                    last(last(data.districts)).add(bean);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    private static <T> T last(ArrayList<T> list) {
        return list.get(list.size() - 1);
    }

    @Override
    protected void onPostExecute(CityData data) {
        if (listener != null) {
            listener.onLoaded(data);
        }
    }
}

/*
 * Builds the JSON strings sent with requests. toDataJson turns the parameter map into the "data"
 * object. buildHeaderJson produces the "system" object with version, session, device, location,
 * routing fields and a signature from sign. The signature covers the map's fields in key order and
 * is computed by JNIUtils from that string, the MAC address and a timestamp. lastTimestamp is
 * shared across calls and guarded by the class lock, so each header gets a strictly increasing
 * timestamp.
 */
package com.caldalor.sales.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.jni.JNIUtils;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.DeviceInfo;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    /**
     * Last timestamp handed out; it is read and written only inside buildHeaderJson's synchronized
     * block.
     */
    private static long lastTimestamp = 0l;

    /*
    * 将data map转换为json字符串
    * */
    public static String toDataJson(Map<String, Object> data) {
        // controller and action are skipped because they travel in the header. Integers and
        // Strings become JSON strings, e.g. page=2 gives "page":"2", and any other value becomes a
        // nested tree through Gson.
        JsonObject dataJson = new JsonObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            if (key.equals("controller") || key.equals("action")) {
                continue;
            } else {
                // Types outside this check, such as Long or Boolean, go through Gson and so keep
                // their JSON number or boolean form.
                if (entry.getValue() instanceof Integer || entry.getValue() instanceof String) {
                    dataJson.addProperty(key, entry.getValue().toString());
                } else {
                    dataJson.add(key, JsonUtils.getGson().toJsonTree(entry.getValue()));
                }
            }
        }
        // Values keep their JSON escapes so the output stays valid JSON.
        return dataJson.toString();
    }

    /**
     * 计算签名
     *
     * @param data 参与签名的字段
     */
    public static String sign(Map<String, Object> data, String timestamp) {
        // A null or empty map throws NullPointerException before anything is signed.
        Map<String, Object> element = data;
        if (element == null || element.size() == 0)
            throw new NullPointerException("URL can not be null");

        // The TreeMap orders keys by String.compareTo, so the keys b, a, C sort as C, a, b, with
        // uppercase first.
        StringBuilder stringBuilder = new StringBuilder();

        // 使用treemap保存数据，目的是对数据进行从小到大排序.
        TreeMap<String, Object> treeMap = new TreeMap<>(new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                return compareKeys(lhs, rhs);
            }

            public int compareKeys(String key1, String key2) {
                return key1.compareTo(key2);
            }

        });
        if (element != null) {
            for (Map.Entry<String, Object> entry : element.entrySet()) {
                String name = entry.getKey();
                if (name.equals("controller") || name.equals("action")) {
                    continue;
                } else {
                    Object object = entry.getValue();
                    // Integers and Strings are signed as they are, lists are left out, and any
                    // other value is signed as its Gson JSON text.
                    if (object instanceof Integer || object instanceof String) {
                        treeMap.put(name, object);
                        continue;
                    }
                    if (object instanceof List) {
                        // 如果要参与签名的是列表，则不加入签名.
                        continue;
                    }
                    treeMap.put(name, JsonUtils.toJson(object));
                }
            }
            // Key and value are joined with no separator, e.g. {a:"1", b:2} gives "a1b2".
            for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append(entry.getValue().toString());
            }
        }

        // The getSign1 result is only logged; the value returned comes from the separate getSign
        // call.
        Log.e("******sign data *****",JNIUtils.getSign1(stringBuilder.toString(), MyApplication.getInstance().getMacAddress(),timestamp));
        String sign = JNIUtils.getSign(stringBuilder.toString(), MyApplication.getInstance().getMacAddress(), timestamp);
        Log.e("****sign****", sign);

        return sign;
    }

    /*
    * 取得请求header的json串
    * */

    public static String buildHeaderJson(Map<String, Object> data) {
        // The class lock makes the timestamp check and update atomic across threads.
        synchronized (RequestBuilder.class) {
            long ts = System.currentTimeMillis();
            // A call in the same millisecond as the previous one (or behind it) is moved just past
            // it, e.g. 1000, 1001, 1002, so every request gets its own timestamp.
            if (ts <= lastTimestamp) {
                ts = lastTimestamp + 1;
            }
            lastTimestamp = ts;
            String timestamp = String.valueOf(ts);
            // The same timestamp string is both signed and sent as the "timestamp" field.
            String sign = RequestBuilder.sign(data, timestamp);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("version", MyApplication.getVersionStr());
                UserInfo userInfo = UserInfo.getInstance();
                // Session, user, machine and location fields are added only when they are
                // non-empty.
                if (!TextUtils.isEmpty(userInfo.getSessionId())) {
                    jsonObject.put("sessionId", userInfo.getSessionId());
                }
                if (!TextUtils.isEmpty(userInfo.getUid())) {
                    jsonObject.put("userId", userInfo.getUid());
                }
                jsonObject.put("sign", sign);
                jsonObject.put("source", "android");
                String machineCode = MyApplication.getInstance().getMacAddress();
                if (!TextUtils.isEmpty(machineCode)) {
                    jsonObject.put("machineCode", machineCode);
                }
                String modelStr = DeviceInfo.getModel();
                if (!TextUtils.isEmpty(modelStr)) {
                    jsonObject.put("machineName", modelStr);
                }
                jsonObject.put("timestamp", timestamp);
                if (!TextUtils.isEmpty(userInfo.getLongitude())) {
                    jsonObject.put("longitude", userInfo.getLongitude());
                }
                if (!TextUtils.isEmpty(userInfo.getLatitude())) {
                    jsonObject.put("latitude", userInfo.getLatitude());
                }
                if (!TextUtils.isEmpty(userInfo.getAddress())) {
                    jsonObject.put("address", userInfo.getAddress());
                }

                // controller and action are required. A missing key throws from toString, and an
                // empty value throws with a message; neither is caught by the JSONException
                // handler.
                if (TextUtils.isEmpty(data.get("controller").toString())) {
                    throw new NullPointerException("Controller is not be null");
                } else {
                    jsonObject.put("controller", data.get("controller"));
                }

                if (TextUtils.isEmpty(data.get("action").toString())) {
                    throw new NullPointerException("action is not be null");
                } else {
                    jsonObject.put("action", data.get("action"));
                }
            } catch (JSONException e) {
                // On a JSONException, the partly built header is still returned.
                e.printStackTrace();
            }
            // Escapes are kept here too, as in toDataJson.
            return jsonObject.toString();
        }
    }

}

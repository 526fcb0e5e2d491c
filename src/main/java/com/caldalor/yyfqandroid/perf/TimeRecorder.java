/*
 * Keeps a running timing record for each view in JVM system properties, keyed by the view's tag
 * text and stored as a JSON string. The first call for a key creates the record with first and
 * last intervals and a total. Later calls replace last and add to total, while first stays fixed.
 * Each call ends by logging the stored record.
 */
package com.caldalor.yyfqandroid.perf;

import android.text.TextUtils;
import android.widget.EditText;

import com.caldalor.yyfqandroid.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeRecorder {
    public EditText view;
    public long startTime;

    public void recordTiming(EditText view, long startTime,
            long finishTime) {
        this.view = view;
        this.startTime = startTime;
        // The view must carry a tag. Its toString becomes the property key, so views that share
        // tag text share one record.
        String name = view.getTag().toString();
        String timeRecordJsonString = System.getProperty(name);
        if (TextUtils.isEmpty(timeRecordJsonString)) {
            JSONObject timeRecordJson = new JSONObject();
            try {
                timeRecordJson.put("total", finishTime - startTime);
                JSONObject first = new JSONObject();
                JSONObject last = new JSONObject();
                first.put("start", startTime);
                first.put("end", finishTime);
                first.put("duration", finishTime - startTime);

                last.put("start", startTime);
                last.put("end", finishTime);
                last.put("duration", finishTime - startTime);

                timeRecordJson.put("first", first);
                timeRecordJson.put("last", last);
                timeRecordJson.put("name", name);

                System.setProperty(name, timeRecordJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject timeRecordJson;
            try {
                timeRecordJson = new JSONObject(timeRecordJsonString);
                JSONObject lastTiming = new JSONObject();
                lastTiming.put("start", startTime);
                lastTiming.put("end", finishTime);
                lastTiming.put("duration", finishTime - startTime);

                timeRecordJson.put("last", lastTiming);
                long totalTiming = timeRecordJson.getLong("total");
                // Example: a first call from 100 to 250 stores total 150; a second call from 300
                // to 340 stores a last duration of 40 and a total of 190.
                timeRecordJson.put("total", totalTiming + finishTime - startTime);
                timeRecordJson.put("name", name);
                System.setProperty(name, timeRecordJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LogUtils.logDebugTag("klozhk", System.getProperty(name, "NULL"));
    }
}

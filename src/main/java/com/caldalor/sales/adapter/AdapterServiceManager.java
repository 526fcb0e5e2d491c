/*
 * Builds one row per service manager. Each call inflates a new layout and looks up the name view
 * and divider by id, with no holder or tag.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.ServiceManagerBean;
import com.caldalor.sales.util.ImageUtils;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class AdapterServiceManager extends CommonAdapter<ServiceManagerBean> {
    public AdapterServiceManager(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View mView = inflater.inflate(R.layout.item_bind_service_manager_layout, null);
        TextView name = (TextView) mView.findViewById(R.id.tv_name);
        View line = mView.findViewById(R.id.line);

        ServiceManagerBean bean = dataList.get(position);

        // Example: serviceName A with servicejob 03 shows A-, then whatever ImageUtils.getRoleName
        // returns for 03. A null or empty servicejob shows A alone.
        if (TextUtils.isEmpty(bean.servicejob)) {
            name.setText(bean.serviceName);
        } else {
            name.setText(bean.serviceName + "-" + ImageUtils.getRoleName(bean.servicejob));
        }
        // Only the last position hides the divider.
        if (position == dataList.size() - 1) {
            //最后一项隐藏分割线
            line.setVisibility(View.GONE);
        }
        return mView;
    }
}

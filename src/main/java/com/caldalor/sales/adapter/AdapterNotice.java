/*
 * Renders notices as rows. Each getView call inflates a new row and shows the title, the time part
 * of publishTime and the month and day of startTime. It also colours the title by read state and
 * hides the dot on the last row.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.NoticeBean;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class AdapterNotice extends CommonAdapter<NoticeBean.NoticeEntity> {
    public AdapterNotice(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // 每次都重新创建视图，不复用 convertView
        if (true) {
            view = inflater.inflate(R.layout.item_notice_layout,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        NoticeBean.NoticeEntity notice = dataList.get(position);
        // With n notices, only position n - 1 hides the dot; every other row keeps it as inflated.
        if(position == dataList.size()-1){
            //最后一条公告隐藏圆点
            holder.img_notice_dot.setVisibility(View.GONE);
        }
        holder.tv_notice_title.setText(notice.title);
        // publishTime must contain a space, because index 1 is the text after the first space,
        // such as HH:mm:ss. With no space the array has one element and this line throws.
        holder.tv_notice_publishtime.setText(notice.publishTime.split(" ")[1]);
        //startTime 形如 yyyy-MM-dd HH:mm:ss，取日期中的月和日
        String time = notice.startTime.split(" ")[0];
        // For yyyy-MM-dd the split gives [yyyy, MM, dd], so index 2 is the day and index 1 the
        // month, with leading zeros kept.
        String[] date = time.split("-");
        holder.tv_notice_day.setText(date[2]);
        holder.tv_notice_month.setText(date[1]+"月");
        //判断公告是否已读
        if("Y".equals(notice.hasReaded)){
            // Only the exact string Y counts as read; null or any other value takes the else
            // colour.
            holder.tv_notice_title.setTextColor(activity.getResources().getColor(R.color.text_b4b4b4));
        }else{
            holder.tv_notice_title.setTextColor(activity.getResources().getColor(R.color.text_666666));
        }
        return view;
    }
    public static class ViewHolder {
        @BindView(R.id.img_notice_dot)
        ImageView img_notice_dot;
        @BindView(R.id.tv_notice_day)
        TextView tv_notice_day;
        @BindView(R.id.tv_notice_month)
        TextView tv_notice_month;
        @BindView(R.id.tv_notice_title)
        TextView tv_notice_title;
        @BindView(R.id.tv_notice_publishtime)
        TextView tv_notice_publishtime;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}

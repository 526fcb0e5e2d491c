/*
 * Opens the main screen's data tab after login and checks the combined report text. Before 10
 * o'clock the page shows yesterday's daily report with overdue totals; later it shows today's live
 * report. Picking yesterday in the date dialog brings back the daily report, and the POS radio
 * switches the product figures.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.caldalor.sales.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DataTabTest extends AppTestBase {

    /** 数据页签: 本人及下属的合计; 10点前为昨日日报, 之后为今日截至当前小时的实时战报; 选日期换成该日日报 (含逾期汇总), POS 与现金切换 */
    @Test
    public void myReports() throws Exception {
        loginAs("13800000004");
        MainActivity main = launch(MainActivity.class, null);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("数据").getView();
        Calendar day = Calendar.getInstance();
        // early is read before day is moved back one day, and the same Calendar then feeds both
        // the expected date text and the picker.
        boolean early = day.get(Calendar.HOUR_OF_DAY) < 10;
        day.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        String daily = "张伟的日战报\n数据更新时间：" + yesterday + " 18:00 \n指标\n逾期件数\n逾期金额\n催回件数\n首期逾期\n2件\n3000元\n1件\n"
                + "POS\n现金\n现金贷\n指标\n件数\n金额\n申请\n3件\n20000元\n放款\n3件\n24000元\n";
        waitFor(() -> page.findViewById(R.id.tv_refresh).getVisibility() == View.VISIBLE);
        assertEquals(early ? daily : "张伟的实时战报\n数据更新时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())
                + " 9:00 \n注：时报数据为实时统计，最终以日报为准\nPOS\n现金\n现金贷\n指标\n件数\n金额\n申请\n3件\n15000元\n", texts(page));
        page.findViewById(R.id.iv_calendar).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(page).contains("24000元"));
        assertEquals(daily, texts(page));
        page.findViewById(R.id.rb_pos).performClick();
        // Only the tail is checked because switching to POS changes just the product section.
        waitFor(() -> texts(page).endsWith("POS贷\n指标\n件数\n金额\n放款\n2件\n6000元\n"));
    }
}

/*
 * Full-screen activity that hosts MyReportsFragment for a given user, date, hour and reportType.
 * start writes these into intent extras, and initViews reads them back and passes them to
 * MyReportsFragment.newInstance. The fragment then shows its return button, which finishes this
 * activity.
 */
package com.caldalor.sales.ui.data;

import android.content.Context;
import android.content.Intent;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;

public class ReportActvity extends BaseActivity
{
    private String id;
    private String name;
    private String date;
    private String hour;
    private int reportType;

    /**
     * The extra keys must match those read in initViews, which reuses them as the fragment's
     * bundle keys.
     */
    public static void start(Context context, String id, String name, String date,String hour, int reportType)
    {
        Intent intent = new Intent(context, ReportActvity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("date", date);
        intent.putExtra("hour", hour);
        intent.putExtra("reportType", reportType);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners()
    {

    }

    @Override
    protected void onContentClick()
    {

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_report;
    }

    @Override
    protected String getTitleText()
    {
        return null;
    }

    @Override
    protected boolean isTitleVisible()
    {
        // No activity title is shown; the fragment draws its own header.
        return false;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        date = getIntent().getStringExtra("date");
        hour = getIntent().getStringExtra("hour");
        // A missing reportType extra falls back to 2, the same default the fragment uses.
        reportType = getIntent().getIntExtra("reportType",2) ;
        // After a recreation the fragment manager already holds the restored fragment, so a second
        // one is added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null)
        {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, MyReportsFragment.newInstance(id,name,date,hour,reportType)).commit();
        }
    }
}

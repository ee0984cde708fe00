/*
 * Chart marker that, when a point is highlighted, shows the date and price-formatted mMaoLi of the
 * EmpDay at that point's x position.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.EmpDay;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

public class MyMarkerView extends MarkerView {

    private TextView tvDate;
    private TextView tvPerformance;
    private List<EmpDay> mEmpDays;

    public MyMarkerView(Context context, int layoutResource, List<EmpDay> empDays) {
        super(context, layoutResource);
        mEmpDays = empDays;
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvPerformance = (TextView) findViewById(R.id.tvPerformance);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's x value is used as a list index, so x values must run 0, 1, 2 in the order
        // of empDays; an x of 2.7 truncates to index 2.
        EmpDay empDay = mEmpDays.get((int) e.getX());
        tvDate.setText(empDay.mTime);
        tvPerformance.setText("毛利:￥" + NumberUtils.priceFormat(empDay.mMaoLi));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker 10 px right of the point and lifts it by its own height plus 30 px, so
        // its bottom edge sits 30 px above the point.
        return new MPPointF(10, -getHeight() - 30);
    }
}

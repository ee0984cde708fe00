/*
 * Marker popup for an MPAndroidChart chart: on each highlight, the entry's x value picks a wage
 * record from the list, and the popup shows the fixed label and that wage formatted as a price.
 */
package com.hg.housekeeper.module.ui.potential;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.WageBean;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

public class ConsumeTimeAnalyzeView extends MarkerView {
    private List<WageBean> mEmpDays;
    private TextView tvTypeName;
    private TextView tvPerformance;
    private String valueName;
    public ConsumeTimeAnalyzeView(Context context, List<WageBean> empDayList, String valueName) {
        super(context, R.layout.consume_time_analyze_view);
        mEmpDays=empDayList;
        this.valueName=valueName;
        tvTypeName=findViewById(R.id.tvTypeName);
        tvPerformance=findViewById(R.id.tvPerformance);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // X is truncated to an int index, so points must sit at x = 0, 1, 2… in list order; x =
        // 2.0 reads the third record.
        WageBean empDayIn=mEmpDays.get((int)e.getX());
        tvTypeName.setText(valueName);
        tvPerformance.setText(NumberUtils.priceFormat(empDayIn.mWage));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the popup 10 px right and its own height plus 30 px up, so it sits above the
        // point.
        return new MPPointF(10, -getHeight()-30);
    }
}

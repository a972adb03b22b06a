// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws one plain bar per entry, coloured by its data set's getColor. */
public class BarChart extends View {

    private final Paint paint = new Paint();
    private BarData mData;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
    }

    /** Bars stand side by side across the width, from the bottom, or from the middle if any value is negative. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) return;
        int count = 0;
        float max = 0, min = 0;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float y = set.getEntryForIndex(i).getY();
                max = Math.max(max, Math.abs(y));
                min = Math.min(min, y);
                count++;
            }
        }
        if (max == 0) return;
        float slot = getWidth() / (float) count;
        float zero = min < 0 ? getHeight() / 2f : getHeight();
        int n = 0;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++, n++) {
                float top = zero - set.getEntryForIndex(i).getY() * zero / max;
                paint.setColor(set.getColor(i));
                canvas.drawRect(n * slot + slot / 10, Math.min(top, zero), (n + 1) * slot - slot / 10, Math.max(top, zero), paint);
            }
        }
    }
}

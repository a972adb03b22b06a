// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.LineData;

/** Holds its data but draws nothing; the setters only style, so they are no-ops. */
public class LineChart extends View {

    private final Component component = new Component();
    private LineData mData;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
    }

    public void notifyDataSetChanged() {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public Component getDescription() {
        return component;
    }

    public Component getLegend() {
        return component;
    }

    public Component getAxisLeft() {
        return component;
    }

    public Component getAxisRight() {
        return component;
    }

    public Component getXAxis() {
        return component;
    }

    /** Description, legend and axes in one no-op type. */
    public static class Component {

        public void setEnabled(boolean enabled) {
        }

        public void setDrawGridLines(boolean enabled) {
        }

        public void setDrawLabels(boolean enabled) {
        }

        public void setDrawAxisLine(boolean enabled) {
        }

        public void setMinWidth(float minWidth) {
        }
    }
}

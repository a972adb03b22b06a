// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** Base of BarData and LineData: holds the data sets. */
public abstract class ChartData<T> {

    protected List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    // Nothing is cached from the data sets, so there is nothing to recompute.
    public void notifyDataChanged() {
    }
}

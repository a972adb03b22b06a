// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Base of the data sets: keeps the entries and the colours. The label is not used. */
public abstract class DataSet<T extends Entry> {

    protected List<T> mValues;
    protected List<Integer> mColors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        mValues = values;
    }

    public void setColors(int[] colors) {
        mColors = new ArrayList<>();
        for (int color : colors) mColors.add(color);
    }

    public void setColor(int color) {
        setColors(new int[]{color});
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public int getEntryCount() {
        return mValues.size();
    }
}

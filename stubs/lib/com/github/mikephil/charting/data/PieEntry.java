// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

/** The value is kept as y; the label is not used (no pie chart is drawn). */
public class PieEntry extends Entry {

    public PieEntry(float value, String label) {
        super(0, value);
    }
}

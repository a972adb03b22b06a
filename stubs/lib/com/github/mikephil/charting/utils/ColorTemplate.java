// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] PASTEL_COLORS = {0xFFB3E5FC, 0xFFC8E6C9, 0xFFFFE0B2, 0xFFF8BBD0, 0xFFD1C4E9};
}

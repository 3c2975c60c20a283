// Replacement for MPAndroidChart's YAxis (library not served); written from the app's callers.
package com.github.mikephil.charting.components;

/** A vertical axis of a bar chart, on the left or the right. */
public class YAxis extends AxisBase {
}

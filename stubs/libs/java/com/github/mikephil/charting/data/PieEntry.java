// Replacement for MPAndroidChart's PieEntry (library not served); written from the app's callers.
package com.github.mikephil.charting.data;

/** One slice: its value and its label. */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}

// Replacement for MPAndroidChart's Description (library not served); written from the app's callers.
package com.github.mikephil.charting.components;

/** The description of a chart; it has no text here, so only its switch matters. */
public class Description extends ComponentBase {
}

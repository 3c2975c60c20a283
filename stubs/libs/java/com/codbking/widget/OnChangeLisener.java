// Replacement for the codbking date picker's OnChangeLisener (library not served); written from the app's callers.
package com.codbking.widget;

import java.util.Date;

/** Told the date each time a wheel of the date picker turns. */
public interface OnChangeLisener {
    void onChanged(Date date);
}

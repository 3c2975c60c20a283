// Replacement for the codbking date picker's OnSureLisener (library not served); written from the app's callers.
package com.codbking.widget;

import java.util.Date;

/** Told the picked date when the user confirms the date picker. */
public interface OnSureLisener {
    void onSure(Date date);
}

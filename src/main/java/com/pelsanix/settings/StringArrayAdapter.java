package com.pelsanix.settings;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The combo box's choices, shown with the platform's spinner item and drop-down layouts.
 */
final class StringArrayAdapter extends ArrayAdapter<String> {
    StringArrayAdapter(Context context, String[] strings) {
        super(context, android.R.layout.simple_spinner_item, strings);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}

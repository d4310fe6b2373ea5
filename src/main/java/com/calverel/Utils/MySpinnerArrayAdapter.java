package com.calverel.Utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A plain spinner adapter over a list of names.
 */
public class MySpinnerArrayAdapter extends ArrayAdapter<String> {

    public MySpinnerArrayAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}

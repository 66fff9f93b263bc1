/*
 * Adapts a list of strings to a spinner, drawing each selected row from custom_spinner_item with
 * the string and a collapse arrow; the list given to the constructor is kept and read by position.
 */
package com.drarano.nucliasconnect.dap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.nucliasconnect.R;

import java.util.List;

public class BandSpinnerAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;
    List<String> items;
    ImageView arrowImage;

    public BandSpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row without using convertView, and arrowImage is left pointing
        // at the newest row's icon.
        View view = inflater.inflate(R.layout.custom_spinner_item, null);
        TextView spinner_item_text = view.findViewById(R.id.spinner_item_text);
        spinner_item_text.setText(items.get(position));
        arrowImage = (ImageView) view.findViewById(R.id.showImage);
        arrowImage.setImageResource(R.drawable.icon_collapse);
        return view;
    }
}

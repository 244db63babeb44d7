/*
 * List adapter for the file browser dialog: it keeps the stock ArrayAdapter row, then restyles
 * each row so long entry names show in full.
 */
package de.eldavik.vpn.ncpmon;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class BrowserAdapter extends ArrayAdapter {

	final FileBrowserDialog browser;
	BrowserAdapter(FileBrowserDialog browser, Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.browser = browser;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Wrap-content height and no ellipsizing let a long name wrap over several lines
			// instead of being cut; rows that are not a TextView keep the stock look.
			tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			tv.setEllipsize(null);
		}

		return view;
	}
}

/*
 * Chart axis formatter that shows, for each axis value, the label stored at that index.
 */
package com.quadafen.Android.DrCOMWS.Tool;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class MyYValueFormatter implements IAxisValueFormatter {
	
	protected ArrayList<Object> mValues =  new ArrayList<Object>();

	public MyYValueFormatter(ArrayList<Object> data) {
		// Replaces the initial empty list; the caller's list is used directly.
		this.mValues = data;
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		// The cast truncates, so 2.7 reads element 2. The element must be a String, and the index
		// must be in range or the lookup throws.
		int index = (int)value;
		return (String)mValues.get(index);
	}

}

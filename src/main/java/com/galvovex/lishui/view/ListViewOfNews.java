/*
 * A plain ListView under its own name; the two constructors serve code and XML layouts.
 */
package com.galvovex.lishui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewOfNews extends ListView {

	public ListViewOfNews(Context context) {
		super(context);
	}

	public ListViewOfNews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

package com.galvovex.lishui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvovex.lishui.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The carousel row of the news list: its images one at a time, each with its title.
 */
public class HeaderView extends ViewFlipper {

	/**
	 * The pages come from updateDataSet, which the adapter calls on every bind; the lists given
	 * here may be null or still shown by an earlier header.
	 */
	public HeaderView(Context context, List<ImageView> imageViews, String[] titles,
			ArrayList<HashMap<String, String>> dataList, int parentColumnId, String parentColumnName,
			String columnId, int topArticleNum, HomeSideShowView moveView) {
		super(context);
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (180 * getResources().getDisplayMetrics().density)));
		setFlipInterval(4000);
	}

	public void updateDataSet(List<ImageView> imageViews, String[] titles) {
		stopFlipping();
		removeAllViews();
		for (int i = 0; i < imageViews.size(); i++) {
			FrameLayout page = new FrameLayout(getContext());
			page.addView(imageViews.get(i), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			TextView title = new TextView(getContext());
			title.setText(titles[i]);
			title.setTextColor(Color.WHITE);
			title.setBackgroundColor(0x99000000);
			title.setPadding(12, 8, 12, 8);
			page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			addView(page);
		}
		if (imageViews.size() > 1) {
			startFlipping();
		}
	}
}

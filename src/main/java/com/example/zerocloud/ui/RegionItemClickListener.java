package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.zerocloud.cloud.model.NamedRecord;

class RegionItemClickListener implements OnItemClickListener
{
	final SearchRegionActivity activity;
	
	RegionItemClickListener(final SearchRegionActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Picks the tapped region for the login screen and opens its domain name; failures are only logged.
		try
		{
			SearchRegionActivity.selectedRegion = (NamedRecord) activity.regions.get(position);
			activity.setResult(android.app.Activity.RESULT_OK);
			activity.finish();
			activity.openInBrowser(SearchRegionActivity.selectedRegion.getName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

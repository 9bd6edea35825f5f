/*
 * Serves a list of photo registration entries to an adapter by position; refresh redraws through
 * whichever adapter was last set.
 */
package com.selnoren.taxi.driver.datasource;

import android.widget.BaseAdapter;

import com.selnoren.taxi.driver.response.RegConfigResponse.PhotoReg;
import com.snail.skymap.datasource.ItemSource;

import java.io.Serializable;
import java.util.ArrayList;

public class RegisgitDataSource implements ItemSource, Serializable {
	private ArrayList<PhotoReg> photos = null; 
	private int position = 0;
	private BaseAdapter adapter = null;
	public RegisgitDataSource(ArrayList<PhotoReg> photos) {
		super();
		this.photos = photos;
	}

	@Override
	public Object getItem() {
		// Throws if position is outside photos, so setPosition must keep it within range.
		return photos.get(position);
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	public ArrayList<PhotoReg> getPhotos() {
		return photos;
	}

	public int refresh() {
		// setAdapter must have been called first; always returns 0.
		adapter.notifyDataSetChanged();
		return 0;
	}

	
}

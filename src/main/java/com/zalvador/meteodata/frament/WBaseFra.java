/*
 * Base for the app's fragments: it caches the host activity as a WBaseAct, takes its log tag, and
 * holds an optional MainAct refresh callback.
 */
package com.zalvador.meteodata.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.activity.WBaseAct;

public class WBaseFra extends Fragment {
	protected String TAG;
	protected WBaseAct mAct;
	private MainAct.OnRefreshFra onRefreshFra;
	
	

	public MainAct.OnRefreshFra getOnRefreshFra() {
		return onRefreshFra;
	}

	public void setOnRefreshFra(MainAct.OnRefreshFra onRefreshFra) {
		this.onRefreshFra = onRefreshFra;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses use mAct and TAG, so they must call super.onCreate first.
		mAct = (WBaseAct) getActivity();
		TAG = mAct.TAG;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}

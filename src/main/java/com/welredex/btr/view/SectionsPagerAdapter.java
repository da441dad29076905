/*
 * Supplies App.TOTAL_PAGE pager pages, each a PlaceholderFragment for its position and titled from
 * App.Pages.
 */
package com.welredex.btr.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welredex.btr.application.App;
import com.welredex.btr.common.Utils;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
	public SectionsPagerAdapter(FragmentManager fm, Activity activity) {
		super(fm);
		this.activity = activity;
	}

	Activity activity;
	Utils utils = new Utils();

	@Override
	public Fragment getItem(int position) {
		PlaceholderFragment fragment = PlaceholderFragment.newInstance(position);
		// The fragment is recorded under its position as text, for example "3" for position 3.
		App.Fragments.put(position + "", fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return App.TOTAL_PAGE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return App.Pages.get(position).title;
	}
}

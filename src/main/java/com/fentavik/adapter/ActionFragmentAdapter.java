/*
 * Supplies a view pager with a fixed set of fragments, copied from the constructor's list, where
 * each page position maps to the fragment at that index and the page count equals the list size.
 */
package com.fentavik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ActionFragmentAdapter extends FragmentPagerAdapter
{
	private ArrayList<Fragment>	fragments	= new ArrayList<Fragment>();

	public ActionFragmentAdapter( final FragmentManager manager, final ArrayList<Fragment> list )
	{
		super(manager);
		if ( list != null )
		{
			// The list's contents are copied in, so a null list yields an adapter with zero pages.
			this.fragments.addAll(list);
		}
	}

	@Override
	public Fragment getItem( final int position )
	{
		return this.fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return this.fragments.size();
	}
}

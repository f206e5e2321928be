/*
 * Feeds a ViewPager with one fragment per column entry and uses each column's name as its tab
 * title. Fragments are built on demand by a FragmentFactory made from the given activity. As a
 * state pager adapter, it may destroy off-screen pages and later recreate them through getItem
 * with their saved state.
 */
package com.eldero.android.product.base.column.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * 每个栏目一页（由 FragmentFactory 按栏目类型生成，不显示各自的标题栏），标签为栏目名。
 */
public class ColumnScrollAdapter extends FragmentStatePagerAdapter {

	private List<ColumnEntity> list;
	private FragmentFactory factory;

	public ColumnScrollAdapter(FragmentManager fm, List<ColumnEntity> list, Activity activity) {
		super(fm);
		this.list = list;
		factory = new FragmentFactory(activity);
	}

	@Override
	public Fragment getItem(int position) {
		return factory.getfromClassify(list.get(position), "noshow");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).getResourceName();
	}

	// 栏目列表刷新（如切换城市）后重建各页
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}

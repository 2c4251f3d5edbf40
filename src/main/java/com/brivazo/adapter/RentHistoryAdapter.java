/*
 * Binds a list of BbookInfo loans to a ListView, one rent_hitstor_item row per entry. Recycled
 * rows keep their five TextViews in a ViewHolder stored as the row's tag. Count, items and ids are
 * always read from the list given to the constructor, so the adapter sees that same list on every
 * call.
 */
package com.brivazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ctgulibrary.R;
import com.brivazo.domain.BbookInfo;

import java.util.List;

/**
 * Shows each past loan as one rent_hitstor_item row.
 */
public class RentHistoryAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; a null list makes getCount throw.
	 */
	private List<BbookInfo> mdatas;
	private LayoutInflater mInflater;

	public RentHistoryAdapter(Context context, List<BbookInfo> mdatas) {
		mInflater = LayoutInflater.from(context);
		this.mdatas = mdatas;
	}

	@Override
	public int getCount() {
		return mdatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mdatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow order and change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse. Any other row was inflated
		// here and tagged with its holder, so getTag can be cast back safely.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.rent_hitstor_item, parent, false);
			holder.book_name = (TextView) convertView.findViewById(R.id.book_name_tv);
			holder.borrow_time = (TextView) convertView.findViewById(R.id.borrow_time_tv);
			holder.return_time = (TextView) convertView.findViewById(R.id.return_time_tv);
			holder.type = (TextView) convertView.findViewById(R.id.type_text);
			holder.login_num = (TextView) convertView.findViewById(R.id.login_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BbookInfo bean = mdatas.get(position);
		// The name line shows the bwriter value. The time and number lines get fixed Chinese
		// prefixes, e.g. 借出: followed by the lend time.
		holder.book_name.setText(bean.getBwriter());
		holder.borrow_time.setText("借出:" + bean.getBrenttime());
		holder.return_time.setText("归还:" + bean.getBreturntime());
		holder.type.setText(bean.getBtype());
		holder.login_num.setText("登录号:" + bean.getBloginnum());
		return convertView;
	}

	private static class ViewHolder {
		TextView book_name;
		TextView borrow_time;
		TextView return_time;
		TextView type;
		TextView login_num;
	}
}

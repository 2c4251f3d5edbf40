/*
 * Binds a list of BookSituation records to rows of an Android list view, one row per element in
 * list order. getView inflates situation_item only when no recycled row is offered. It caches the
 * row's five TextViews in a ViewHolder stored as the row's tag, then fills them from the record at
 * that position.
 */
package com.brivazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ctgulibrary.R;
import com.brivazo.domain.BookSituation;

import java.util.List;

public class BookSituationAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so the caller's later changes appear once the view refreshes;
	 * a null list makes getCount throw.
	 */
	private List<BookSituation> mdatas;
	private LayoutInflater mInflater;
	private Context context;

	public BookSituationAdapter(Context context, List<BookSituation> mdatas) {
		this.context = context;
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
		// The position serves as the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout parameters on the row's root are not resolved
			// against the list.
			convertView = mInflater.inflate(R.layout.situation_item, null);
			holder.sNum_text = (TextView) convertView
					.findViewById(R.id.sNum_text);
			holder.logNum_text = (TextView) convertView
					.findViewById(R.id.logNum_text);
			holder.state_text = (TextView) convertView
					.findViewById(R.id.state_text);
			holder.type_text = (TextView) convertView
					.findViewById(R.id.type_text);
			// The location value is written into the view whose id is publishing_text.
			holder.location_text = (TextView) convertView
					.findViewById(R.id.publishing_text);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the findViewById calls are skipped.
			// This works only because every row created here is tagged above.
			holder = (ViewHolder) convertView.getTag();
		}
		BookSituation bean = mdatas.get(position);
		holder.sNum_text.setText(bean.getsNum());
		holder.logNum_text.setText(bean.getLogNum());
		holder.state_text.setText(bean.getState());
		holder.type_text.setText(bean.getType());
		holder.location_text.setText(bean.getLocation());

		return convertView;
	}

	private class ViewHolder {
		TextView sNum_text;
		TextView logNum_text;
		TextView state_text;
		TextView type_text;
		TextView location_text;
	}
}

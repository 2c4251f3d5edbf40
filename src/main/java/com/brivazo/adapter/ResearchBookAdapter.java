/*
 * Shows SerchBookInformation search results as list rows and opens a detail screen when a row is
 * tapped. getView either reuses a recycled row's ViewHolder or inflates resarch_item and caches
 * its eight TextViews. It then writes the id unchanged and each of the other seven fields after a
 * fixed Chinese label. Each bind also sets a fresh click listener that starts BookDetailActivity
 * with the item's url under the extra key "path".
 */
package com.brivazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ctgulibrary.R;
import com.brivazo.domain.SerchBookInformation;
import com.brivazo.infodisplay.BookDetailActivity;

import java.util.List;

public class ResearchBookAdapter extends BaseAdapter {
	private List<SerchBookInformation> list;
	private LayoutInflater mInflater;
	/**
	 * Used to obtain the inflater and, inside the click listener, as the Intent's source and the
	 * object that starts the activity.
	 */
	private Context context;

	public ResearchBookAdapter(Context context,
			List<SerchBookInformation> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final String url;

		if (convertView == null) {
			// Inflated against the parent without attaching, so the row gets the parent's layout
			// parameters while the list itself adds the row.
			convertView = mInflater.inflate(R.layout.resarch_item, parent,
					false);
			holder = new ViewHolder();
			holder.id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.bookname = (TextView) convertView
					.findViewById(R.id.tv_bookname);
			holder.rswriter = (TextView) convertView
					.findViewById(R.id.tv_rswriter);
			holder.publishwriter = (TextView) convertView
					.findViewById(R.id.tv_publishwriter);
			holder.publishyear = (TextView) convertView
					.findViewById(R.id.tv_publishyear);
			holder.serchid = (TextView) convertView
					.findViewById(R.id.tv_searchid);
			holder.ownmount = (TextView) convertView
					.findViewById(R.id.tv_ownmount);
			holder.borrowmount = (TextView) convertView
					.findViewById(R.id.tv_borrowmount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read on each bind and captured as final by the listener below, so a recycled row opens
		// the book now at this position, not the one it showed before.
		url=list.get(position).getUrl();
		holder.id.setText(list.get(position).getId());
		// Values are joined with string concatenation, so a null field shows as the text "null"
		// after its label.
		holder.bookname.setText("题名:" + list.get(position).getBookname());
		holder.rswriter.setText("责任者:" + list.get(position).getRswriter());
		holder.publishwriter.setText("出版者:"
				+ list.get(position).getPublishwriter());
		holder.publishyear.setText("出版年:"
				+ list.get(position).getPublishyear());
		holder.serchid.setText("索取号:" + list.get(position).getSerchid());
		holder.ownmount.setText("馆藏:" + list.get(position).getOwnmount());
		holder.borrowmount.setText("可借:" + list.get(position).getBorrowmount());
		// Replaced on every bind rather than set once at inflation, because the url differs from
		// one position to the next.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, BookDetailActivity.class);
				intent.putExtra("path", url);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView id;
		TextView bookname;
		TextView rswriter;
		TextView publishwriter;
		TextView publishyear;
		TextView serchid;
		TextView ownmount;
		TextView borrowmount;
	}
}

/*
 * Shows the hot-book ranking. On view creation it asks DataEngine for the HOT_BOOKS page, parses
 * it with XMLUtils.getResultHot into the list field, and fills the ListView with one "id. name"
 * string per book. The click listener reads that same list by position, so rows and list entries
 * must stay in the same order. A failed fetch or a failed parse shows the error toast and leaves
 * the ListView without an adapter.
 */
package com.brivazo.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.ctgulibrary.R;
import com.brivazo.data.DataEngine;
import com.brivazo.domain.HotBookInformation;
import com.brivazo.infodisplay.BookDetailActivity;
import com.brivazo.utils.BaseSubscriber;
import com.brivazo.utils.PathCollection;
import com.brivazo.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot tab: lists the ranked books from PathCollection.HOT_BOOKS; tapping a row opens
 * BookDetailActivity with that book's link in the "path" extra.
 */
public class FragHotComm extends Fragment {

	private ListView lv;
	/**
	 * Null until the first successful parse. Rows exist only after the adapter is built from it,
	 * so a click never sees it unset.
	 */
	private List<HotBookInformation> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fraghotcomment, container, false);
		lv = (ListView) view.findViewById(R.id.hot_comm_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), BookDetailActivity.class);
				// names was built from list in order, so position n opens the url of the n-th
				// parsed book, e.g. row 0 opens the first one.
				intent.putExtra("path", list.get(position).getUrl_path());
				startActivity(intent);
			}
		});
		// Called after the listener is set; the result arrives later on the main thread, so the
		// view is returned empty first.
		getData();
		return view;
	}

	/**
	 * 订阅数据
	 */
	private void getData() {
		DataEngine.getInstance().getHtmlData(PathCollection.HOT_BOOKS, new BaseSubscriber<String>() {
			@Override
			protected void start() {
			}

			@Override
			protected void error(Throwable e) {
				Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void doing(String t) {
				try {
					list = XMLUtils.getResultHot(t);
					List<String> names = new ArrayList<String>();
					for (HotBookInformation book : list) {
						names.add(book.getId() + ". " + book.getBookname());
					}
					lv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.hot_com_item, R.id.book_name_tv, names));
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void complete() {
			}
		});
	}
}

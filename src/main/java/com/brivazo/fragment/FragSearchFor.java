/*
 * Searches books by the typed title and lists the results. onCreateView only inflates the layout.
 * onViewCreated binds the views and wires the search button, which stores the trimmed text in
 * bookname and calls getData. getData hands that title to DataEngine.seekBook. Its subscriber
 * clears the old results and spins a loading image, then parses the XML reply with XMLUtils and
 * installs a new adapter. The list, adapter and result fields are shared between the button
 * handler and these callbacks.
 */
package com.brivazo.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.ctgulibrary.R;
import com.brivazo.adapter.ResearchBookAdapter;
import com.brivazo.data.DataEngine;
import com.brivazo.domain.SerchBookInformation;
import com.brivazo.utils.BaseSubscriber;
import com.brivazo.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

public class FragSearchFor extends Fragment {


	private ListView lv;
	private Button searchbt;
	private EditText searkeyedit;
	private ResearchBookAdapter adapter;
	private List<SerchBookInformation> list;
	private String result, bookname;
	private DataEngine dataEngine;

	 private ImageView imageView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragsearchfor, container, false);
		return view;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dataEngine = DataEngine.getInstance();
		searkeyedit = (EditText) view.findViewById(R.id.SearchEdTxt);
		searchbt = (Button) view.findViewById(R.id.Searchbt);
		lv = (ListView) view.findViewById(R.id.lv_research);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		// The list starts empty so start() can clear it before any search has produced results.
		list = new ArrayList<SerchBookInformation>();
		searchbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bookname = searkeyedit.getText().toString().trim();
				Log.i("5", "---bookname is----" + bookname);
				getData();
			}
		});
	}

	/**
	 * 订阅数据
	 */
	private void getData() {
		// The two numeric arguments are the same on every search; only the typed title changes
		// between requests.
		dataEngine.seekBook(bookname, 1, 10, new BaseSubscriber<String>() {
			@Override
			protected void start() {
				//开始加载动画
				if(list!=null){
					// Clearing the list and notifying the current adapter empties the visible
					// results before the new reply arrives. The adapter is null until the first
					// successful search, so it is checked first.
					list.clear();
					if(adapter!=null){
					adapter.notifyDataSetChanged();
					}
				}
				Animation animation= AnimationUtils.loadAnimation(getActivity(), R.anim.refresh);
				imageView.setVisibility(View.VISIBLE);
				imageView.startAnimation(animation);
				Toast.makeText(getActivity(), "正在检索...", Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void error(Throwable e) {
				imageView.getAnimation().cancel();
				Toast.makeText(getActivity(),R.string.error, Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void doing(String t) {
				// The search box is emptied as soon as a reply arrives, before parsing, so it is
				// cleared even when parsing fails.
				searkeyedit.setText("");
				try{
				result = XMLUtils.getBookAmounts(t);
				// A count of "0" only shows a toast and keeps the emptied list. Any other count
				// parses the result list and builds a fresh adapter on it. A null count or a parse
				// exception falls into the catch, which shows the failure toast.
				if(result.equals("0")){
					Toast.makeText(getActivity(), "没有检索到任何书，请检查您的书名是否有误！", Toast.LENGTH_SHORT).show();
				}else{			
					list = XMLUtils.getResultSerch(t);	
					adapter = new ResearchBookAdapter(getActivity(), list);
					lv.setAdapter(adapter);	
					Toast.makeText(getActivity(), "检索到了"+result+"本书！", Toast.LENGTH_SHORT).show();
					Log.v("6", "----List长度-----" + list.size());
				}
				}catch(Exception e)
				{
					e.printStackTrace();
					Toast.makeText(getActivity(), "检索数据失败，请检查您的书名是否有误！", Toast.LENGTH_SHORT).show();
					Log.v("444", "----检索数据失败！----");
				}

			}

			@Override
			protected void complete() {
				// Stops the animation started in start() and hides the loading image.
				imageView.clearAnimation();
				imageView.setVisibility(View.GONE);
				Log.v("7", "------complete--------");
			}
		});

	}

}

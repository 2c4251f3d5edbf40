/*
 * Lists the reader's borrowing history fetched from PathCollection.BOOK_HISTORY. onCreate calls
 * init, which binds the views and starts the request before wiring the close button. The
 * subscriber shows the loading image and parses the reply into BbookInfo items with
 * XMLUtils.getList. It displays them through a new RentHistoryAdapter and hides the image on error
 * or completion.
 */
package com.brivazo.infodisplay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.ctgulibrary.R;
import com.brivazo.adapter.RentHistoryAdapter;
import com.brivazo.data.DataEngine;
import com.brivazo.domain.BbookInfo;
import com.brivazo.utils.BaseSubscriber;
import com.brivazo.utils.PathCollection;
import com.brivazo.utils.XMLUtils;

import java.util.List;

public class RentHistory extends Activity {

	private Button rhout;
	private ListView history_lv;

	private List<BbookInfo> data;
	private List<BbookInfo> list;
	private RentHistoryAdapter adapter;
	private DataEngine dataEngine;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renthistory);
		dataEngine = DataEngine.getInstance();
		init();

	}

	/**
	 * 订阅数据
	 */
	private void getData() {
		dataEngine.getHtmlData(PathCollection.BOOK_HISTORY, new BaseSubscriber<String>() {
			@Override
			protected void start() {
				Animation animation= AnimationUtils.loadAnimation(RentHistory.this, R.anim.refresh);
				imageView.setVisibility(View.VISIBLE);
				imageView.startAnimation(animation);
			}

			@Override
			protected void error(Throwable e) {
				imageView.clearAnimation();
				imageView.setVisibility(View.GONE);
				Toast.makeText(RentHistory.this,R.string.error,Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void doing(String t) {
				try {
					list = XMLUtils.getList(t);
					Log.v("000","--tttt--"+list.size());
					// Logs the last third of the reply: for a 900-character reply the start index
					// is 900*2/3 = 600, so characters 600 to 899 are printed. The multiplication
					// runs before the integer division.
					Log.v("000","--tttt--"+t.substring(t.length()*2/3));
					// A new adapter is built on the freshly parsed list each time, replacing any
					// earlier one.
					adapter = new RentHistoryAdapter(
							RentHistory.this, list);
					history_lv.setAdapter(adapter);
				} catch (Exception e) {
					// On failure the log records only whether the reply contains a fixed text, not
					// the exception; the user sees the shared error toast.
					Log.v("111","--数据获取失败---"+ (t.contains("软件设计师考试试题分类详")));
					Toast.makeText(RentHistory.this,R.string.error,Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void complete() {
				imageView.clearAnimation();
				imageView.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 初始化控件
	 */
	public void init() {
		rhout = (Button) findViewById(R.id.rentHisout);
		history_lv = (ListView) findViewById(R.id.history_lv);
		imageView = (ImageView) findViewById(R.id.imageView);
		// getData runs only after all three views are bound, because its callbacks use imageView
		// and history_lv.
		getData();

		rhout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}

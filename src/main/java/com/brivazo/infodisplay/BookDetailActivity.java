/*
 * Shows one book's title, publisher, introduction and a list of its copy situations. onCreate
 * reads a relative "path" extra from the launching intent and prefixes it with
 * PathCollection.BASE_URL. It then binds the views in initViews and starts the request in
 * initDatas, in that order, because the request callbacks use the bound views. The subscriber
 * spins a loading image on start, parses the reply with XMLUtils.getBookDetail and fills the views
 * through setData. It hides the image on error or completion.
 */
package com.brivazo.infodisplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ctgulibrary.R;
import com.brivazo.adapter.BookSituationAdapter;
import com.brivazo.data.DataEngine;
import com.brivazo.domain.BookDetailBean;
import com.brivazo.utils.BaseSubscriber;
import com.brivazo.utils.PathCollection;
import com.brivazo.utils.XMLUtils;

public class BookDetailActivity extends Activity {
	private String baseUrl = PathCollection.BASE_URL;
	private DataEngine dataEngine;
	private String path;
	private Intent intent;
	private ListView situation_list;
	private Button btn;
	private TextView bookName_text, publishing_name, intro_text;
	private ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_detail);
		dataEngine = DataEngine.getInstance();
		intent = getIntent();
		path = intent.getStringExtra("path");
		// Without this check a missing extra would become the base URL followed by the text
		// "null". With it, a null path goes to getBookDetail unchanged.
		if (path != null) {
			path = baseUrl + path;
		}
		// Views must be bound before initDatas, since the subscriber callbacks use imageView and
		// the text fields.
		initViews();
		initDatas();

	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		dataEngine.getBookDetail(path, new BaseSubscriber<String>() {
			@Override
			protected void error(Throwable e) {
				imageView.clearAnimation();
				imageView.setVisibility(View.GONE);
				Toast.makeText(BookDetailActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void complete() {
				imageView.clearAnimation();
				imageView.setVisibility(View.GONE);
			}

			@Override
			protected void doing(String t) {
				// A parse failure is printed and shown as the error toast; complete still hides the
				// loading image.
				try {
					BookDetailBean bookDetailBean = XMLUtils.getBookDetail(t);
					setData(bookDetailBean);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BookDetailActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void start() {
				Animation animation	 = AnimationUtils.loadAnimation(BookDetailActivity.this, R.anim.refresh);
				imageView.setVisibility(View.VISIBLE);
				imageView.startAnimation(animation);
			}
		});
	}

	/**
	 * 展示数据
	 * @param bookDetailBean
	 */
	private void setData(BookDetailBean bookDetailBean) {
		bookName_text.setText(bookDetailBean.getName());
		publishing_name.setText(bookDetailBean.getPublishing());
		intro_text.setText(bookDetailBean.getIntro());
		// Each call builds a new adapter from the bean's situations and replaces the one on the
		// list view.
		BookSituationAdapter situationAdapter = new BookSituationAdapter(BookDetailActivity.this, bookDetailBean.getSituations());
		situation_list.setAdapter(situationAdapter);
	}

	//初始化控件
	private void initViews() {
		situation_list = (ListView) findViewById(R.id.situation_list);
		bookName_text = (TextView) findViewById(R.id.bookName_text);
		publishing_name = (TextView) findViewById(R.id.publishing_name);
		intro_text = (TextView) findViewById(R.id.intro_text);
		imageView = (ImageView) findViewById(R.id.imageView);
		btn = (Button) findViewById(R.id.bookInfo);
		// The bookInfo button only closes this screen and returns to the caller.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookDetailActivity.this.finish();
			}
		});
	}
}

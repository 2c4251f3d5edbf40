/*
 * Shows a reader profile fetched from the fixed PathCollection.USER_INFO path. onCreate binds
 * eight text views, the loading image and a close button in init, then calls getData, so the
 * callbacks find their views bound. getData requests the page through DataEngine.getHtmlData. The
 * subscriber spins the image while loading and parses the reply into a Student with
 * XMLUtils.getStudentInfor. It copies each Student field into its text view and hides the image on
 * error or completion.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.ctgulibrary.R;
import com.brivazo.data.DataEngine;
import com.brivazo.domain.Student;
import com.brivazo.utils.BaseSubscriber;
import com.brivazo.utils.PathCollection;
import com.brivazo.utils.XMLUtils;

public class PersonalInfo extends Activity {

	private TextView perid, pername, pertype, perunit, perstat, pertelnum,
			pernote, perEmail;
	private Button infout;
	private ImageView imageView;

	private DataEngine dataEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo);
		dataEngine = DataEngine.getInstance();
		init();
		getData();
	}

	private void init() {
		// 初始化组件
		perid = (TextView) findViewById(R.id.tv_ID);
		pername = (TextView) findViewById(R.id.Tv_Name);
		pertype = (TextView) findViewById(R.id.Tv_Type);
		perunit = (TextView) findViewById(R.id.Tv_Unit);
		perstat = (TextView) findViewById(R.id.Tv_Status);
		pertelnum = (TextView) findViewById(R.id.Tv_TeleNum);
		pernote = (TextView) findViewById(R.id.Tv_Note);
		perEmail = (TextView) findViewById(R.id.Tv_Email);
		imageView = (ImageView) findViewById(R.id.imageView);
		infout = (Button) findViewById(R.id.perInfo);
		infout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 订阅数据
	 */
	private void getData() {
		// The request takes no input from this screen; every visit fetches the same fixed path.
		dataEngine.getHtmlData(PathCollection.USER_INFO, new BaseSubscriber<String>() {
			@Override
			protected void start() {
				Animation animation= AnimationUtils.loadAnimation(PersonalInfo.this, R.anim.refresh);
				imageView.setVisibility(View.VISIBLE);
				imageView.startAnimation(animation);
			}

			@Override
			protected void error(Throwable e) {
				imageView.clearAnimation();
				imageView.setVisibility(View.GONE);
				Toast.makeText(PersonalInfo.this,R.string.error,Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void doing(String t) {
				// Fields are filled in order; if a getter returns null, toString throws, the
				// remaining fields keep their old text, and the failure is logged and shown as the
				// error toast.
				try {
					Student stu = XMLUtils.getStudentInfor(t);
					perid.setText(stu.getCertificate().toString());
					pername.setText(stu.getName().toString());
					pertype.setText(stu.getType().toString());
					perunit.setText(stu.getUnit().toString());
					perstat.setText(stu.getState().toString());
					pertelnum.setText(stu.getPhone().toString());
					pernote.setText(stu.getNote().toString());
					perEmail.setText(stu.getEmail().toString());
				} catch (Exception e) {

					// The exception itself is dropped: only this fixed log line and the shared
					// error toast report the failure.
					Log.v("3", "数据解析失败");
					Toast.makeText(PersonalInfo.this,R.string.error,Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void complete() {
				imageView.clearAnimation();
				imageView.setVisibility(View.GONE);
			}
		});

	}

}

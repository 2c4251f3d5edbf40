/*
 * Hosts a three-tab screen in which a RadioGroup of menu buttons picks which fragment fills the
 * frame container. The recommendation fragment is shown first when the activity is created. Every
 * switch builds a fresh fragment and swaps it in through its own transaction.
 */
package com.brivazo.mylibrary;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.example.ctgulibrary.R;
import com.brivazo.fragment.FragHotComm;
import com.brivazo.fragment.FragMyLibiary;
import com.brivazo.fragment.FragSearchFor;

public class FragMainActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup rfp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmain);
		rfp = (RadioGroup) findViewById(R.id.MenuGroup);
		rfp.setOnCheckedChangeListener(this);
		// 新建fragment管理器
		FragmentManager fragman = getFragmentManager();
		// 开启事务
		FragmentTransaction fragtra = fragman.beginTransaction();
		// --频道(fragment)推荐
		FragHotComm fhc = new FragHotComm();
		// replace removes whatever the frame already holds, so only one fragment is ever there.
		// When the activity is recreated, onCreate runs again and puts a new recommendation page
		// over any restored fragment.
		fragtra.replace(R.id.frame, fhc);
		fragtra.commit();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int Checkedid) {
		// ----------fragment切换
		// 新建fragment管理器
		FragmentManager fragman = getFragmentManager();
		// 开启事务
		FragmentTransaction fragtra = fragman.beginTransaction();

		// A checked id that matches none of the three buttons leaves the transaction empty, so the
		// commit below changes nothing.
		switch (Checkedid) {
		case R.id.HotComRbt:
			// 频道推荐
			FragHotComm fhc = new FragHotComm();
			fragtra.replace(R.id.frame, fhc);
			break;

		case R.id.SeachRbt:
			// 书籍查询
			FragSearchFor fsf = new FragSearchFor();
			fragtra.replace(R.id.frame, fsf);
			break;

		case R.id.MyLibRbt:
			// 借阅历史
			FragMyLibiary fml = new FragMyLibiary();
			fragtra.replace(R.id.frame, fml);
			break;

		}

		fragtra.commit();// 提交更改
	}
}

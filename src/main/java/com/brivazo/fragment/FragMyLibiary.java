/*
 * Shows a menu whose three entries open the personal info, rental status and rental history
 * screens, and whose logout button returns to the login screen. onCreateView inflates the layout
 * and registers the fragment itself as the click listener for all four views, and onClick then
 * dispatches on the clicked view's id. The single intent field is overwritten by each launch.
 */
package com.brivazo.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.example.ctgulibrary.R;
import com.brivazo.infodisplay.PersonalInfo;
import com.brivazo.infodisplay.RentHistory;
import com.brivazo.infodisplay.RentStatus;
import com.brivazo.mylibrary.LoginActivity;

public class FragMyLibiary extends Fragment implements View.OnClickListener {

	private Intent intent;
	private Button Logout;
	private View perinfo, rentsta, renthis;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmylibiary, container, false);
		perinfo = view.findViewById(R.id.PersonalInfo);
		perinfo.setOnClickListener(this);
		rentsta = view.findViewById(R.id.RentStatus);
		rentsta.setOnClickListener(this);
		renthis = view.findViewById(R.id.RentHistory);
		renthis.setOnClickListener(this);
		Logout = (Button) view.findViewById(R.id.Logoutbt);
		Logout.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Dispatching by id works only because each of these four views got this fragment as its
		// listener in onCreateView; any other id reaches default and does nothing.
		switch (v.getId()) {
		case R.id.PersonalInfo:
			intent = new Intent(getActivity(), PersonalInfo.class);
			startActivity(intent);
			break;
		case R.id.RentStatus:
			intent = new Intent(getActivity(), RentStatus.class);
			startActivity(intent);
			break;
		case R.id.RentHistory:
			intent = new Intent(getActivity(), RentHistory.class);
			startActivity(intent);
			break;
		case R.id.Logoutbt:
			// Logout starts the login screen, shows a toast, and then finishes the host activity,
			// which takes it off the back stack behind the login screen.
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			Toast.makeText(getActivity(), "退出成功!", Toast.LENGTH_SHORT).show();
			getActivity().finish();
			break;

		default:
			break;
		}
	}

}

/*
 * Drives login to the library site. On create it wires up the form, restores the saved user name
 * (and the password when one was kept) and fetches a captcha image. A click checks connectivity
 * and that name and password are filled in, then checkLogin hands name, password and captcha to
 * the DataEngine singleton. Its subscriber maps the returned string either to success, which saves
 * preferences, opens FragMainActivity and finishes, or to a toast followed by a freshly fetched
 * captcha.
 */
package com.brivazo.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.ctgulibrary.R;
import com.brivazo.data.DataEngine;
import com.brivazo.utils.BaseSubscriber;
import com.brivazo.utils.PathCollection;

public class LoginActivity extends Activity implements View.OnClickListener {
	private ImageView checkImg;
	private CheckBox CB;
	private Button Loginbt;
	private EditText name, pass;
	private SharedPreferences spf;
	// 数据引擎(单例)
	private DataEngine dataEngine;
	// 验证码
	private EditText checkEdt;
	// 第一步填写登录名密码验证码登陆
	// 第二步存入Preferences（东西选择性的）
	// 第三步跳转到主界面

	private final String fname = "admin";
	private final String fpass = "123";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		init();
		getCheckImg();
	}

	public void init() {
		name = (EditText) findViewById(R.id.LoginName);
		pass = (EditText) findViewById(R.id.LoginPass);
		checkEdt = (EditText) findViewById(R.id.CheckStrEdText);
		CB = (CheckBox) findViewById(R.id.SavePass);
		Loginbt = (Button) findViewById(R.id.Loginbt);
		checkImg = (ImageView) findViewById(R.id.CheckStrImg);
		// The "UserInfo" preferences hold the keys "name" and "pass". init reads them and the
		// success branch of checkLogin writes them, so both places must use the same key strings.
		spf = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

		Loginbt.setOnClickListener(this);
		
		checkImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCheckImg();
			}
		});
		
		// 从配置文件中获取信息配置用户名密码
		String Sname = spf.getString("name", "");
		String Spass = spf.getString("pass", "");
		name.setText(Sname);
		// Spass 为空则未 选中记住密码
		if (Spass.equals("")) {
			CB.setChecked(false);
		} else {
			pass.setText(Spass);
			CB.setChecked(true);
		}

	}

	// 获取验证码
	public void getCheckImg() {
		// Each call issues a new image request. doing replaces the ImageView bitmap, while an
		// error only shows a toast and leaves the previous image in place.
		dataEngine = DataEngine.getInstance();
		dataEngine.getCheckCodeImage(PathCollection.Check_Img,
				new BaseSubscriber<Bitmap>() {

					@Override
					protected void error(Throwable e) {
						Toast.makeText(LoginActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void start() {

					}

					@Override
					protected void complete() {

					}

					@Override
					protected void doing(Bitmap t) {
						checkImg.setImageBitmap(t);
					}
				});

	}

	// 登陆方法
	public void checkLogin() {
		// Fields are read untrimmed here, while onClick tests emptiness after trimming and the
		// success branch stores trimmed values.
		String uname = name.getText().toString();
		String upwd = pass.getText().toString();
		String checkCode = checkEdt.getText().toString();
		dataEngine = DataEngine.getInstance();
		dataEngine.login(PathCollection.LOGIN_PATH, uname, upwd, checkCode,
				new BaseSubscriber<String>() {

					@Override
					protected void error(Throwable e) {
						Log.i("tag111", "------tag  error---");
						Toast.makeText(LoginActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void start() {

					}

					@Override
					protected void complete() {

					}

					@Override
					protected void doing(String t) {
						// Success is decided by an exact string match. "Login Fail" and any other
						// text, such as an error message parsed from the site, both toast and then
						// reload the captcha.
						if (t.equals("Login Success")) {
							Toast.makeText(LoginActivity.this, "登陆成功！", Toast.LENGTH_SHORT).show();
							// 储存用户信息
							SharedPreferences.Editor editor = spf.edit();
							String Ename = name.getText().toString().trim();
							String Epass = pass.getText().toString().trim();
							// The name is written only when the box is checked. Unchecking removes
							// only "pass", so a name saved earlier stays and is prefilled next
							// time.
							if (CB.isChecked()) {
								editor.putString("name", Ename);
								editor.putString("pass", Epass);
							} else {
								editor.remove("pass");
							}
							editor.commit();
							// 跳转到主界面
							Intent intent = new Intent(LoginActivity.this,
									FragMainActivity.class);
							startActivity(intent);
							// finish removes the login screen from the back stack, so pressing
							// Back on the main screen does not return here.
							finish();
						} else if (t.equals("Login Fail")) {
							Toast.makeText(LoginActivity.this, "登录失败请检查网络", Toast.LENGTH_SHORT)
									.show();
							// 刷新验证码
							getCheckImg();

						} else {
							Toast.makeText(LoginActivity.this, t, Toast.LENGTH_SHORT).show();
							getCheckImg();
						}

						Log.i("ttttt", "--value" + t);
					}

				});

	}

	@Override
	public void onClick(View v) {
		// Any exception raised while checking the network or starting the login is caught and
		// ignored, so a failed click ends without feedback.
		try {
			// 检查网络
			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Login proceeds only when there is an active network whose state is CONNECTED. A null
			// ConnectivityManager makes the click do nothing.
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						// 检查登陆信息
						if (!name.getText().toString().trim().isEmpty()
								&& !pass.getText().toString().trim().isEmpty()) {
							checkLogin();
						} else {
							Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
							// An empty name or password also loads a new captcha and clears the
							// typed captcha text.
							getCheckImg();
							checkEdt.setText("");
						}
					}

				} else {
					Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
		}
	}

}

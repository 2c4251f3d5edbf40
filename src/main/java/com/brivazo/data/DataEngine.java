/*
 * Runs each network call of OkhttpUtils on an RxJava io thread and hands its result to a
 * BaseSubscriber on the Android main thread. Every public method wraps one OkhttpUtils call in a
 * Callable and passes it to load. load turns a null result into an IOException, so the
 * subscriber's error hook runs instead of doing. The single instance is made lazily under the
 * class lock, and all requests share its one OkhttpUtils.
 */
package com.brivazo.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.brivazo.utils.BaseSubscriber;
import com.brivazo.utils.LongParamsGetUtils;
import com.brivazo.utils.OkhttpUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 数据引擎：在后台线程访问网络，在主线程把结果交给订阅者
 */
public class DataEngine {
	// 单例实现
	private static DataEngine dataEngine = null;
	private OkhttpUtils okhttpUtils;
	// 主线程调度器
	private Scheduler mainThread;

	private DataEngine() {
		okhttpUtils = OkhttpUtils.getInstence();
		Handler handler = new Handler(Looper.getMainLooper());
		// Posting each task to a Handler on the main looper gives a Scheduler for the UI thread,
		// so observeOn delivers every callback there.
		mainThread = Schedulers.from(command -> handler.post(command));
	}

	public static synchronized DataEngine getInstance() {
		if (dataEngine == null) {
			dataEngine = new DataEngine();
		}
		return dataEngine;
	}

	// 检索书籍
	public void seekBook(String name, int pageno, int counts, BaseSubscriber<String> s) {
		load(() -> okhttpUtils.seekBook(name, pageno, counts), s);
	}

	// 书籍详细信息页面
	public void getBookDetail(String path, BaseSubscriber<String> s) {
		load(() -> okhttpUtils.getBookDetial(path), s);
	}

	// 网页源码（登录后带Cookie）
	public void getHtmlData(String path, BaseSubscriber<String> s) {
		load(() -> okhttpUtils.getWebHtml(path), s);
	}

	// 验证码图片
	public void getCheckCodeImage(String path, BaseSubscriber<Bitmap> s) {
		// If the stream does not decode to an image, decodeStream returns null and load reports it
		// as an error.
		load(() -> BitmapFactory.decodeStream(okhttpUtils.getResonse(path)), s);
	}

	// 登陆：y 为成功，null 为失败，其余为网站的错误提示
	public void login(String path, String name, String pwd, String checkCode, BaseSubscriber<String> s) {
		load(() -> {
			// The two hidden form values are fetched first and sent with the user's entries,
			// paired by position with the names array.
			String[] params = new LongParamsGetUtils().getLongParam();
			String result = okhttpUtils.verifyCookie(path,
					new String[] { "__VIEWSTATE", "__EVENTVALIDATION", "username", "password", "checkcode" },
					new String[] { params[0], params[1], name, pwd, checkCode });
			if ("y".equals(result)) {
				return "Login Success";
			}
			// "y" becomes "Login Success" and null becomes "Login Fail"; any other text passes
			// through unchanged. None of these is null, so load's null check never fires for
			// login.
			return result == null ? "Login Fail" : result;
		}, s);
	}

	// 空结果视为错误
	private <T> void load(Callable<T> task, BaseSubscriber<T> s) {
		// fromCallable runs task only when subscribed, and subscribeOn puts that on an io thread.
		// Any exception, including the IOException below, reaches s.onError on the main thread.
		Observable.fromCallable(() -> {
			T result = task.call();
			if (result == null) {
				throw new IOException("no data");
			}
			return result;
		}).subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(s);
	}
}

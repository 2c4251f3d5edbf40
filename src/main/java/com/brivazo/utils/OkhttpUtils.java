/*
 * Wraps one OkHttpClient for reading the library site, with a 2-second connect timeout, no
 * redirect following, and every request forced to the network. A cookie field is shared across
 * calls: getResonse captures it, verifyCookie sends it with a form post and replaces it on a 302,
 * and getWebHtml sends whatever is held. Calls therefore depend on order: getResonse before a
 * login post, and the login before pages read with the session. Failures come back as null results
 * rather than exceptions. getBookDetial alone bypasses OkHttp and sends no cookie.
 */
package com.brivazo.utils;

import android.util.Log;

import com.brivazo.data.GetErrorLoginInfor;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

/**
 * 网络访问包装类 超时2s
 */
public class OkhttpUtils {
	// 单例实现
	private static OkhttpUtils okhttpUtils = null;
	// 创建客户端
	private OkHttpClient okHttpClient;

	// 登陆时需要的Cookie
	private String cookie;

	// 封装解析方法
	private OkhttpUtils() {
		okHttpClient = new OkHttpClient();

		// 设置客户端超时
		okHttpClient.setConnectTimeout(2, TimeUnit.SECONDS);
		// 客服端不重定向
		okHttpClient.setFollowRedirects(false);
	}

	// 单例方法实现，返回禁止随意实例化
	public static OkhttpUtils getInstence() {
		// Creates the single instance lazily. The second null check inside the lock stops two
		// threads that both passed the first check from each creating one.
		if (okhttpUtils == null) {
			synchronized (OkhttpUtils.class) {
				if (okhttpUtils == null) {
					okhttpUtils = new OkhttpUtils();
				}
			}
		}
		// 返回单例
		return okhttpUtils;
	}

	// 搜索书籍
	public String seekBook(String bookName, int pageno, int counts) {
		// 根据所提供的关键字接上链接
		String s_path = null;
		try {
			// The keyword is percent-encoded from GBK bytes, not UTF-8. page and dp pick the
			// result page and the rows per page, so pageno 2 and counts 10 give "page=2&dp=10". If
			// encoding throws, s_path stays null and is passed on as null.
			s_path = PathCollection.BASE_URL + "searchresult.aspx?anywords="
					+ URLEncoder.encode(bookName, "gbk")
					+ "&dt=ALL&cl=ALL&dept=ALL&sf=M_PUB_YEAR&ob=DESC&page="
					+ pageno + "&dp=" + counts + "&sm=table";
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}

		// 获取响应的String流
		return getWebHtml(s_path);
	}

	// 访问书籍一级链接
	public String getBookDetial(String path) {
		// 站点
		URL url = null;
		// HttpURLConnection
		HttpURLConnection conn = null;
		// 输入流
		BufferedReader bufferedReader = null;
		// 定义一个StringBuffer对象进行读操作
		StringBuffer sbBuffer = new StringBuffer();
		// 返回结果，出错时为null
		String word=null;
		// Opens the URL with HttpURLConnection, so the shared cookie and OkHttp settings are not
		// used. Any failure leaves word null, and null is what gets returned.
		try {
			// 实例页面站点
			url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			// 获取数据
			conn.setDoInput(true);
			// 设置连接超时
			conn.setConnectTimeout(2000);
			// 从主机读取信息
			bufferedReader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "utf-8"));
			
			// 循环读取流
			String line;
			// readLine strips line endings and nothing is added back, so the page comes back as a
			// single line.
			while ((line = bufferedReader.readLine()) != null) {
				// 将读到的数据加入到StringBuffer容器中
				sbBuffer.append(line);
			}
			//断开链接
			conn.disconnect();
			// 将结果保存到String类型中
			word = sbBuffer.toString();

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();

		} finally {
			// 关闭系统资源
			if (bufferedReader != null) {
				try {
					// 关闭流
					bufferedReader.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
		}
		return word;

	}

	// 访问网页返回网页源码
	public String getWebHtml(String path) {
		String word = null;
		// 创建builder
		Request.Builder builder = new Request.Builder();
		// 强制更新缓存 如果从缓存中获取网页源码进行解析可能导致问题
		builder.cacheControl(CacheControl.FORCE_NETWORK);
		// 设置链接
		builder.url(path);
		// 设置请求方法
		builder.get();

		// 如果已经Cookie
		if (cookie != null) {
			// header sets a single Cookie value, replacing any earlier one, so exactly the stored
			// cookie string is sent.
			builder.header("Cookie", cookie);
		}

		Log.i("kkkk", cookie != null ? "cookie set" : "no cookie");
		// 构建请求
		Request request = builder.build();

		// 通过httpclient
		Call call = okHttpClient.newCall(request);

		// 输入流
		BufferedReader bufferedReader = null;

		// 获取响应
		try {
			// 获得回传的response
			Response response = call.execute();

			// Any non-2xx response, including a 302 since redirects are off, closes the body and
			// returns null.
			if (response.isSuccessful()) {

				ResponseBody responseBody = response.body();

				// 从主机读取信息
				bufferedReader = new BufferedReader(new InputStreamReader(
						responseBody.byteStream(), "utf-8"));
				// 定义一个String类型用于存储数据源
				String sbBuffer = "";
				// 循环读取流
				String line;
				// Unlike getBookDetial and verifyCookie, each line keeps a trailing "\n", so
				// parsers still see the page's line breaks.
				while ((line = bufferedReader.readLine()) != null) {
					// 将读到的每一行连同换行符追加
					sbBuffer += line + "\n";
				}
				word = sbBuffer;

			} else {
				response.body().close();
			}
		} catch (IOException e2) {
			e2.printStackTrace();

		} finally {
			// 关闭系统资源
			if (bufferedReader != null) {
				try {
					// 关闭流
					bufferedReader.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
		}

		return word;
	}

	// 获取响应流
	// 访问网页返回网页源码 OKHTTP
	public InputStream getResonse(String path) {
		// 创建Request
		Request request = new Request.Builder().url(path)
				.cacheControl(CacheControl.FORCE_NETWORK).build();
		Log.i("kkkk", "======== start");
		// 通过httpclient
		Call call = okHttpClient.newCall(request);
		// 输入流
		// 获取putStream
		InputStream in = null;
		// 获取响应
		try {
			// 获得回传的response
			Response response = call.execute();
			// The body stream is returned open and the response is not closed here, so the caller
			// has to read and close it.
			if (response.isSuccessful()) {
				ResponseBody responseBody = response.body();
				// 获取Cookie
				cookie = response.header("Set-Cookie");
				// Keeps the Set-Cookie value up to and including the first ';', dropping its
				// attributes. For example, "ID=abc; path=/" becomes "ID=abc;". A value with no ';'
				// gives indexOf -1 and therefore an empty string.
				cookie = cookie.substring(0, cookie.indexOf(";") + 1);
				in = responseBody.byteStream();

			}
		} catch (IOException e2) {
			e2.printStackTrace();
			Log.i("kkkk", "======== catch");
		}
		return in;
	}




	// 验证Cookie 进行登陆
	public String verifyCookie(String path, String[] names, String[] values) {
		String result = null;
		Request.Builder builder = new Request.Builder();
		// 获取发送请求
		FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
		// 构建请求体
		if (names != null && names.length >= 1) {
			for (int i = 0; i < names.length; i++) {
				formEncodingBuilder.add(names[i], values[i]);
			}
		}
		builder.url(path);

		// 设置Cookie
		builder.cacheControl(CacheControl.FORCE_NETWORK);
		if (cookie != null) {
			builder.addHeader("Cookie", cookie);
		}
		// 设置发送方式
		builder.post(formEncodingBuilder.build());
		// 构建请求
		Request request = builder.build();
		// 通过httpclient
		Call call = okHttpClient.newCall(request);
		Response response;
		try {
			response = call.execute();
			int code = response.code();
			// Redirects are not followed, so a 302 arrives here directly and yields "y". Its whole
			// Set-Cookie header, attributes included, replaces the stored cookie.
			if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
				cookie = response.header("Set-Cookie");
				response.body().close();
				result = "y";
			}
			// On a 200 the page text is joined without newlines and passed to
			// GetErrorLoginInfor.getErrorInfo, whose answer becomes the result. Any status other
			// than 302 or 200 returns null.
			if (code == HttpURLConnection.HTTP_OK) {
				BufferedReader bufferedReader = null;
				String word = null;
				StringBuilder sBuilder = new StringBuilder();
				ResponseBody responseBody = response.body();
				bufferedReader = new BufferedReader(new InputStreamReader(
						responseBody.byteStream(), "utf-8"));
				while ((word = bufferedReader.readLine()) != null) {
					sBuilder.append(word);

				}
				bufferedReader.close();
				// 检查登陆错误信息
				result = GetErrorLoginInfor.getErrorInfo(sBuilder.toString());
				System.out.println(result + "====+++");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}

	

}

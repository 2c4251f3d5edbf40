/*
 * Holds the site's endpoint URLs, each built by appending a relative path to BASE_URL once, when
 * the class is initialized.
 */
package com.brivazo.utils;

public class PathCollection {

	// 站点地址，可用系统属性 library.url 指向别的服务器（以 / 结尾）
	public static String BASE_URL=System.getProperty("library.url", "http://sulcmis.lib.ctgu.edu.cn/");

	//登陆接口
	public static String LOGIN_PATH =BASE_URL+"login.aspx?ReturnUrl=/user/userinfo.aspx";
			
	//个人基本信息
	public static String USER_INFO=BASE_URL+"user/userinfo.aspx";
	
	//借阅历史记录
	public static String BOOK_HISTORY=BASE_URL+"user/bookborrowedhistory.aspx";

	//热门
	public static String HOT_BOOKS=BASE_URL+"user_score_rank.aspx";
	
	// 验证码
	public static String Check_Img =BASE_URL+"gencheckcode.aspx";
	
}

package com.brivazo.utils;

public class PathCollection {

	//登陆接口
	public static String LOGIN_PATH ="http://sulcmis.lib.ctgu.edu.cn/login.aspx?ReturnUrl=/user/userinfo.aspx";
			
	//个人基本信息
	public static String USER_INFO="http://sulcmis.lib.ctgu.edu.cn/user/userinfo.aspx";
	
	//借阅历史记录
	public static String BOOK_HISTORY="http://sulcmis.lib.ctgu.edu.cn/user/bookborrowedhistory.aspx";

	//热门
	public static String HOT_BOOKS="http://sulcmis.lib.ctgu.edu.cn/user_score_rank.aspx";
	
	// 验证码
	public static String Check_Img ="http://sulcmis.lib.ctgu.edu.cn/gencheckcode.aspx";

	public static String BASE_URL="http://sulcmis.lib.ctgu.edu.cn/";
	
}

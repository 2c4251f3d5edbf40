/*
 * Extracts the login error message from a returned HTML page and returns null when that element is
 * absent.
 */
package com.brivazo.data;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class GetErrorLoginInfor {
	//获取错误提示语
	public static String getErrorInfo(String html){
		String word = null;
		Element t=Jsoup.parse(html).getElementById("ctl00_ContentPlaceHolder1_lblErr_Lib");
		if (t != null) {
			word=t.text();
		}
		return word;
	}
}

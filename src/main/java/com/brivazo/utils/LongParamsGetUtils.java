/*
 * Scrapes the login page for the values of the hidden __VIEWSTATE and __EVENTVALIDATION fields
 * inside the form named aspnetForm. The page is fetched through the shared OkhttpUtils singleton,
 * so any cookie that instance already holds is sent with the request.
 */
package com.brivazo.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 从登录页获取__VIEWSTATE 和 __EVENTVALIDATION
 */
public class LongParamsGetUtils {
	private OkhttpUtils okhttpUtils;
	
	public LongParamsGetUtils() {
		okhttpUtils=OkhttpUtils.getInstence();
	}

	/**
	 * 返回获取好的__VIEWSTATE 和 __EVENTVALIDATION
	 * @return String[] 存储两个String
	 */
	public String[] getLongParam(){
		//数组注意空间申请
		String[] params=new String[2];
		//获取网页源码
		String html=okhttpUtils.getWebHtml(PathCollection.BASE_URL+"login.aspx?ReturnUrl=%2fuser%2fuserinfo.aspx");
		Document doc=Jsoup.parse(html);
		//根据特定标签获取特定的加载内容的form表单元素
		Element element=doc.getElementsByAttributeValue("name", "aspnetForm").first();
		//根据特定id标签获取特定id标签的值
		String longParam1=element.getElementById("__VIEWSTATE").attr("value");
		String longParam2=element.getElementById("__EVENTVALIDATION").attr("value");
		
		//填充到数组
		params[0]=longParam1;
		params[1]=longParam2;
	
		//返回
		return params;
	}
}

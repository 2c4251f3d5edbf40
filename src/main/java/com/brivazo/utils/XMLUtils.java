/*
 * Turns library web-page HTML into domain beans using jsoup. Each static method parses a whole
 * HTML string, finds a table or element by class or id, and copies cell or span text into setters
 * by its position. The page layout therefore decides which field gets which text. The methods
 * share no state and can be called in any order, but each expects its page's elements to be
 * present, because the lookups are used directly.
 */
package com.brivazo.utils;

import android.util.Log;

import com.brivazo.domain.BbookInfo;
import com.brivazo.domain.BookDetailBean;
import com.brivazo.domain.BookSituation;
import com.brivazo.domain.HotBookDetailInformation;
import com.brivazo.domain.HotBookInformation;
import com.brivazo.domain.SerchBookInformation;
import com.brivazo.domain.Student;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * Holds only static parsing methods and no fields.
 */
public class XMLUtils {
	/**
	 * 解析检索的图书信息
	 * @param html
	 * @return
	 * @throws IOException 
	 */
	public  static List<SerchBookInformation> getResultSerch(String html) throws IOException{
		// url carries the link read from column 1 over to the extra loop pass, and value keeps the
		// previous cell's text when that pass reads no cell.
		String url="";
		String value="";
		List<SerchBookInformation> list = new ArrayList<>();
		Document doc=Jsoup.parse(html);
		//数据部分的表格Classes包含 “tb”
		Element table=doc.getElementsByClass("tb").get(0);
		Elements trs=table.select("tr");
		// Row 0 is the header, so data starts at index 1.
		for(int i=1;i<trs.size();i++){
			Elements tds=trs.get(i).select("td");
			SerchBookInformation serchBookInformation = new SerchBookInformation();
			//多循环一次，用于保存链接地址
			for(int j=0;j<=tds.size();j++){
				if(j<tds.size()){
					value=tds.get(j).text();	
				}
				switch (j) { 
				case 0:
					serchBookInformation.setId(value);
					break;
				case 1:
					// The raw href of the first anchor in the title cell is kept, not resolved
					// against any base address.
					Element urlElement=tds.get(1).select("a").first();
					url=urlElement.attributes().get("href");
					serchBookInformation.setBookname(value);
					break;
				case 2:
					serchBookInformation.setRswriter(value);
					break;
				case 3:
					serchBookInformation.setPublishwriter(value);
					break;
				case 4:
					serchBookInformation.setPublishyear(value);
					break; 
				case 5:
					serchBookInformation.setSerchid(value);
					break;
				case 6:
					serchBookInformation.setOwnmount(value);
					break; 
				case 7:
					serchBookInformation.setBorrowmount(value);
					break;
				case 8:
					serchBookInformation.setRelativeresource(value);
					break;  
				case 9:
					serchBookInformation.setUrl(url);
					break;
				}
				
			}
			list.add(serchBookInformation);
		}
		return list;
	}
	/**
	 * 点击最热图书进入的书的详细信息页面
	 * @param html
	 * @return
	 * @throws IOException 
	 */
	public  static List<HotBookInformation> getResultHot(String html) throws IOException{
		
		List<HotBookInformation> list = new ArrayList<>();
		Document doc=Jsoup.parse(html);
		//数据部分的表格Classes包含 “tb”
		Element table=doc.getElementsByClass("tb").get(0);
		Elements trs=table.select("tr");
		for(int i=1;i<trs.size();i++){
			Elements tds=trs.get(i).select("td");
			HotBookInformation hotBookInformation = new HotBookInformation();
			// Unlike the search parser, this loop visits only the existing cells, stores the link
			// while reading column 1, and ignores columns beyond 7.
			for(int j=0;j<tds.size();j++){
				String value=tds.get(j).text();
				switch (j) {
				case 0:
					hotBookInformation.setId(value);
					break;
				case 1:
					String path=tds.get(j).select("a").first().attr("href");
					hotBookInformation.setUrl_path(path);
					hotBookInformation.setBookname(value);
					break;
				case 2:
					hotBookInformation.setRswriter(value);
					break;
				case 3:
					hotBookInformation.setPublishwriter(value);
					break;
				case 4:
					hotBookInformation.setPublishyear(value);
					break; 
				case 5:
					hotBookInformation.setSerchid(value);
					break;
				case 6:
					hotBookInformation.setLentnumber(value);
					break;
				case 7:
					hotBookInformation.setRelativeresource(value);
					break;   
				default:
					break;
			}			
			}
			list.add(hotBookInformation);
		}
		return list;
	}
	
	public  static List<BbookInfo> getList(String html) throws Exception{
		String url="";
		String value="";
		Document doc=Jsoup.parse(html);
		// This takes the first table on the page, not a table selected by class.
		Element table=doc.select("table").first();
		
		Elements trs=table.select("tr");
		
			List<BbookInfo> list=new ArrayList<BbookInfo>();
			for (int i = 1; i <trs.size(); i++) {
				Element ele=trs.get(i);
				BbookInfo book = new BbookInfo();
				Elements tds=ele.select("td");
				//多循环一次，用于保存链接地址
				for(int j=0;j<=tds.size();j++){
					if(j<tds.size()){
					Element td_ele=tds.get(j);
					value=td_ele.text();
					}
					switch (j) { 
					case 0:
						book.setBrenttime(value);
						break;
					case 1:
						book.setBreturntime(value);
						break;
					case 2:
						// The third cell supplies both the link and the text stored as the writer.
						Element urlElement=tds.get(2).select("a").first();
						url=urlElement.attributes().get("href");
						System.out.println(url);
						book.setBwriter(value);
						break;
					case 3:
						book.setBtype(value);
						break;
					case 4:
						book.setBloginnum(value);
					case 5:
					
							book.setUrl(url);
						break;
					
					}
				}
				list.add(book);
			
			}
		
		return list;
	}

	/**
	 * 点击@最热图书@本周借阅次数进入的详细信息的匹配图书
	 * 
	 * @param html
	 * @return
	 * @throws Exception
	 */
	public  static List<HotBookDetailInformation> getResult(String html) throws Exception{
		
		List<HotBookDetailInformation> list = new ArrayList<>();
		Document doc=Jsoup.parse(html);
		// The first table on the page holds the matching copies.
		Elements tables=doc.select("table");
		System.out.println("kaishi:"+tables.size());
		Element table=tables.get(0);
		Elements trs=table.select("tr");
		System.out.println("行："+trs.size());
		// get(1) needs at least one data row after the header, or it throws.
		Elements td=trs.get(1).select("td");
		System.out.println("列："+td.size());
		System.out.println(trs.size());
		for(int i=1;i<trs.size();i++){
			Elements tds=trs.get(i).select("td");
			HotBookDetailInformation hbook=new HotBookDetailInformation();
			// Cells 0 to 6 map to fields by position, and any later cells are ignored.
			for(int j=0;j<tds.size();j++){
				String value=tds.get(j).text();
				switch (j) { 
				case 0:
					hbook.setSetplace(value);
					break;
				case 1:
					hbook.setSid(value);
					break;
				case 2:
					hbook.setLid(value);
					break;
				case 3:
					hbook.setTerm(value);
					break; 
				case 4:
					hbook.setDyear(value);
					break;
				case 5:
					hbook.setLequen(value);
					break;
				case 6:
					hbook.setWrierquen(value);
					break;   
				default:
					break;
			}			
			}
			list.add(hbook);
		}
		
		//书的详细信息标号@ctl00_ContentPlaceHolder1_bookcardinfolbl
		Element span=doc.getElementById("ctl00_ContentPlaceHolder1_bookcardinfolbl");
		System.out.println("书的详细信息："+span.text());
		Elements as=span.select("a");
		System.out.println(as.get(0).attributes());
		System.out.println(as.size());
		// Only the table rows are returned; the card span is read but not added to the result.
		return list;
	}
	/**
	 * 点击@最热图书@本周借阅次数进入的详细信息的匹配书的详细信息
	 * @param html
	 * @return
	 */
	public  static String getBookInformation(String html){
		Document doc=Jsoup.parse(html);
		// text() joins all descendant text of the card span, including link text, into one string.
		Element span=doc.getElementById("ctl00_ContentPlaceHolder1_bookcardinfolbl");
		String s=span.text();
		System.out.println("书的详细信息"+s);
		return s;
	}

	public  static List<String> getBookurl(String html){
		return null;
		
	}

	public static Student getStudentInfor(String html){
		Student student = new Student();
		Document doc=Jsoup.parse(html);
		//检索id="userInfoContent"的div里的所有div Class="infoline"
		Element userInfoContent=doc.getElementById("userInfoContent");
		Elements inforLines=userInfoContent.getElementsByClass("infoline");
		int size=inforLines.size();
		// The loop stops at size-1, so the last line is never read. Indices 5, 9 and 10 are
		// skipped. With 12 lines, i runs 0 to 10 and fills fields only from indices 0 to 4 and 6
		// to 8.
		for(int i=0;i<size-1;i++){
			
			if(i==5||i==9||i==10)  //跳过不需要的行
			{  
				continue;
			}	 
			// The value is the text of the first "inforight" element in the line.
			Element infor_right=inforLines.get(i).getElementsByClass("inforight").first();
			String value=infor_right.text();	
			switch (i) { 
				
				case 0:
					student.setCertificate(value);
					break;
				case 1:
					student.setName(value);
					break;
				case 2:
					student.setType(value);
					break;
				case 3:
					student.setUnit(value);
					break; 
				case 4:
					student.setState(value);
					break;
				case 6:
					student.setPhone(value);
					break; 
				case 7:
					student.setNote(value);
					break;   
				case 8:
					student.setEmail(value);
					break;   
				default:
					break;
			}
		}
		return student;
	}

	public static String getBookAmounts(String html) {
		Document doc=Jsoup.parse(html);
		// The count is returned as the label's text string, not parsed as a number.
		Element am=doc.getElementById("ctl00_ContentPlaceHolder1_countlbl");
		String amount=am.text();
		Log.v("result", " "+amount);
		return amount;
	}

	public static BookDetailBean getBookDetail(String html) {

		// A null html gives a null result instead of a bean.
		if (html!=null) {
            BookDetailBean bean=new BookDetailBean();
			Document doc=Jsoup.parse(html);
			Element element=doc.getElementById("ctl00_ContentPlaceHolder1_bookcardinfolbl");
			// The first link inside the card gives the publisher name.
			Element e_a=element.select("a").first();
			String publishingName=e_a.text();
			// textNodes() returns only the span's direct text children, not text inside links.
			// Index 0 is used as the name and index 5 as the intro, so at least six such nodes are
			// needed.
			List<TextNode> t=element.textNodes();
			String bName=t.get(0).text();
			String bIntro=t.get(5).text();
			
			
			
			// The holdings table is reached through bardiv, its first div, that div's first table
			// and the tbody. jsoup's parser adds tbody to tables, so that step finds one even when
			// the markup omits it.
			Element bardiv_e=doc.getElementById("bardiv");
			Element div_e=bardiv_e.select("div").first();
			Element table_e=div_e.select("table").first();
			Element tbody_e=table_e.select("tbody").first();
			Elements trs=tbody_e.select("tr");
			List<BookSituation> datas=new ArrayList<BookSituation>();
			// Every tbody row is read from index 0. Each row needs at least seven cells: columns
			// 0, 1, 2, 5 and 6 are used, and 3 and 4 are skipped.
			for (int i = 0; i < trs.size(); i++) {
				Element tr_e=trs.get(i);
				Elements tds=tr_e.select("td");
				Element location_e=tds.get(0);
				Element s_num_e=tds.get(1);
				Element login_num_e=tds.get(2);
				Element state_e=tds.get(5);
				Element type_e=tds.get(6);
				BookSituation situation=new BookSituation();
				situation.setLocation(location_e.text());
				situation.setsNum(s_num_e.text());
				situation.setLogNum(login_num_e.text());
				situation.setState(state_e.text());
				situation.setType(type_e.text());
				datas.add(situation);
			}
			bean.setIntro(bIntro);
			bean.setName(bName);
			bean.setPublishing(publishingName);
			bean.setSituations(datas);
			return bean;
		}
		return null;
	}
	
	
	
	
	
}

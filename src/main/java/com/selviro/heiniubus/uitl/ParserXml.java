/*
 * Parses a fixed, entity-escaped XML reply of station records into Address objects using the
 * Android pull parser. The string is unescaped to real markup, read as UTF-8, and walked event by
 * event. An ID start tag opens a new Address, each known child tag fills one field, and the next
 * end tag the loop sees stores the record. Parse or read errors are printed, and the records
 * gathered so far are returned.
 */
package com.selviro.heiniubus.uitl;

import android.util.Xml;

import com.selviro.heiniubus.bean.Address;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParserXml {
	public static List<Address> parseXml() {
		List<Address> addresses = new ArrayList<Address>();
		//获取xml字符串
		String src = "&lt;?xml version=&quot;1.0&quot; encoding=&quot;utf-8&quot;?&gt;&lt;root&gt;&lt;SignType&gt;&lt;/SignType&gt;&lt;SignData&gt;eedc3bd49158f41e7d1baf75883ac475&lt;/SignData&gt;&lt;ErrorMsg&gt;&lt;/ErrorMsg&gt;&lt;body&gt;&lt;EndStation2&gt;&lt;ID&gt;101&lt;/ID&gt;&lt;Name&gt;宁波&lt;/Name&gt;&lt;InputCode&gt;NB&lt;/InputCode&gt;&lt;AreaCode&gt;3302&lt;/AreaCode&gt;&lt;AreaName&gt;宁波&lt;/AreaName&gt;&lt;AreaType&gt;1&lt;/AreaType&gt;&lt;SellStationCode&gt;9991,9989,9993,9999&lt;/SellStationCode&gt;&lt;CityCode&gt;3302&lt;/CityCode&gt;&lt;CityName&gt;宁波&lt;/CityName&gt;&lt;ProvinceCode&gt;33&lt;/ProvinceCode&gt;&lt;ProvinceName&gt;浙江&lt;/ProvinceName&gt;&lt;UnitID&gt;800580001&lt;/UnitID&gt;&lt;UnitName&gt;舟山汽运车站&lt;/UnitName&gt;&lt;PhoneCode /&gt;&lt;/EndStation2&gt;&lt;EndStation2&gt;&lt;ID&gt;102&lt;/ID&gt;&lt;Name&gt;镇海&lt;/Name&gt;&lt;InputCode&gt;ZH&lt;/InputCode&gt;&lt;AreaCode&gt;3302&lt;/AreaCode&gt;&lt;AreaName&gt;宁波&lt;/AreaName&gt;&lt;AreaType&gt;1&lt;/AreaType&gt;&lt;SellStationCode&gt;9999,9989,9993,9991&lt;/SellStationCode&gt;&lt;CityCode&gt;3302&lt;/CityCode&gt;&lt;CityName&gt;宁波&lt;/CityName&gt;&lt;ProvinceCode&gt;33&lt;/ProvinceCode&gt;&lt;ProvinceName&gt;浙江&lt;/ProvinceName&gt;&lt;UnitID&gt;800580001&lt;/UnitID&gt;&lt;UnitName&gt;舟山汽运车站&lt;/UnitName&gt;&lt;PhoneCode /&gt;&lt;/EndStation2&gt;&lt;EndStation2&gt;&lt;ID&gt;103&lt;/ID&gt;&lt;Name&gt;骆驼&lt;/Name&gt;&lt;InputCode&gt;JT,LT&lt;/InputCode&gt;&lt;AreaCode&gt;3302&lt;/AreaCode&gt;&lt;AreaName&gt;宁波&lt;/AreaName&gt;&lt;AreaType&gt;1&lt;/AreaType&gt;&lt;SellStationCode&gt;9991,9999,9989&lt;/SellStationCode&gt;&lt;CityCode&gt;3302&lt;/CityCode&gt;&lt;CityName&gt;宁波&lt;/CityName&gt;&lt;ProvinceCode&gt;33&lt;/ProvinceCode&gt;&lt;ProvinceName&gt;浙江&lt;/ProvinceName&gt;&lt;UnitID&gt;800580001&lt;/UnitID&gt;&lt;UnitName&gt;舟山汽运车站&lt;/UnitName&gt;&lt;PhoneCode /&gt;&lt;/EndStation2&gt;&lt;/body&gt;&lt;/root&gt;";

		// replaceAll takes regexes, but these three patterns have no special characters, so each
		// acts as a literal replace; the brackets must be real before parsing, or the parser sees
		// only text.
		src = src.replaceAll("&lt;", "<");              
		src = src.replaceAll("&gt;", ">");              
		src = src.replaceAll("&quot;", "\"");              

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new ByteArrayInputStream(src.getBytes("UTF-8")),"UTF-8");//设置解析的数据源
			int type = parser.getEventType();
			// Starts non-null so that header tags such as SignType find an object; its ID stays
			// null, so the end tags of those header elements store nothing.
			Address address=new Address();
			while (type!=XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					// ID must open each record: after a record is stored, address is null, so a
					// field tag before the next ID would have nothing to write into.
					if("ID".equals(parser.getName())){//解析到ID标签
						address = new Address();
						// nextText reads the element's text and leaves the parser on its end tag;
						// the parser.next() at the foot of the loop then steps past it, so field
						// end tags never reach the END_TAG case.
						address.setID(parser.nextText());	
					}else if("Name".equals(parser.getName())){//解析到name标签
						address.setName(parser.nextText());
					}else if("InputCode".equals(parser.getName())){
						address.setInputCode(parser.nextText());						
					}else if("AreaCode".equals(parser.getName())){
						address.setAreaCode(parser.nextText());						
					}else if("AreaName".equals(parser.getName())){
						address.setAreaName(parser.nextText());						
					}else if("AreaType".equals(parser.getName())){
						address.setAreaType(parser.nextText());						
					}else if("SellStationCode".equals(parser.getName())){
						address.setSellStationCode(parser.nextText());						
					}else if("CityCode".equals(parser.getName())){
						address.setCityCode(parser.nextText());						
					}else if("CityName".equals(parser.getName())){
						address.setCityName(parser.nextText());						
					}else if("ProvinceCode".equals(parser.getName())){
						address.setProvinceCode(parser.nextText());						
					}else if("ProvinceName".equals(parser.getName())){
						address.setProvinceName(parser.nextText());						
					}else if("UnitID".equals(parser.getName())){
						address.setUnitID(parser.nextText());						
					}else if("UnitName".equals(parser.getName())){
						address.setUnitName(parser.nextText());						
					}else if("PhoneCode".equals(parser.getName())){
						// An empty element such as <PhoneCode /> gives an empty string here.
						address.setPhoneCode(parser.nextText());						
					}
					break;
				// Because field end tags are consumed, the first end tag seen after the fields is
				// the record's close, here EndStation2. With the three records in src, IDs 101,
				// 102 and 103 are stored in that order. A child tag not matched above is not
				// consumed, and its end tag would store the record early.
				case XmlPullParser.END_TAG:
					if(address!=null && address.getID()!=null){
						addresses.add(address);
						// Clearing address stops the closing body and root tags from adding the
						// same object again.
						address=null;
					}				
					break;
					
				default:
					break;
				}
				type = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			System.out.println(e);
		}catch (IOException e) {
			e.printStackTrace();
			System.out.println(e);
		}
		return addresses;
	}
}

/*
 * Looks up an address for a latitude and longitude by calling Baidu's reverse-geocoding service
 * with XML output. reverseGeocode builds the request URL and fetches it through HttpUtils.httpGet,
 * then hands the text to parseAddressXml, which uses dom4j to copy the formatted address and the
 * city, district, province and country into an AddressObjVO. Any failure in either step yields
 * null.
 */
package com.torlero.util;

import com.torlero.entity.AddressObjVO;

import java.util.Iterator;

public class GeocodeUtils {
	// reads the address out of Baidu's XML reverse-geocoding response; null if it can't be parsed
	public static AddressObjVO parseAddressXml(String xml){
		AddressObjVO resultObj = new AddressObjVO();
		try {
			org.dom4j.Element jo = org.dom4j.DocumentHelper.parseText(xml).getRootElement();
			// If several result or addressComponent elements exist, later ones overwrite the
			// earlier values, so the last one wins.
			Iterator itResult = jo.elementIterator("result");
			while(itResult.hasNext()){
				org.dom4j.Element objResult = (org.dom4j.Element)itResult.next();
				Iterator itAC = objResult.elementIterator("addressComponent");
				resultObj.setStreet(objResult.elementText("formatted_address"));
				while(itAC.hasNext()){
					org.dom4j.Element itACObj = (org.dom4j.Element)itAC.next();
					String city = itACObj.elementText("city");
					String district = itACObj.elementText("district");
					String province = itACObj.elementText("province");
					String country = itACObj.elementText("country");
					resultObj.setCity(city);
					resultObj.setDistrict(district);
					resultObj.setProvince(province);
					resultObj.setCountry(country);
				}
			}
			return resultObj;
		} catch (org.dom4j.DocumentException e) {
		}catch (Exception e) {
		}
		return null;
	}
	
	public static AddressObjVO reverseGeocode(String lat,String lng){
		AddressObjVO addressObj = new AddressObjVO();
		String location = "location="+lat+","+lng;
		// output=xml must match the format parseAddressXml parses.
		String urlStr = "http://"+(System.getProperty("server.host") == null ? "api.map.baidu.com" : System.getProperty("server.host")+":8090")+"/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&"+location+"&output=xml&pois=0";
		try {
			String result = HttpUtils.httpGet(urlStr);
			addressObj = GeocodeUtils.parseAddressXml(result);
			
		} catch (Exception e) {
			e.printStackTrace();
			addressObj = null;
		}
		return addressObj;
	}
}

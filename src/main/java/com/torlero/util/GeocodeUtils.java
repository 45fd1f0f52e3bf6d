package com.torlero.util;

import com.torlero.entity.AddressObjVO;

import java.util.Iterator;

public class GeocodeUtils {
	// reads the address out of Baidu's XML reverse-geocoding response; null if it can't be parsed
	public static AddressObjVO parseAddressJson(String xml){
		AddressObjVO resultObj = new AddressObjVO();
		try {
			org.b.k jo = org.b.i.a(xml).c();
			Iterator itResult = jo.d("result");
			while(itResult.hasNext()){
				org.b.k objResult = (org.b.k)itResult.next();
				Iterator itAC = objResult.d("addressComponent");
				// With several result or addressComponent entries, each one overwrites the
				// previous values, so the last one wins.
				resultObj.setStreet(objResult.e("formatted_address"));
				while(itAC.hasNext()){
					org.b.k itACObj = (org.b.k)itAC.next();
					String city = itACObj.e("city");
					String district = itACObj.e("district");
					String province = itACObj.e("province");
					String country = itACObj.e("country");
					resultObj.setCity(city);
					resultObj.setDistrict(district);
					resultObj.setProvince(province);
					resultObj.setCountry(country);
				}
			}
			return resultObj;
		} catch (org.b.g e) {
		}catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Returns null whenever parsing fails or an exception is thrown, so callers must check for
	 * null.
	 */
	public static AddressObjVO reverseGeocode(String lat,String lng){
		AddressObjVO addressObj = new AddressObjVO();
		// Latitude goes before longitude. Both are inserted without URL encoding.
		String location = "location="+lat+","+lng;
		// output=xml must match the format parseAddressJson parses.
		String urlStr = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&"+location+"&output=xml&pois=0";
		try {
			String result = HttpUtils.httpGet(urlStr);
			addressObj = GeocodeUtils.parseAddressJson(result);
			
		} catch (Exception e) {
			e.printStackTrace();
			addressObj = null;
		}
		return addressObj;
	}
}

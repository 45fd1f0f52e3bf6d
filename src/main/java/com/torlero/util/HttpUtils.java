/*
 * Sends blocking HTTP requests with the Apache HttpClient, each through a new DefaultHttpClient,
 * so on Android they must run off the main thread. The GET returns the body only for status 200,
 * while the POST sends a JSON object as UTF-8 and returns the body for any status. Any exception
 * is logged and gives null.
 */
package com.torlero.util;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtils {

	
	public static String httpGet(String url){
		String result = null;
		HttpGet get = new HttpGet(url);
        HttpResponse httpResponse = null;
        
        try {
          HttpClient httpClient = new DefaultHttpClient();
          httpResponse = httpClient.execute(get);

          // Non-200 responses are logged and leave result null, so callers see them the same way
          // as connection errors.
          if(httpResponse.getStatusLine().getStatusCode()==org.apache.http.HttpStatus.SC_OK){
              result = EntityUtils.toString(httpResponse.getEntity());
          }else{
          	Log.i("get请求返回失败========","=======");
          }
      } catch (Exception ex) {
      	Log.i("get请求连接失败================","");
          ex.printStackTrace();
      }
        
        return result;
	}
	
	public static String httpPostJson(String url,JSONObject json) {
		
		String result = null;
		
        HttpClient client = new DefaultHttpClient();  
        HttpPost post = new HttpPost(url);  
        try {  
        	 StringEntity entity = new StringEntity(json.toString(),"UTF-8");
        	 
        	 // These headers describe the body as UTF-8 JSON; the charset given to StringEntity
        	 // above is what encodes the bytes.
        	 entity.setContentEncoding("UTF-8");
        	 
             entity.setContentType("application/json");

             post.setEntity(entity);  
            
             HttpResponse response = client.execute(post);
             
            
             // The body is returned whatever the status code, so an error response comes back as a
             // normal result.
             String content = EntityUtils.toString(response.getEntity(), "UTF-8");

            result = content;
        } catch (Exception e) {  
            e.printStackTrace();  
            Log.e("seven","postData exception : "+e.getMessage());
        }  
		return result;
 
	}
	
	
}

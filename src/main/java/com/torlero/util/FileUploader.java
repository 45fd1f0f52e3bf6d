/*
 * Uploads one file as a multipart/form-data POST and returns the response body as a string. The
 * body is written by hand: a random UUID boundary, a single part named img holding the raw file
 * bytes, then the closing delimiter. The result is null when the file is null, when the server
 * answers anything other than 200, or when an I/O error occurs, and failures are only logged. The
 * call blocks for up to 30 seconds each on connect and read.
 */
package com.torlero.util;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class FileUploader {
	public static String uploadFile(String urlStr,File file){
		
		String result = null;
		// A fresh random boundary per call makes it unlikely to occur inside the file bytes; the
		// same value must appear in the Content-Type header and in every delimiter.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";
		
		StringBuffer sbf = new StringBuffer();
		
		 try {  
             URL url = new URL(urlStr);
             HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
             conn.setReadTimeout(30*1000);
             conn.setConnectTimeout(30 * 1000);
             conn.setDoInput(true);
             conn.setDoOutput(true);
             conn.setUseCaches(false);
             conn.setRequestMethod("POST");
             
             conn.setRequestProperty("Charset", "utf-8") ;
             conn.setRequestProperty("connection", "keep-alive");
             conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);  
             
             
             if(file != null){ 
            	 
            
            	
               	DataOutputStream dos =  new DataOutputStream(conn.getOutputStream());
               
               	// multipart header for the "img" part
               	StringBuffer sb = new StringBuffer();
	            sb.append(PREFIX);  
	            sb.append(BOUNDARY);  
	            sb.append(LINE_END);  
	            // The part name img is the form field the server reads, and the filename is the
	            // local file's name.
	            sb.append("Content-Disposition: form-data; name=\"img\"; filename=\""+file.getName()+"\""+ LINE_END); 
	            sb.append("Content-Type: application/octet-stream; charset=utf-8" + LINE_END);  
	            // The blank line ends the part headers; the file bytes follow right after it.
	            sb.append(LINE_END);  
	         
	            dos.write(sb.toString().getBytes());
	            
	            InputStream is = new FileInputStream(file);  
	            byte[] bytes = new byte[1024];
	            int len = 0;  
	            // Copies in 1024-byte chunks and writes only len bytes, so a short final read does
	            // not resend stale bytes from the previous chunk.
	            while ((len = is.read(bytes)) != -1) {
	            	
	            	
	                dos.write(bytes, 0, len); 
	            }  
	            is.close();  
	            // The CRLF ends the file data, and the closing delimiter is the boundary wrapped
	            // in "--" on both sides.
	            dos.write(LINE_END.getBytes());  
	            
	            byte[] end_data= (PREFIX+BOUNDARY+PREFIX+LINE_END).getBytes(); 
	            dos.write(end_data);
	          
	            dos.flush();	
	            dos.close();
	            

	            // getResponseCode waits for the server's reply, so the body must be fully written
	            // and the stream closed before this call.
	            int res = conn.getResponseCode();
	            System.out.println(res);
	            if(res==200){ 
	            	Log.e("100", "上传成功");
	                InputStream input =  conn.getInputStream();
	                int ss ;
	                byte [] by = new byte[10*1024];
	                while((ss = input.read(by)) != -1){
	                	// Each chunk is decoded on its own with the platform default charset and
	                	// appended to the buffer.
	                	sbf.append(new String(by, 0, ss));
	                }
	                input.close();
	                result = sbf.toString();
	            }else{
	            	
	            	Log.e("100", "上传失败");
	            }
	       
	            
               
             }
		 } catch (MalformedURLException e) {  
             
             Log.e("seven", "上传失败1 :"+e.getMessage());
         } catch (IOException e) {  

        	 Log.e("seven", "上传失败2 : "+e.getMessage());
         }  
		 return result;
	}

}

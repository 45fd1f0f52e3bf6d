/*
 * Helpers that check a path, create directories and download a URL into a directory. downloadFile
 * names the local file after the last path segment of the URL and creates the directory when that
 * file is missing. It deletes any existing copy, then streams the HTTP response body to disk. It
 * returns false on a malformed URL or an I/O error.
 */
package com.torlero.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileUtils {
    
    /**
     * @param filePath 要检测的文件路径
     */
    public static boolean fileExists(String filePath) {
    	boolean fileExists=false;
        File file = new File(filePath);
        fileExists = file.exists();
        return fileExists;
    }
    
    /**
     * @param dir 下载的文件目录
     * @param url 下载文件的路径
     */
    public static boolean downloadFile(String dir,String url){
    	if (url == null || "".equals(url)){
    		return false;
    	}
    	
    	// getName keeps the text after the last slash, so a URL ending in "/img/a.png" saved under
    	// dir "d" becomes "d/a.png".
    	String fileName = dir + File.separator + new File(url).getName();
    	// The directory is made only when the target file is missing; mkdirs returns false for an
    	// existing directory, and that result is ignored here.
    	if(!fileExists(fileName)){
    		createDirectory(dir);
    	}
    	
    	String filePath = dir + File.separator + new File(url).getName();
    	
    	File file = new File(filePath);
    	// An existing file is deleted, so a successful download always replaces it.
    	if (file.exists()){
    		file.delete();
    	}
    	
    	HttpURLConnection connection = null; 
    	FileOutputStream outputStream = null; 
    	InputStream inputStream = null; 
    	
		try {
			connection = (HttpURLConnection) new URL(url).openConnection(); 
	    	
			inputStream = connection.getInputStream(); 
			outputStream = new FileOutputStream(new File(filePath)); 

			// Copies the body in 40 KB chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[1024*40]; 
			int readLen = 0; 
			while ((readLen = inputStream.read(buffer)) != -1) { 
				outputStream.write(buffer, 0, readLen); 
			} 

			outputStream.flush();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			// If the error comes after the output file was opened, the partly written file stays
			// on disk.
			e.printStackTrace();
			return false;
	    }finally{
	    	
	    	if (outputStream != null){
	    		try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    	if (inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null){
				try {
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	    }
    	
    	return true;
    }
    
    /**
     * 创建目录
     * @param directoryPath 目录路径
     */
    public static boolean createDirectory(String directoryPath){
        File file = new File(directoryPath);
        // Also creates any missing parent directories; returns false if the directory already
        // exists or cannot be made.
        return file.mkdirs();
    }

}

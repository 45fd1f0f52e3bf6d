/*
 * Carries a status code and a message, both Strings, for the wrapper classes that hold one
 * alongside their data.
 */
package com.torlero.entity;

import java.io.Serializable;

public class ResultInfo  implements Serializable{  
    private String ret_code;  
    private String ret_msg;
    
	public String getRet_code() {
		return ret_code;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	/**
	 * Prints the message before the code; for example, ret_msg ok with ret_code 0 gives
	 * result_info [ret_msg=ok, ret_code=0].
	 */
	@Override
	public String toString() {
		return "result_info [ret_msg=" + ret_msg + ", ret_code=" + ret_code + "]";
	}  
	
    
    
}

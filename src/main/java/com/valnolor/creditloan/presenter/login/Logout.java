/*
 * Response model for the logout request that QuitEntry sends; its Body extends BaseBody and holds
 * a Data that declares no fields.
 */
package com.valnolor.creditloan.presenter.login;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

/**
 * 退出登录接口
 */
public class Logout extends BaseMode{

	private static final long serialVersionUID = -3503524015560022951L;
	
	public Body body;

	
	public class Data implements Serializable{

		private static final long serialVersionUID = -8745321968323004440L;

	}
	
	public static class Body extends BaseBody implements Serializable{
		
		private static final long serialVersionUID = 7641090243515537754L;
		
		public Data data;
		
	}

	/**
	 * Returns null even when the body carries error text, because it never reads body.
	 */
	@Override
	public String errMsg() {
		return null;
	}
	
}

/*
 * Response model for a paged message query. The reply body holds a Data object, which carries a
 * Paginator and a list of Message entries, and errMsg reads the error text from that body.
 */
package com.valnolor.creditloan.mode.person.msg;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageQueryRes extends BaseMode {
	private static final long serialVersionUID = -7603989843216095607L;
	public Body body;

	@Override
	public String errMsg() {
		// Returns null instead of throwing when the reply had no body.
		return body != null ? body.errMsg : null;
	}

	public static class Message implements Serializable {
		private static final long serialVersionUID = -6843466593906484121L;
		public String id;
		public String title;
		public String content;
		public String gmtCreate;
		public String operateStatus;
		public String contentSummary;
	}

	public static class Paginator implements Serializable {
		private static final long serialVersionUID = -3526530316286317727L;
		public int itemsPerPage;
		public int lastPage;
		public int page;
		/**
		 * This is an int count, unlike Data.items, which holds the Message objects themselves.
		 */
		public int items;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -8847835734719975073L;
		public Paginator paginator;
		public ArrayList<Message> items;
	}

	public static class Body extends BaseBody {
		private static final long serialVersionUID = 8725866432959243320L;
		public Data data;
	}
}

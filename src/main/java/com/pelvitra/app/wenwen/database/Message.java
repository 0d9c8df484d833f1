package com.pelvitra.app.wenwen.database;

/**
 * One pushed tip (GetUserTips) kept in the local message store. Id, Title, Msg and CreateDate come
 * from the server; UserId and Status ("0" unread, "1" read) are set by the app.
 */
public class Message {
	/**
	 * Row id in the local store, 0 until the message was read from it.
	 */
	long localId;
	private String Id;
	private String Title;
	private String Msg;
	private String CreateDate;
	private String UserId;
	private String Status;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}
}

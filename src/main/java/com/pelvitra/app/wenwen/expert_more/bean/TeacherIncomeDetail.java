/*
 * Holds one income entry, the coins earned and the creation time string. One is filled per JSON
 * record when income details load.
 */
package com.pelvitra.app.wenwen.expert_more.bean;

public class TeacherIncomeDetail {
	/**
	 * 收入
	 */
	private int IncomeCoin;
	/**
	 * 时间
	 */
	private String CreateDate;

	public int getIncomeCoin() {
		return IncomeCoin;
	}

	public void setIncomeCoin(int incomeCoin) {
		IncomeCoin = incomeCoin;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

}

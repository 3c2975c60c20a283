/*
 * Serializable summary with an apply count, a double total, a total count and a list of department
 * items, which starts empty, all with getters only.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyInfo implements Serializable {

	private int applyCount;

	public int getApplyCount() {
		return applyCount;
	}

	public double getTotal() {
		return total;
	}

	public int getTotalNum() {
		return totalNum;
	}

	private double total;

	private int totalNum;

	private List<ApplyItem> dept = new ArrayList<ApplyItem>();

	public List<ApplyItem> getDept() {
		return dept;
	}

}

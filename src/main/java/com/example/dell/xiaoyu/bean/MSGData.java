/*
 * Wraps one list of push messages. The getter returns the stored list itself, which is null until
 * set.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class MSGData {

	private List<MSGListPushMessages> listPushMessages;

	public List<MSGListPushMessages> getListPushMessages() {
		return listPushMessages;
	}

	public void setListPushMessages(List<MSGListPushMessages> listPushMessages) {
		this.listPushMessages = listPushMessages;
	}

}

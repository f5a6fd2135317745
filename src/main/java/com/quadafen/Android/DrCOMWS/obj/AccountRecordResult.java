/*
 * Adds a list of AccountRecord entries to the inherited result fields. The list starts empty, and
 * setList replaces the reference.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.util.ArrayList;
import java.util.List;

public class AccountRecordResult extends BaseQuadafenServiceResult
{
    private List<AccountRecord> list=new ArrayList<>();

	public List<AccountRecord> getList() {
		return list;
	}

	public void setList(List<AccountRecord> list) {
		this.list = list;
	}
	
}

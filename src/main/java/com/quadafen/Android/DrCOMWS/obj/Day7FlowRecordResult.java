/*
 * Adds a list of Day7FlowRecord entries to the inherited result fields. The list starts empty, and
 * setList replaces it.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.util.ArrayList;
import java.util.List;

public class Day7FlowRecordResult extends BaseQuadafenServiceResult
{
    private List<Day7FlowRecord> list=new ArrayList<>();

	public List<Day7FlowRecord> getList() {
		return list;
	}

	public void setList(List<Day7FlowRecord> list) {
		this.list = list;
	}
}

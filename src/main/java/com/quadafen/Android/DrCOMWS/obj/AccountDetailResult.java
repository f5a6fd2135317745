/*
 * A service result carrying a list of account details; the list starts empty rather than null.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailResult extends BaseQuadafenServiceResult {
    private List<AccountDetail> list = new ArrayList<>();

    public List<AccountDetail> getList() {
        return list;
    }
}

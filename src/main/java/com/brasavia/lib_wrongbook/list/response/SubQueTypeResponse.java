/*
 * Wraps a reply whose data field holds the list of SubQueTypeBean entries.
 */
package com.brasavia.lib_wrongbook.list.response;

import com.brasavia.lib_wrongbook.list.bean.SubQueTypeBean;

import java.util.List;

public class SubQueTypeResponse {
    private List<SubQueTypeBean> data;

    public List<SubQueTypeBean> getData() {
        return data;
    }
}

package com.drabetro.cloud.entities;

import java.util.List;

/**
 * One page of the live list: its items and whether a further page follows.
 */
public class LiveListEntity {
    private List<NewItem> lists;
    private boolean nextpage;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}

package com.drabetro.cloud.entities;

import java.util.List;

/**
 * One page of a news list: the items (list.lists), how many the whole list holds (list.total) and
 * whether a further page follows (list.nextpage).
 */
public class MenuListEntity {
    private Page list;

    public Page getList() {
        return list;
    }

    public void setList(Page list) {
        this.list = list;
    }

    public static class Page {
        private List<NewItem> lists;
        private int total;
        private boolean nextpage;

        public List<NewItem> getLists() {
            return lists;
        }

        public void setLists(List<NewItem> lists) {
            this.lists = lists;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isNextpage() {
            return nextpage;
        }

        public void setNextpage(boolean nextpage) {
            this.nextpage = nextpage;
        }
    }
}

package com.drabetro.cloud.broken.entities;

/**
 * The menu of broke-news types: each type's name and whether it is the one selected.
 */
public class BrokeMenuEntity {

    public static class BrokeMenuItem {
        private String name;
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

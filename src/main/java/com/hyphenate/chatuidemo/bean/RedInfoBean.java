/*
 * Plain mutable holder in which a status code and an info string wrap one DataBean record of user,
 * gift and money fields. That record also holds a nested list of ChildBean entries, each with its
 * own user, amount and time. Accessors store and return fields with no parsing or checks, so
 * amounts stay text and lists are shared by reference. Callers must null-check data and child and
 * parse any number they compute with.
 */
package com.hyphenate.chatuidemo.bean;

import java.util.List;

public class RedInfoBean {

    private String info;
    private int status;
    /**
     * Null until setData is called; getData hands back that same object.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String user_id;
        private String user_logo_thumb;
        private String user_nick_name;
        private String gift_title;
        private String gift_money;
        private String gift_quantity;
        private String gift_type;
        private String type;
        /**
         * Time kept as unparsed text, so ordering by it needs parsing by the caller.
         */
        private String add_time;
        /**
         * left_money, my_money and gift_money are Strings, so summing them as text concatenates:
         * "1.5" + "2" yields "1.52", while parsing first gives 3.5.
         */
        private String left_money;
        /**
         * is_over is text, so a flag check must compare strings with equals.
         */
        private String is_over;
        private String my_money;
        /**
         * no_get_gift is a String while yes_get_gift is an int that reads 0 when never set, so the
         * two fields need different handling.
         */
        private String no_get_gift;
        private int yes_get_gift;
        /**
         * Null until setChild runs; setChild keeps the caller's list object, so later changes to
         * it show through getChild.
         */
        private List<ChildBean> child;

        /**
         * Accessors appear in a different order from the fields; each still touches only the field
         * of its own name.
         */
        public String getMy_money() {
            return my_money;
        }

        public void setMy_money(String my_money) {
            this.my_money = my_money;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getGift_title() {
            return gift_title;
        }

        public void setGift_title(String gift_title) {
            this.gift_title = gift_title;
        }

        public String getGift_money() {
            return gift_money;
        }

        public void setGift_money(String gift_money) {
            this.gift_money = gift_money;
        }

        public String getGift_quantity() {
            return gift_quantity;
        }

        public void setGift_quantity(String gift_quantity) {
            this.gift_quantity = gift_quantity;
        }

        public String getGift_type() {
            return gift_type;
        }

        public void setGift_type(String gift_type) {
            this.gift_type = gift_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Declared among the accessors but an ordinary instance field like the rest; with no
         * initializers, its placement in the class changes nothing.
         */
        private String get_nick_name;


        public String getGet_nick_name() {
            return get_nick_name;
        }

        public void setGet_nick_name(String get_nick_name) {
            this.get_nick_name = get_nick_name;
        }

        public String getUser_logo_thumb() {
            return user_logo_thumb;
        }

        public void setUser_logo_thumb(String user_logo_thumb) {
            this.user_logo_thumb = user_logo_thumb;
        }

        public String getUser_nick_name() {
            return user_nick_name;
        }

        public void setUser_nick_name(String user_nick_name) {
            this.user_nick_name = user_nick_name;
        }

        public String getLeft_money() {
            return left_money;
        }

        public void setLeft_money(String left_money) {
            this.left_money = left_money;
        }

        public String getIs_over() {
            return is_over;
        }

        public void setIs_over(String is_over) {
            this.is_over = is_over;
        }

        public String getNo_get_gift() {
            return no_get_gift;
        }

        public void setNo_get_gift(String no_get_gift) {
            this.no_get_gift = no_get_gift;
        }

        public int getYes_get_gift() {
            return yes_get_gift;
        }

        public void setYes_get_gift(int yes_get_gift) {
            this.yes_get_gift = yes_get_gift;
        }

        /**
         * Returns the stored list itself, not a copy, or null if never set.
         */
        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * Static nested entry type. Its user_nick_name, user_logo_thumb, gift_money and add_time
         * are separate from the same-named fields on the enclosing DataBean and are never copied
         * between them.
         */
        public static class ChildBean {

            /**
             * Every field here is a String defaulting to null; nothing checks that get_user_id
             * matches any user_id above.
             */
            private String get_user_id;
            private String user_nick_name;
            private String user_logo_thumb;
            private String gift_money;
            private String add_time;

            public String getGet_user_id() {
                return get_user_id;
            }

            public void setGet_user_id(String get_user_id) {
                this.get_user_id = get_user_id;
            }

            public String getGift_money() {
                return gift_money;
            }

            public void setGift_money(String gift_money) {
                this.gift_money = gift_money;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getUser_nick_name() {
                return user_nick_name;
            }

            public void setUser_nick_name(String user_nick_name) {
                this.user_nick_name = user_nick_name;
            }

            public String getUser_logo_thumb() {
                return user_logo_thumb;
            }

            public void setUser_logo_thumb(String user_logo_thumb) {
                this.user_logo_thumb = user_logo_thumb;
            }
        }
    }
}

/*
 * Holds one page of search results together with the overall match count.
 */
package com.melvetix.note.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索书籍的一页结果（api/book/search）：data 是这一页的书，total 是符合条件的总数。
 */
public class BookSearchBean {

    private List<DataBean> data = new ArrayList<>();
    private int total;

    public List<DataBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Adds book_id to the shared book fields; BookRackBean builds on this class.
     */
    public static class DataBean extends BookRackInfoBean.BookBean {
        private String book_id = "";

        public String getBook_id() {
            return book_id;
        }
    }
}

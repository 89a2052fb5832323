/*
 * Inherits book_id and the book details from the search item and adds only total.
 */
package com.melvetix.note.bean;

/**
 * 书架上的一本书（api/book/rack 列表项）；total 是这本书的笔记数。
 */
public class BookRackBean extends BookSearchBean.DataBean {

    private int total;

    public int getTotal() {
        return total;
    }
}

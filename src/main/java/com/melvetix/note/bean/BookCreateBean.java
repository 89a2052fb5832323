/*
 * Holds the single book_id field of a create reply; it starts as an empty string.
 */
package com.melvetix.note.bean;

/**
 * 创建书籍的结果（api/book/create）：服务器给新书的 book_id。
 */
public class BookCreateBean {

    private String book_id = "";

    public String getBook_id() {
        return book_id;
    }
}

/*
 * Holds only a book name, which starts as an empty string.
 */
package com.melvetix.note.bean;

/**
 * 搜索联想的一项：书名。
 */
public class BookSearchRelationBean {

    private String book_name = "";

    public String getBook_name() {
        return book_name;
    }
}

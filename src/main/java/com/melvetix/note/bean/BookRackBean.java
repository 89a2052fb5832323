package com.melvetix.note.bean;

/**
 * 书架上的一本书（api/book/rack 列表项）；total 是这本书的笔记数。
 */
public class BookRackBean {

    private String book_id = "";
    private String book_name = "";
    private String book_pic = "";
    private String author_name = "";
    private String press = "";
    private String publish_year = "";
    private int total;

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getBook_pic() {
        return book_pic;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getPress() {
        return press;
    }

    public String getPublish_year() {
        return publish_year;
    }

    public int getTotal() {
        return total;
    }
}

/*
 * Holds the book-detail reply in two nested parts. Both start as empty objects, so getBook and
 * getNote return non-null values unless null is assigned to them.
 */
package com.melvetix.note.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍详情（api/book/rack/info）：book 是书的信息，note 是一页笔记及笔记总数。
 */
public class BookRackInfoBean {

    private BookBean book = new BookBean();
    private NotePageBean note = new NotePageBean();

    public BookBean getBook() {
        return book;
    }

    public NotePageBean getNote() {
        return note;
    }

    /**
     * Shared base for the book fields: BookSearchBean.DataBean extends it with book_id, and
     * BookRackBean extends that with a note count.
     */
    public static class BookBean {
        private String book_name = "";
        private String author_name = "";
        private String press = "";
        private String publish_year = "";
        private String book_pic = "";

        public String getBook_name() {
            return book_name;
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

        public String getBook_pic() {
            return book_pic;
        }
    }

    /**
     * Paging holder: with ten notes in data and total 25, fifteen notes are on other pages.
     */
    public static class NotePageBean {
        /**
         * 这一页的笔记
         */
        private List<BookRackInfoNoteDataBean> data = new ArrayList<>();
        /**
         * 这本书的笔记总数（不只是这一页）
         */
        private int total;

        public List<BookRackInfoNoteDataBean> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }
    }
}

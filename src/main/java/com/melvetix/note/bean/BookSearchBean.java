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

    public static class DataBean {
        private String book_id = "";
        private String book_pic = "";
        private String book_name = "";
        private String author_name = "";
        private String press = "";
        private String publish_year = "";

        public String getBook_id() {
            return book_id;
        }

        public String getBook_pic() {
            return book_pic;
        }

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
    }
}

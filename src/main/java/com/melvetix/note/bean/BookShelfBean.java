/*
 * Fixed apart from the isChoice flag: the constructor sets every book field, and afterwards only
 * the selection can change, through setIsChoice.
 */
package com.melvetix.note.bean;

/**
 * 书架格子里的一本书，来自服务器（book_pic 为封面地址）或本地（bitmap 为封面图片字符串）。
 * book_id "0" is the add tile. isChoice is the selection on the book management screen.
 */
public class BookShelfBean {

    private String book_id;
    private String bookName;
    private String book_pic;
    private String bitmap;
    private String author_name;
    private String press;
    private String publish_year;
    /**
     * 笔记数
     */
    private int noteList;
    /**
     * Every new item starts unselected, so a rebuilt list loses any earlier selection.
     */
    private boolean isChoice = false;

    /**
     * Argument order matters because seven of the parameters are strings: id, name, cover address,
     * cover string, author, press and year, then the note count.
     */
    public BookShelfBean(String book_id, String bookName, String book_pic, String bitmap, String author_name,
                         String press, String publish_year, int noteList) {
        this.book_id = book_id;
        this.bookName = bookName;
        this.book_pic = book_pic;
        this.bitmap = bitmap;
        this.author_name = author_name;
        this.press = press;
        this.publish_year = publish_year;
        this.noteList = noteList;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBook_pic() {
        return book_pic;
    }

    public String getBitmap() {
        return bitmap;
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

    public int getNoteList() {
        return noteList;
    }

    public boolean getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }
}

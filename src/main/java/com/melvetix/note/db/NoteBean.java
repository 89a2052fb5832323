/*
 * LitePal maps this class to a table whose columns are the String fields. EstablishBookActivity
 * fills every field and calls save() for a hand-entered book, with a timestamp as book_id and the
 * cover string in bitmap. The screens that list books find a book's notes by matching book_id and
 * hang them on noteListBeans in memory.
 */
package com.melvetix.note.db;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * Local book kept by LitePal while signed out, one row per book. Its notes are NoteListBean rows
 * with the same book_id. book_pic is a cover URL (a book chosen from the server's catalogue) and
 * bitmap a cover image string (a book entered by hand); either may be null.
 */
public class NoteBean extends LitePalSupport {

    /**
     * These five start as empty strings, not null, so a bean whose setters were never called reads
     * them back as ""; book_pic, bitmap and create_time start as null.
     */
    private String book_id = "";
    private String book_name = "";
    private String author = "";
    private String press = "";
    private String publish_year = "";
    private String book_pic;
    private String bitmap;
    private String create_time;
    /**
     * The book's notes, attached in memory by the screens that list books; a List is not a column.
     */
    private List<NoteListBean> noteListBeans;

    public String getBook_id() {
        return book_id;
    }

    /**
     * book_id is the key that links a book to its NoteListBean rows. Hand-made books get
     * PsqUtils.getNowTimeStamp() here, so changing it after notes exist breaks that link.
     */
    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPress() {
        return press;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public String getPublish_year() {
        return publish_year;
    }

    public void setPublish_year(String publish_year) {
        this.publish_year = publish_year;
    }

    public String getBook_pic() {
        return book_pic;
    }

    public void setBook_pic(String book_pic) {
        this.book_pic = book_pic;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<NoteListBean> getNoteListBeans() {
        return noteListBeans;
    }

    /**
     * Only the in-memory field changes; it is not a column, so save() stores no notes through it.
     */
    public void setNoteListBeans(List<NoteListBean> noteListBeans) {
        this.noteListBeans = noteListBeans;
    }
}

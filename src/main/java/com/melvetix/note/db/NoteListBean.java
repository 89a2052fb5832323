/*
 * LitePal-persisted record of one reading note. LitePalSupport gives it save, update and delete,
 * and LitePal maps its fields to table columns. Every value is a String, including the page number
 * and creation time. The fields are public and also have plain getters and setters.
 */
package com.melvetix.note.db;

import org.litepal.crud.LitePalSupport;

public class NoteListBean extends LitePalSupport {

    /**
     * Key that the bookshelf sync deletes by once this note has been uploaded.
     */
    public String noteList_id;
    /**
     * Links the note to a NoteBean through that book's book_id; notes are grouped and filtered on
     * this value.
     */
    public String book_id;
    public String idea;
    /**
     * Text excerpt, which the sync sends only when img_digest is empty.
     */
    public String digest;
    public String book_pic;
    public String book_name;
    public String author;
    public String press;
    public String publish_year;
    public String bitmap;
    /**
     * Path of an image excerpt; when non-empty it is uploaded as a File instead of digest.
     */
    public String img_digest;
    public String create_time;
    /**
     * Page number kept as text and sent unchanged.
     */
    public String pageNum;


    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getNoteList_id() {
        return noteList_id;
    }

    public void setNoteList_id(String noteList_id) {
        this.noteList_id = noteList_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getImg_digest() {
        return img_digest;
    }

    public void setImg_digest(String img_digest) {
        this.img_digest = img_digest;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public String getBitmap() {
        return bitmap;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getBook_pic() {
        return book_pic;
    }

    public void setBook_pic(String book_pic) {
        this.book_pic = book_pic;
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

}

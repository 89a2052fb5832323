/*
 * Holds one server note as strings, including note_id and page_number; NoteDetailsOnLineAdapter
 * shows the idea, digest, digest_pic and created_at fields and hides the empty ones.
 */
package com.melvetix.note.bean;

/**
 * 服务器上的一条笔记。digest 是文字书摘，digest_pic 是图片书摘的地址。
 */
public class BookRackInfoNoteDataBean {

    /**
     * Every field defaults to an empty string, which the adapter treats as absent.
     */
    private String note_id = "";
    private String page_number = "";
    private String idea = "";
    private String digest = "";
    private String digest_pic = "";
    private String created_at = "";

    public String getNote_id() {
        return note_id;
    }

    public String getPage_number() {
        return page_number;
    }

    public String getIdea() {
        return idea;
    }

    public String getDigest() {
        return digest;
    }

    public String getDigest_pic() {
        return digest_pic;
    }

    public String getCreated_at() {
        return created_at;
    }
}

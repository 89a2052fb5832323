/*
 * Mutable holder for one pop-up entry; both fields start as 0 and null until the setters fill
 * them.
 */
package com.melvetix.note.bean;

/**
 * 书架“+”弹窗的一项：图标和文字。
 */
public class AddNotePopwindowBean {

    private int icon;
    private String text;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

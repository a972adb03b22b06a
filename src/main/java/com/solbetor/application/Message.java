package com.solbetor.application;

/**
 * One chat line. fromMe is true for the user's own messages, false for support's.
 */
public class Message {
    private int id;
    private String content;
    private boolean fromMe;
    private String date;

    public Message(int id, String content, boolean fromMe, String date) {
        this.id = id;
        this.content = content;
        this.fromMe = fromMe;
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public String getDate() {
        return date;
    }
}

/*
 * Mutable record of one push message: a timestamp, message id, trace information, title and
 * content, each read and written through plain accessors. Strings start null and datetime 0 until
 * set, and the class does no checking.
 */
package com.talbeto.wzreceiver.domain;

/**
 * One received push message, stored in push_logs.
 */
public class PushLog {
    /**
     * Stored as given; nothing here fixes or converts its unit.
     */
    private long datetime;
    private String messageId;
    private String traceInfo;
    private String content;
    private String title;

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

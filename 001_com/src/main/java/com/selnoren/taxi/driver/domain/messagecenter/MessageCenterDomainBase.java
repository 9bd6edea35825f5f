/*
 * Holds the fields common to message-center entries: an int id, a sid string, a message type with
 * content and creation time, the display fields viewType, viewTitle and viewBody, an important
 * flag with its own end time, and a general end time. Each is a plain field with a get and set
 * pair and no validation, so subclasses such as MessageCenterDomain and DynamicMessage inherit
 * them as they are.
 */
package com.selnoren.taxi.driver.domain.messagecenter;

public class MessageCenterDomainBase {

    private int id;

    private String sid;

    private int msgType;
    private String msgContent;
    /**
     * All three times are long values and the code fixes no unit, so callers comparing
     * msgCreateTime, importantEndtime and endTime must agree on one.
     */
    private long msgCreateTime;

    private int viewType;

    private String viewTitle;

    private String viewBody;

    private boolean important;

    private long importantEndtime;
    private long endTime;


    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public long getImportantEndtime() {
        return importantEndtime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    /**
     * The accessor pair for msgCreateTime is spelled MsgCreteTime, so callers and any
     * accessor-based binding must use that spelling.
     */
    public long getMsgCreteTime() {
        return msgCreateTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getSid() {
        return sid;
    }

    public String getViewBody() {
        return viewBody;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isImportant() {
        return important;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public void setImportantEndtime(long importantEndtime) {
        this.importantEndtime = importantEndtime;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgCreteTime(long msgCreateTime) {
        this.msgCreateTime = msgCreateTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setViewBody(String viewBody) {
        this.viewBody = viewBody;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}

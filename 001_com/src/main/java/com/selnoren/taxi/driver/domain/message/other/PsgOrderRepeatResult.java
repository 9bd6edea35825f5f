/*
 * Has the same title, content and desc fields as PsgNotsameResult but is a separate type; values
 * are stored as given, with no trimming or null checks.
 */
package com.selnoren.taxi.driver.domain.message.other;

public class PsgOrderRepeatResult extends MsgResultBase {
    private String title;
    private String content;
    private String desc;

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

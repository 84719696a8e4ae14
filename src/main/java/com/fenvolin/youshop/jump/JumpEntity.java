package com.fenvolin.youshop.jump;

/**
 * 跳转实体: a jump parsed from a link (AppUtil.parseJumpEntity) and run by JumpExcute.
 */
public class JumpEntity {
    /**
     * JumpExcute's type code.
     */
    public int type;
    /**
     * The order id, goods id or url the type needs, or the overlay text of type 1001.
     */
    public String param;
    public String title;
    /**
     * 1 = a link in the web view, 2 = a link that opened the app.
     */
    public int fromWhere;
    /**
     * 0 = shown as a notice, which needs headline, content and summary. A parsed link is no
     * notice.
     */
    public int action = -1;
    public String headline;
    public String content;
    public String summary;
}

package com.elterel.elterel.home.model;

/**
 * One picture of the home page's scroll panel or of the start pages:
 * {"imgUrl":"..","title":"..","type":1,"command":".."}. type 1 opens command as a web page,
 * type 2 opens the module whose id is command; other types only show the picture.
 */
public class TopScrollItem {
    private String imgUrl;
    private String title;
    private int type;
    private String command;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}

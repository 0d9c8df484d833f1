/*
 * Holds one chat row as built by its constructor, with avatarType left at AVATAR_TYPE_DEFAULT
 * until setAvatarType changes it.
 */
package com.pelvitra.app.wenwen.bean;

import java.util.Date;

/**
 * One row of a live video's chat. avatarType tells how fromUserAvatar is shown: AVATAR_TYPE_URL
 * means it is an image address, otherwise the default portrait is used.
 */
public class TISMessage {
    /**
     * ChatAdapter loads an image only when avatarType equals AVATAR_TYPE_URL; any other value, not
     * only AVATAR_TYPE_DEFAULT, shows the default portrait.
     */
    public static final int AVATAR_TYPE_DEFAULT = 1;
    public static final int AVATAR_TYPE_URL = 2;

    private int type;
    private int state;
    private String fromUserName;
    private String fromUserAvatar;
    private String toUserName;
    private String toUserAvatar;
    private String content;
    private boolean isSend;
    private boolean sendSucces;
    /**
     * May be null; the chat row then shows no time.
     */
    private Date time;
    private int avatarType = AVATAR_TYPE_DEFAULT;

    /**
     * The constructor takes no avatar type, so a message built with an image address in
     * fromUserAvatar still shows the default portrait unless setAvatarType(AVATAR_TYPE_URL)
     * follows.
     */
    public TISMessage(int type, int state, String fromUserName, String fromUserAvatar, String toUserName,
                      String toUserAvatar, String content, boolean isSend, boolean sendSucces, Date time) {
        this.type = type;
        this.state = state;
        this.fromUserName = fromUserName;
        this.fromUserAvatar = fromUserAvatar;
        this.toUserName = toUserName;
        this.toUserAvatar = toUserAvatar;
        this.content = content;
        this.isSend = isSend;
        this.sendSucces = sendSucces;
        this.time = time;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getContent() {
        return content;
    }

    public Date getTime() {
        return time;
    }

    public int getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
    }
}

package com.pelvitra.app.wenwen.bean;

import java.nio.charset.Charset;

/**
 * One emoji of the chat panel: its UTF-8 bytes and a display name such as "[微笑]".
 */
public class Emojicon {
    private byte[] code;
    private String name;

    public byte[] getCode() {
        return code;
    }

    public void setCode(byte[] code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The emoji as text, decoded from its UTF-8 bytes; "" when it has none.
     */
    public String getValue() {
        if (code == null) {
            return "";
        }
        return new String(code, Charset.forName("UTF-8"));
    }
}

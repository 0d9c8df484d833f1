package com.pelvitra.app.wenwen.util;

import com.pelvitra.app.wenwen.bean.Emojicon;
import com.pelvitra.app.wenwen.bean.Faceicon;

/**
 * What the chat input box reports: the text to send, and the face, emoji, function or backspace
 * key the user picked on its panels.
 */
public interface OnOperationListener {

    void send(String content);

    void selectedFace(Faceicon content);

    void selectedEmoji(Emojicon emojicon);

    void selectedBackSpace(Emojicon back);

    void selectedFunction(int index);
}

package com.pelvitra.app.wenwen.util;

/**
 * Taps on a chat row, by the part that was tapped. position is the row's index in the list.
 */
public interface OnChatItemClickListener {

    void onTextClick(int position);

    void onFaceClick(int position);

    void onPhotoClick(int position);
}

/*
 * A fixed table of emoji entries, each pairing a bracketed label with four byte values kept as a
 * byte array. getAllByType turns every constant, in declaration order, into an Emojicon carrying
 * that array and label. isDeleteEmojicon recognises the delete entries by their bytes, and
 * backspace sends a delete key press to an EditText. Declaration order is the order of the
 * returned list, so a delete entry follows the first 27 emoji, the next 27 and the last 10, giving
 * 67 entries in all.
 */
package com.pelvitra.app.wenwen.util;

import android.view.KeyEvent;
import android.widget.EditText;

import com.pelvitra.app.wenwen.bean.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * UI显示所用的表情类型，每个表情以4字节UTF-8编码保存。
 */
public enum DisplayRules {
    //呲牙
    EMOJI0("[呲牙]", 240, 159, 152, 129),
    //微笑
    EMOJI1("[微笑]", 240, 159, 152, 130),
    //微笑
    EMOJI2("[微笑]", 240, 159, 152, 131),
    //微笑
    EMOJI3("[微笑]", 240, 159, 152, 132),
    //微笑
    EMOJI4("[微笑]", 240, 159, 152, 133),
    //微笑
    EMOJI5("[微笑]", 240, 159, 152, 134),
    //微笑
    EMOJI6("[微笑]", 240, 159, 152, 137),
    //微笑
    EMOJI7("[微笑]", 240, 159, 152, 138),
    //微笑
    EMOJI8("[微笑]", 240, 159, 152, 139),
    //微笑
    EMOJI9("[微笑]", 240, 159, 152, 140),
    //微笑
    EMOJI10("[微笑]", 240, 159, 152, 141),
    //微笑
    EMOJI11("[微笑]", 240, 159, 152, 143),
    //微笑
    EMOJI12("[微笑]", 240, 159, 152, 146),
    //微笑
    EMOJI13("[微笑]", 240, 159, 152, 147),
    //微笑
    EMOJI14("[微笑]", 240, 159, 152, 148),
    //微笑
    EMOJI15("[微笑]", 240, 159, 152, 150),
    //微笑
    EMOJI16("[微笑]", 240, 159, 152, 152),
    //微笑
    EMOJI17("[微笑]", 240, 159, 152, 154),
    //微笑
    EMOJI18("[微笑]", 240, 159, 152, 156),
    //微笑
    EMOJI19("[微笑]", 240, 159, 152, 157),
    //微笑
    EMOJI20("[微笑]", 240, 159, 152, 158),
    //微笑
    EMOJI21("[微笑]", 240, 159, 152, 160),
    //微笑
    EMOJI22("[微笑]", 240, 159, 152, 161),
    //微笑
    EMOJI23("[微笑]", 240, 159, 152, 162),
    //微笑
    EMOJI24("[微笑]", 240, 159, 152, 163),
    //微笑
    EMOJI25("[微笑]", 240, 159, 152, 164),
    //微笑
    EMOJI26("[微笑]", 240, 159, 152, 165),
    //删除
    BACK1("[删除]", 240, 159, 148, 153),
    //微笑
    EMOJI27("[微笑]", 240, 159, 152, 168),
    //微笑
    EMOJI31("[微笑]", 240, 159, 152, 173),
    //微笑
    EMOJI32("[微笑]", 240, 159, 152, 176),
    //微笑
    EMOJI28("[微笑]", 240, 159, 152, 169),
    //微笑
    EMOJI29("[微笑]", 240, 159, 152, 170),
    //微笑
    EMOJI30("[微笑]", 240, 159, 152, 171),
    //微笑
    EMOJI33("[微笑]", 240, 159, 152, 177),
    //微笑
    EMOJI34("[微笑]", 240, 159, 152, 178),
    //微笑
    EMOJI35("[微笑]", 240, 159, 152, 179),
    //微笑
    EMOJI36("[微笑]", 240, 159, 152, 181),
    //微笑
    EMOJI37("[微笑]", 240, 159, 152, 183),
    //微笑
    EMOJI38("[微笑]", 240, 159, 152, 128),
    //微笑
    EMOJI39("[微笑]", 240, 159, 152, 135),
    //微笑
    EMOJI41("[微笑]", 240, 159, 152, 142),
    //微笑
    EMOJI42("[微笑]", 240, 159, 152, 144),
    //微笑
    EMOJI43("[微笑]", 240, 159, 152, 145),
    //微笑
    EMOJI44("[微笑]", 240, 159, 152, 149),
    //微笑
    EMOJI45("[微笑]", 240, 159, 152, 151),
    //微笑
    EMOJI46("[微笑]", 240, 159, 152, 153),
    //微笑
    EMOJI47("[微笑]", 240, 159, 152, 155),
    //微笑
    EMOJI48("[微笑]", 240, 159, 152, 159),
    //微笑
    EMOJI49("[微笑]", 240, 159, 152, 166),
    //微笑
    EMOJI50("[微笑]", 240, 159, 152, 167),
    //微笑
    EMOJI51("[微笑]", 240, 159, 152, 172),
    //微笑
    EMOJI52("[微笑]", 240, 159, 152, 174),
    //微笑
    EMOJI53("[微笑]", 240, 159, 152, 175),
    //微笑
    EMOJI54("[微笑]", 240, 159, 152, 180),
    //删除
    BACK2("[删除]", 240, 159, 148, 153),
    //微笑
    EMOJI55("[微笑]", 240, 159, 152, 182),
    //微笑
    CAT1("[微笑]", 240, 159, 152, 184),
    //微笑
    CAT2("[微笑]", 240, 159, 152, 185),
    //微笑
    CAT3("[微笑]", 240, 159, 152, 186),
    //微笑
    CAT4("[微笑]", 240, 159, 152, 187),
    //微笑
    CAT5("[微笑]", 240, 159, 152, 188),
    //微笑
    CAT6("[微笑]", 240, 159, 152, 189),
    //微笑
    CAT7("[微笑]", 240, 159, 152, 190),
    //微笑
    CAT8("[微笑]", 240, 159, 152, 191),
    //微笑
    CAT9("[微笑]", 240, 159, 153, 128),
    //删除
    BACK3("[删除]", 240, 159, 148, 153)

    ;

    /**
     * Each int is narrowed to a byte, so values above 127 wrap to negatives; 240 is stored as -16.
     * The four bytes are also packed into value, which is the array getAllByType hands out.
     */
    DisplayRules(String emojiStr, int value1, int value2, int value3, int value4) {
        this.emojiStr = emojiStr;
        this.value1 = (byte) value1;
        this.value2 = (byte) value2;
        this.value3 = (byte) value3;
        this.value4 = (byte) value4;
        this.value = new byte[]{this.value1, this.value2, this.value3, this.value4};
    }

    /**
     * value1 to value4 are only read in the constructor to build value.
     */
    private byte value1;
    private byte value2;
    private byte value3;
    private byte value4;
    private String emojiStr;
    private byte[] value;

    /**
     * 是否是删除按钮
     *
     * @param emojicon
     * @return
     */
    public static boolean isDeleteEmojicon(Emojicon emojicon) {
        // Matches on bytes rather than on the label, comparing the signed forms of the delete code
        // (240 becomes -16, and so on). A null emojicon or null code returns false, and the code
        // must hold at least four bytes.
        boolean isDeletedEmoji = false;
        if (emojicon != null && emojicon.getCode() != null) {
            byte[] bytes = emojicon.getCode();
            // 删除按钮的编码 240, 159, 148, 153
            isDeletedEmoji = bytes[0] == -16 && bytes[1] == -97 &&
                    bytes[2] == -108 && bytes[3] == -103;
        }
        return isDeletedEmoji;
    }

    /**
     * 按显示规则取出emoji
     *
     * @return
     */
    public static List<Emojicon> getAllByType() {
        // Creates one Emojicon per constant, including the three delete entries, so callers get 67
        // items with the delete entries at positions 27, 55 and 66.
        final int length = values().length;
        List<Emojicon> list = new ArrayList<Emojicon>(length);
        for (DisplayRules displayRules : values()) {
            Emojicon emojicon = new Emojicon();
            emojicon.setCode(displayRules.value);
            emojicon.setName(displayRules.emojiStr);
            list.add(emojicon);
        }
        return list;
    }

    /**
     * 退格删除
     */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        // Builds a key-down DEL event (action 0, no repeat, no meta state) flagged as coming from
        // the soft keyboard and dispatches it straight to the view, so the EditText deletes as it
        // would for a typed delete. A null view returns early, and no key-up event follows.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }
}

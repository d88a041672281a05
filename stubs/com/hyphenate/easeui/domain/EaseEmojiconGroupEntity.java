/*
 * Stand-in for the old EaseUI kit's EaseEmojiconGroupEntity: the kit is not served by the
 * registries here (see com.hyphenate.easeui.EaseUI).
 */
package com.hyphenate.easeui.domain;

import java.util.List;

/** A group of stickers with its icon. */
public class EaseEmojiconGroupEntity {
    private List<EaseEmojicon> emojiconList;
    private int icon;
    private EaseEmojicon.Type type;

    public void setEmojiconList(List<EaseEmojicon> emojiconList) {
        this.emojiconList = emojiconList;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setType(EaseEmojicon.Type type) {
        this.type = type;
    }
}

/*
 * Stand-in for the old EaseUI kit's EaseEmojicon: the kit is not served by the registries here
 * (see com.hyphenate.easeui.EaseUI).
 */
package com.hyphenate.easeui.domain;

/** One sticker of an emoji group. */
public class EaseEmojicon {
    private int icon;
    private int bigIcon;
    private Type type;
    private String emojiText;
    private String name;
    private String identityCode;

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setBigIcon(int bigIcon) {
        this.bigIcon = bigIcon;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public enum Type {
        BIG_EXPRESSION
    }
}

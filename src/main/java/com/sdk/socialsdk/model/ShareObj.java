/*
 * Holds one share request (title, text, image, two URLs, a share type and a few flags) and lets it
 * travel between components as a Parcelable. The Parcel constructor and writeToParcel must list
 * the fields in the same order. getUrl and getDisplayUrl each pick between webUrl and linkUrl,
 * with opposite preference.
 */
package com.sdk.socialsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShareObj implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor, so the field order there
     * decides whether a round trip gives back the same values.
     */
    public static final Creator<ShareObj> CREATOR = new Creator<ShareObj>() {
        @Override
        public ShareObj createFromParcel(Parcel in) {
            return new ShareObj(in);
        }

        @Override
        public ShareObj[] newArray(int size) {
            return new ShareObj[size];
        }
    };
    private String title;
    private String text;
    private String webUrl;
    private String linkUrl;
    private String imageUrl;
    private int shareType;
    /**
     * The default of 10 is replaced only when a parcel is read, where it is written and read back
     * with the other fields.
     */
    private int limit = 10;
    private Parcelable extra;

    private boolean shareInApp;

    private boolean enabled = true;
    private boolean checked = false;

    public ShareObj(int shareType) {
        shareInApp = false;
        this.shareType = shareType;
    }

    /**
     * Reads in exactly the order writeToParcel writes: an int, five strings, an int, a parcelable,
     * then three flag bytes. Any reordering would shift every later field.
     */
    protected ShareObj(Parcel in) {
        shareType = in.readInt();
        title = in.readString();
        text = in.readString();
        imageUrl = in.readString();
        linkUrl = in.readString();
        webUrl = in.readString();
        limit = in.readInt();
        extra = in.readParcelable(Parcelable.class.getClassLoader());
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        enabled = in.readByte() != 0;
        checked = in.readByte() != 0;
        shareInApp = in.readByte() != 0;
    }

    /**
     * Prefers the web url and falls back to the link url.
     */
    public String getUrl() {
        // TextUtils.isEmpty treats null and "" alike, so a webUrl of "" still falls back, and the
        // result is null when linkUrl is null too.
        if (TextUtils.isEmpty(webUrl)) {
            return linkUrl;
        }
        return webUrl;
    }


    public void setText(String text) {
        this.text = text;
    }

    public int getShareType() {
        return shareType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getText() {
        return text;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Prefers the link url, falls back to the web url and never returns null.
     */
    public String getDisplayUrl() {
        if (TextUtils.isEmpty(linkUrl)) {
            // Example: linkUrl "" with webUrl null gives "", whereas a webUrl of "" is returned as
            // it is.
            if (webUrl == null) return "";
            return webUrl;
        } else {
            return linkUrl;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isShareInApp() {
        return shareInApp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeString(webUrl);
        dest.writeInt(limit);
        dest.writeParcelable(extra, flags);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (shareInApp ? 1 : 0));
    }


}

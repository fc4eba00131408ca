/*
 * Plain data holder for one floating item: title text and color, background color, icon bitmap, a
 * dot label with its width and size, and an end path. Equality and hashing rest on the title
 * alone, so items with the same title count as duplicates.
 */
package app.notch;

import android.graphics.Bitmap;

public class FloatItem {
    public String title;
    public int titleColor;
    public int bgColor;
    public Bitmap icon;
    public String dotNum;
    public String endPath;
    public int dotWidth;
    public int dotSize;

    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon, String dotNum, String endPath, int dotWidth, int dotSize) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
        this.dotNum = dotNum;
        this.endPath = endPath;

        this.dotWidth = dotWidth;
        this.dotSize = dotSize;
    }

    public String getDotNum() {
        return dotNum;
    }

    public String getTitle() {
        return title;
    }

    public int getDotWidth(){
        return dotWidth;
    }

    @Override
    public boolean equals(Object obj) {
        if (null != obj) {
            if (obj == this) {
                return true;
            } else if (obj instanceof FloatItem) {
                // Two items are equal when their titles match, whatever their other fields; the
                // other object's title must be non-null here.
                return ((FloatItem)obj).title.equals(title);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the title so it agrees with equals; title must be non-null.
        return title.hashCode();
    }

    /**
     * dotWidth and dotSize are left out of this text.
     */
    @Override
    public String toString() {
        return "FloatItem{" +
                "title='" + title + '\'' +
                ", titleColor=" + titleColor +
                ", bgColor=" + bgColor +
                ", icon=" + icon +
                ", dotNum='" + dotNum + '\'' +
                ", endPath='" + endPath + '\'' +
                '}';
    }
}

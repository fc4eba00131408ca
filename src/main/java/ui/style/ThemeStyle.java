/*
 * Reads display and request settings from a string-keyed parameter map. Most getters take a
 * default and return it when the stored value is null or empty. Numbers go through TextParser,
 * with that same default as the fallback. A few getters read single-character keys for the URL,
 * title, HTTP method, post data, cache flag and on/off switches, and return the raw value with no
 * default. getCaptionBackgroundOrientation turns a stored angle in degrees into a gradient
 * orientation.
 */
package ui.style;

import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils;

import app.parse.TextParser;

import com.sdk.game.base.HashMapParcelable;

public class ThemeStyle {
    /**
     * Every getter reads from this map, and nothing in the class writes to it.
     */
    private HashMapParcelable params;

    public ThemeStyle(HashMapParcelable params) {
        this.params = params;
    }

    /**
     * A non-empty stored color is returned as it is, without any format check; a null or empty
     * value falls back to defColor.
     */
    public String reloadBackgroundNormalColor(String defColor) {
        String color = this.params.getValue("w.content.errorLayout.reload.backgroundStateNormalColor");
        if (!TextUtils.isEmpty(color)) {
            return color;
        }
        return defColor;
    }

    /**
     * There is no default parameter, so the result rests entirely on how TextParser.isTruthy
     * treats the value under key 9, including when that value is absent.
     */
    public boolean isShowOptionalClose() {
        return TextParser.isTruthy(params.getValue("9"));
    }

    /**
     * An empty value skips parsing; a non-empty one is handed to parseFloatOr with defCenterX as
     * its fallback.
     */
    public float getCaptionBackgroundCenterX(float defCenterX) {
        String centerX = this.params.getValue("w.caption.background.centerX");
        return !TextUtils.isEmpty(centerX) ? TextParser.parseFloatOr(centerX, defCenterX) : defCenterX;
    }

    // Maps an angle in degrees to a gradient orientation; unlisted angles fall back to LEFT_RIGHT.
    public Orientation getCaptionBackgroundOrientation(int angle) {
        // A stored angle overrides the argument, and the argument becomes the fallback passed to
        // parseIntOr.
        String _angle = this.params.getValue("w.caption.background.angle");
        if (!TextUtils.isEmpty(_angle)) {
            angle = TextParser.parseIntOr(_angle, angle);
        }
        // Only the eight multiples of 45 from 0 to 315 are matched exactly, so an angle of 30, 360
        // or -90 also ends at LEFT_RIGHT.
        Orientation orientation = Orientation.LEFT_RIGHT;
        if (angle == 0) {
            return orientation;
        }
        // Angles turn counterclockwise from left-to-right: 90 runs bottom to top and 270 runs top
        // to bottom.
        if (angle == 45) {
            return Orientation.BL_TR;
        }
        if (angle == 90) {
            return Orientation.BOTTOM_TOP;
        }
        if (angle == 135) {
            return Orientation.BR_TL;
        }
        if (angle == 180) {
            return Orientation.RIGHT_LEFT;
        }
        if (angle == 225) {
            return Orientation.TR_BL;
        }
        if (angle == 270) {
            return Orientation.TOP_BOTTOM;
        }
        if (angle == 315) {
            return Orientation.TL_BR;
        }
        return orientation;
    }

    /**
     * Returns the raw value under key 4, which can be null, since there is no default.
     */
    public String getPostData() {
        return params.getValue("4");
    }

    public String getCaptionBackStateNormalColor(String defColor) {
        String color = this.params.getValue("w.caption.back.stateNormalColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * Unlike the sized getters, there is no isEmpty check first, so even an absent value goes to
     * parseIntOr with 0 as its fallback.
     */
    public int getCacheFlag() {
        return TextParser.parseIntOr(params.getValue("7"), 0);
    }

    /**
     * An empty value means defSize; otherwise the value is parsed with defSize as the fallback, so
     * a stored "18" gives 18.
     */
    public int getCaptionTitleTextSize(int defSize) {
        String _textSize = this.params.getValue("w.caption.title.textSize");
        return !TextUtils.isEmpty(_textSize) ? TextParser.parseIntOr(_textSize, defSize) : defSize;
    }

    public String getCaptionBackStatePressedColor(String defColor) {
        String color = this.params.getValue("w.caption.back.statePressedColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * The parsed height is returned as it is, with no unit conversion or range check applied here.
     */
    public int getContentProgressBarHeight(int defHeight) {
        String _height = this.params.getValue("w.content.progressBar.height");
        return !TextUtils.isEmpty(_height) ? TextParser.parseIntOr(_height, defHeight) : defHeight;
    }

    /**
     * Raw value of key 3, with no default and no check against known method names.
     */
    public String getHttpMethod() {
        return params.getValue("3");
    }

    /**
     * Start, center and end colors are each read on their own, and nothing here checks that they
     * are supplied together.
     */
    public String getCaptionBackgroundCenterColor(String defColor) {
        String color = this.params.getValue("w.caption.background.centerColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * Follows the same empty-then-parse rule as getCaptionTitleTextSize, with defSize as the
     * result in both fallback cases.
     */
    public int getErrorLayoutTipsTextSize(int defSize) {
        String _textSize = this.params.getValue("w.content.errorLayout.tips.textSize");
        return !TextUtils.isEmpty(_textSize) ? TextParser.parseIntOr(_textSize, defSize) : defSize;
    }

    /**
     * Unlike most color getters, this one takes no default, so the caller gets null or an empty
     * string when the key is missing.
     */
    public String getOptionalCloseStateNormalColor() {
        return params.getValue("w.content.optionalClose.stateNormalColor");
    }

    public String getCaptionBackgroundEndColor(String defColor) {
        String color = this.params.getValue("w.caption.background.endColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * The margin is parsed like the sizes: an empty value gives defTopMargin, and otherwise
     * parseIntOr runs with that same fallback.
     */
    public int getOptionalCloseTopMargin(int defTopMargin) {
        String _topMargin = this.params.getValue("w.content.optionalClose.topMargin");
        return !TextUtils.isEmpty(_topMargin) ? TextParser.parseIntOr(_topMargin, defTopMargin) : defTopMargin;
    }

    /**
     * Raw value of key 2; callers must handle null themselves.
     */
    public String getTitle() {
        return params.getValue("2");
    }

    public String getCaptionCloseStateNormalColor(String defColor) {
        String color = this.params.getValue("w.caption.close.stateNormalColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * Reads the back button's margin from its own key, independent of the close button's margin.
     */
    public int getOptionalBackTopMargin(int defTopMargin) {
        String _topMargin = this.params.getValue("w.content.optionalBack.topMargin");
        return !TextUtils.isEmpty(_topMargin) ? TextParser.parseIntOr(_topMargin, defTopMargin) : defTopMargin;
    }

    /**
     * Like the matching normal-state getter, this returns the raw value without a default.
     */
    public String getOptionalClosePressedColor() {
        return params.getValue("w.content.optionalClose.statePressedColor");
    }

    public String getCaptionBackgroundStartColor(String defColor) {
        String color = this.params.getValue("w.caption.background.startColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * Raw value of key 1, with no default and no URL validation.
     */
    public String getUrl() {
        return params.getValue("1");
    }

    /**
     * Pressed and normal close colors fall back separately, so supplying only one leaves the other
     * at its default.
     */
    public String getCaptionClosePressedColor(String defColor) {
        String color = this.params.getValue("w.caption.close.statePressedColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    public String getCaptionTitleTextStateNormalColor(String defColor) {
        String color = this.params.getValue("w.caption.title.textStateNormalColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * Boolean read from key 8 via isTruthy, with no caller-supplied default.
     */
    public boolean isShowCaption() {
        return TextParser.isTruthy(params.getValue("8"));
    }

    public String getReloadBackgroundStatePressedColor(String defColor) {
        String color = this.params.getValue("w.content.errorLayout.reload.backgroundStatePressedColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * Boolean read from key b, in the same way as the caption and close switches.
     */
    public boolean isShowProgress() {
        return TextParser.isTruthy(params.getValue("b"));
    }

    /**
     * The reload drawable's normal and pressed colors come from separate keys, each with its own
     * default.
     */
    public String getReloadDrawableStateNormalColor(String defColor) {
        String color = this.params.getValue("w.content.errorLayout.reload.drawableStateNormalColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    public String getReloadDrawableStatePressedColor(String defColor) {
        String color = this.params.getValue("w.content.errorLayout.reload.drawableStatePressedColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * The text colors of the reload control are read apart from its background and drawable
     * colors.
     */
    public String getReloadTextStatePressedColor(String defColor) {
        String color = this.params.getValue("w.content.errorLayout.reload.textStatePressedColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    public String getReloadTextStateNormalColor(String defColor) {
        String color = this.params.getValue("w.content.errorLayout.reload.textStateNormalColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * Only a normal-state color exists for the tips text, so no pressed color is read for it.
     */
    public String getErrorTipsTextStateNormalColor(String defColor) {
        String color = this.params.getValue("w.content.errorLayout.tips.textStateNormalColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * A single color with no normal or pressed split, falling back to defColor when empty.
     */
    public String getProgressBarColor(String defColor) {
        String color = this.params.getValue("w.content.progressBar.color");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    public String getOptionalBackStatePressedColor(String defColor) {
        String color = this.params.getValue("w.content.optionalBack.statePressedColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }

    /**
     * Ends the pattern shared by all the state colors: a non-empty stored string wins, and
     * anything else gives defColor.
     */
    public String getOptionalBackStateNormalColor(String defColor) {
        String color = this.params.getValue("w.content.optionalBack.stateNormalColor");
        return !TextUtils.isEmpty(color) ? color : defColor;
    }
}

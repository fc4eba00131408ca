/*
 * Maps share and login type codes to Chinese display labels, one label per case.
 */
package app.share.handler;

public class ShareTypeName {
    public static String getShareTypeName(int shareType) {
        // Any code without a case, for example 53 or 56, keeps this unknown-type label.
        String shareTypeName = "未知类型";
        // Each case sets the label and breaks; there is no default branch, so unmatched codes
        // return the initial value.
        switch (shareType) {
            case 33:
                shareTypeName = "qq登录";
                break;
            case 34:
                shareTypeName = "微信登录";
                break;
            case 35:
                shareTypeName = "微博登录";
                break;
            case 49:
                shareTypeName = "qq好友分享";
                break;
            case 50:
                shareTypeName = "qq空间分享";
                break;
            case 51:
                shareTypeName = "微信好友分享";
                break;
            case 52:
                shareTypeName = "微信空间分享";
                break;
            case 54:
                shareTypeName = "微博普通分享";
                break;
            case 55:
                shareTypeName = "微博 open api 分享";
                break;
            case 57:
                shareTypeName = "facebook 分享";
                break;
        }
        return shareTypeName;
    }
}

package callback2;

import error.LoginError;

import com.sdk.socialsdk.model.ShareObj;

/**
 * The ShareObj returned by prepareShare may differ from the one passed in.
 */
public interface ShareCallback {
    /**
     * 准备分享用的shareObj
     *
     * @param shareMethod 分享方法
     * @param shareObj    分享数据对象
     * @return 分享用的shareObj
     */
    ShareObj prepareShare(int shareMethod, ShareObj shareObj);

    void onSuccess();

    void onFailure(LoginError error);

    void onCancel();
}

/*
 * Builds a floating menu over an activity and routes item taps to a callback supplied by the
 * caller. show stores the callback and, when no menu exists, calls initMenu. initMenu reads flags
 * from GameSdk and assembles the items: pay only when float rec is enabled, then customer, then
 * close. It also wraps the window callback so every ACTION_UP reaches onScreenTouched, and then
 * buildMenu creates the FloatMenu. All state is static: menu, floatRecEnabled and callback.
 * dismiss destroys and clears menu, so the next show rebuilds it.
 */
package com.sdk.game.sdk.floater;

import app.notch.ExitDialog;

import app.notch.FloatItem;

import app.core.GameSdk;

import app.sdk.util.ResourceUtils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;

public class FloatMenuManager {



    static FloatMenu menu;

    static boolean floatRecEnabled = false;


    static FloatMenuCallback callback;

    /**
     * Each item gets the same title colour, an icon decoded from the given mipmap id, and the
     * pixel sizes passed in by the caller.
     */
    private static FloatItem createItem(Activity mainActivity, String title, int iconId, String endPath, int dotWidth,int dotSize) {
        return new FloatItem(title, Color.parseColor("#FFF9DC"), 0, BitmapFactory.decodeResource(mainActivity.getResources(), iconId), String.valueOf(0),endPath,dotWidth,dotSize);
    }

    public static void dismiss() {
        if (menu != null) {
            menu.destroy();
        }
        // menu is cleared even when it was already null, so show and buildMenu treat the menu as
        // absent and rebuild it.
        menu = null;
    }

    public static void initMenu(Activity mainActivity) {
        // This flag decides whether the pay item is included, which shifts the index of every
        // later item.
        floatRecEnabled = GameSdk.getInstance().getInitResult().hasFloatRec();
        GameSdk.getInstance().getInitResult().hasFloatCustomer();
//        加入到显示列表中
        ArrayList<FloatItem> items = new ArrayList<>();
        //根据配置显示不同选项
        if (floatRecEnabled) {
            // Sizes are 40dp wide and 27dp high, converted to pixels for this activity.
            FloatItem item1 = createItem(mainActivity, ResourceUtils.getStringValue(mainActivity, "xmsdk_float_pay"), ResourceUtils.getMipmapId(mainActivity, "float_pay"), "", FloatMenu.dpToPx(40,mainActivity),FloatMenu.dpToPx(27,mainActivity));
            items.add(item1);
        }
        FloatItem item2 = createItem(mainActivity, ResourceUtils.getStringValue(mainActivity, "xmsdk_float_customer"), ResourceUtils.getMipmapId(mainActivity, "float_customer"), "",FloatMenu.dpToPx(40,mainActivity),FloatMenu.dpToPx(27,mainActivity));
        items.add(item2);
        // The close item must stay last, because the click listener treats the last index as
        // close.
        FloatItem item3 = createItem(mainActivity, ResourceUtils.getStringValue(mainActivity, "xmsdk_float_close"), ResourceUtils.getMipmapId(mainActivity, "float_close"), "",FloatMenu.dpToPx(40,mainActivity),FloatMenu.dpToPx(27,mainActivity));
        items.add(item3);
        Window window = mainActivity.getWindow();
        Window.Callback origin = window.getCallback();
        // Every ACTION_UP anywhere in the activity is forwarded to the menu. The event is then
        // passed on through super. A window already wrapped on an earlier show keeps its wrapper.
        if (!(origin instanceof ExitDialog)) {
            window.setCallback(new ExitDialog(origin) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent ev) {
                    //监听触摸点击事件
                    int action = ev.getAction();
                    if (action == MotionEvent.ACTION_UP) {
                        FloatMenuManager.onScreenTouched();
                    }
                    return super.dispatchTouchEvent(ev);
                }
            });
        }
        // Destroying any older menu and clearing the field first lets buildMenu's null check pass
        // and create a fresh menu with the new items.
        dismiss();
        //初始化悬浮条
        buildMenu(mainActivity, items);
    }

    private static void buildMenu(Activity mainActivity, ArrayList<FloatItem> items) {
        if (menu == null) {
            menu = new FloatMenu.Builder()
                    .setActivity(mainActivity)
                    .setLogo(BitmapFactory.decodeResource(mainActivity.getResources(), ResourceUtils.getMipmapId(mainActivity, "float_icon")))
                    .setShowShadow(false)
                    .setMenuBackground(mainActivity.getResources().getDrawable(ResourceUtils.getDrawableId(mainActivity, "bgg")))
                    .setAltMenuBackground(mainActivity.getResources().getDrawable(ResourceUtils.getDrawableId(mainActivity, "bgg2")))
                    .setItems(items)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setCircleBg(false)
                    .build(new FloatMenuView.OnMenuClickListener() {
                        @Override
                        public void onItemClick(int position, String tag) {
                            // With float rec on, positions are 0 pay, 1 customer and 2 close. With
                            // it off, they are 0 customer and 1 close. The last index therefore
                            // always means close.
                            if (position == items.size() - 1) {
                                // 关闭浮窗
                                if (callback != null)
                                    callback.onCloseClick();
                            } else {
                                // Other items are told apart by their tag. This matching works
                                // only while the tag equals the same string resource used as the
                                // item title.
                                if (tag.equals(ResourceUtils.getStringValue(mainActivity, "xmsdk_float_customer"))) {
                                    // 客服
                                    if (callback != null)
                                        callback.onCustomerClick();
                                } else if (tag.equals(ResourceUtils.getStringValue(mainActivity, "xmsdk_float_pay"))) {
                                    // 充值
                                    if (callback != null)
                                        callback.onPayClick();
                                }
                            }
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
        }
    }


    /**
     * The callback is replaced on every call, even when the menu already exists.
     */
    public static void show(Activity mainActivity, FloatMenuCallback tmpcallback) {
        callback = tmpcallback;
        if (menu == null) {
            // The menu is initialised only on first use or after dismiss.
            initMenu(mainActivity);
        }
        // The isShowing check keeps repeated show calls from showing an open menu again.
        if (!menu.isShowing()) {
            menu.show();
        }
    }

    //触摸屏幕事件，转发给悬浮菜单
    public static void onScreenTouched(){
        // The window wrapper stays installed after dismiss, so touches can arrive while menu is
        // null.
        if(menu!=null){
            menu.onScreenTouch();
        }
    }

    /**
     * Each method is fired by exactly one item: close, customer or pay.
     */
    public interface FloatMenuCallback {
        void onCloseClick();
        void onCustomerClick();
        void onPayClick();
    }

}

/*
 * Shows a fixed-width list of account and sign-in options that can't be cancelled, and turns a tap
 * on a section row into the matching listener callback. The caller's list is copied at
 * construction. In onCreate the adapter is built over that copy, and the click handler reads the
 * same copy by position, so a row's position always points at the data shown for it. The exit
 * button is the only way out: it dismisses, then reports onClose.
 */
package com.sdk.game.sdk.ui;

import app.core.ImmersiveModeHelper;

import app.sdk.util.DisplayUtils;

import app.sdk.util.ResourceUtils;

import sdk.account.adapter.AccountListAdapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.game.sdk.model.AccountListModel;

import java.util.ArrayList;
import java.util.List;

public class AccountListDialog extends Dialog {

    private List<AccountListModel> accounts = new ArrayList<>();
    private RecyclerView recyclerView;
    private Context context;
    private AccountListAdapter adapter;
    private LayoutInflater inflater;
    private AccountListListener listener;

    public AccountListDialog(Context context, int themeResId, List<AccountListModel> accounts, AccountListListener listener) {
        super(context, themeResId);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // addAll copies the element references into the dialog's own list, so later changes to the
        // caller's list don't reach the dialog; a null list throws here.
        this.accounts.addAll(accounts);
    }

    /**
     * Looks up the named style resource at run time and uses its id as the dialog theme.
     */
    public static AccountListDialog create(Context context, List<AccountListModel> accounts, AccountListListener listener) {
        return new AccountListDialog(context, ResourceUtils.getStyleId(context, "xmsdk_activity_floater_style"), accounts, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(inflater.inflate(ResourceUtils.getLayoutId(context, "xmsdk_account_list"), null));
        //初始化显示位置，宽度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the smaller of the screen width and 400dp. For a 1080px-wide screen where
        // 400dp comes to 1200px, min=1080 and dp=1200, so the dialog spans 1080px; on a wider
        // screen it stops at 400dp.
        int min = DisplayUtils.getScreenWidth(getContext());
        int dp = DisplayUtils.dpToPx(getContext(), 400);
        lp.width = min > dp ? dp : min;
        getWindow().setAttributes(lp);

        recyclerView = findViewById(ResourceUtils.getViewId(context, "ry"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AccountListAdapter(getContext(), accounts);
        adapter.setListener(new AccountListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only section rows dispatch; taps on any other item type are ignored, and with no
                // listener a tap does nothing. Account rows also pass their stored account string,
                // while the other login types call their own no-argument method.
                if (accounts.get(position).getItemType() == AccountListAdapter.AccountItemType.ITEM_TYPE_SECTION) {
                    if (listener != null) {
                        switch (accounts.get(position).getType()) {
                            case Facebook:
                                listener.onFacebookClick();
                                break;
                            case Google:
                                listener.onGoogleClick();
                                break;
                            case Guest:
                                listener.onGuestClick();
                                break;
                            case Account:
                                listener.onAccountClick(accounts.get(position).getAccount());
                                break;
                            case Naver:
                                listener.onNaverClick();
                                break;
                            case Apple:
                                listener.onAppleClick();
                                break;
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The dialog is dismissed before onClose is reported.
        findViewById(ResourceUtils.getViewId(context, "exit")).setOnClickListener(view -> {
            AccountListDialog.this.dismiss();
            if (listener != null)
                listener.onClose();
        });
        // Back presses and outside touches are both ignored, which leaves the exit button as the
        // only close path inside this class.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (null != window) {
            // The window is added while unfocusable so that showing it doesn't bring the system
            // bars back. After the immersive flags are set on the decor view, focus is restored so
            // taps and keys reach the dialog.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        ImmersiveModeHelper.hideSystemUi(getWindow().getDecorView());
        if (null != window) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public interface AccountListListener {
        void onFacebookClick();

        void onGoogleClick();

        void onGuestClick();

        void onAppleClick();

        void onNaverClick();

        void onAccountClick(String account);

        void onClose();
    }
}

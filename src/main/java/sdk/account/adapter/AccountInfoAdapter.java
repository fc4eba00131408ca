/*
 * Shows a list of AccountListModel entries as two kinds of row: title rows with the account, and
 * item rows with server, level and role. Each position's view type is the ordinal of the model's
 * item type. onCreateViewHolder maps that number back to a holder class, and onBindViewHolder then
 * tells the holders apart with instanceof. The adapter holds the list it was given, so changes to
 * that list need a notify call before they show.
 */
package sdk.account.adapter;

import app.sdk.util.ResourceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.game.sdk.model.AccountListModel;

import java.util.List;

public class AccountInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AccountListModel> accounts = null;
    public AccountInfoAdapter(Context context, List<AccountListModel> accounts) {
        this.context = context;
        this.accounts = accounts;
    }



    @Override
    public int getItemCount() {
        // A null list fails here, and an empty list shows no rows.
        return accounts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This ordinal, such as 0 or 1, is the itemType that onCreateViewHolder receives.
        return accounts.get(position).getItemType().ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The holder class decides which fields are bound, so it must match the class that
        // onCreateViewHolder chose for this position's type.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).title.setText(accounts.get(i).getAccount());
        } else {
            ((ItemViewHolder) holder).server.setText(accounts.get(i).getServer());
            ((ItemViewHolder) holder).level.setText(accounts.get(i).getLevel());
            ((ItemViewHolder) holder).role.setText(accounts.get(i).getRole());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only ITEM_TYPE_ITEM's ordinal (1) gets the item layout, and every other value, 0
        // included, gets the title layout.
        if (itemType == ListItemType.ITEM_TYPE_ITEM.ordinal()) {
            holder = new ItemViewHolder(inflater.inflate(ResourceUtils.getLayoutId(viewGroup.getContext(), "xmsdk_account_info_list_item"), viewGroup, false));
        } else {
            holder = new TitleViewHolder(inflater.inflate(ResourceUtils.getLayoutId(viewGroup.getContext(), "xmsdk_account_info_list_item_title"), viewGroup, false));
        }
        return holder;

    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title = null;
        public TitleViewHolder(View view) {
            super(view);
            // Views are found through resource names resolved at run time, so the inflated layouts
            // must hold views with these names.
            title = view.findViewById(ResourceUtils.getViewId(view.getContext(), "t"));
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView server = null;
        public TextView level = null;
        public TextView role = null;
        public ItemViewHolder(View view) {
            super(view);
            server = view.findViewById(ResourceUtils.getViewId(view.getContext(), "server"));
            level = view.findViewById(ResourceUtils.getViewId(view.getContext(), "level"));
            role = view.findViewById(ResourceUtils.getViewId(view.getContext(), "role"));
        }
    }

    public enum ListItemType {
        ITEM_TYPE_SECTION, ITEM_TYPE_ITEM
    }
}

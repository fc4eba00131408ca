/*
 * Shows account rows of two kinds: action rows with the account name, a button and an optional
 * divider, and server rows with server, level and role. Each position's view type is the ordinal
 * of the model's item type. onCreateViewHolder maps that ordinal back to a holder class, and
 * onBindViewHolder picks fields with instanceof. Button taps reach the listener set through
 * setListener as the row's adapter position.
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

public class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AccountListModel> accounts = null;

    public AccountListAdapter(Context context, List<AccountListModel> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    /**
     * The listener is read at tap time, so it can be set or replaced after holders exist, and
     * while it is null, taps do nothing.
     */
    OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal returned here is the itemType passed to onCreateViewHolder.
        return accounts.get(position).getItemType().ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // When isShowLine is false the divider is INVISIBLE, not GONE, so the row keeps the
        // divider's space.
        if (holder instanceof ActionViewHolder) {
            ((ActionViewHolder) holder).title.setText(accounts.get(i).getAccount());
            ((ActionViewHolder) holder).divider.setVisibility(accounts.get(i).isShowLine()?View.VISIBLE:View.INVISIBLE);
        } else {
            ((ServerViewHolder) holder).server.setText(accounts.get(i).getServer());
            ((ServerViewHolder) holder).level.setText(accounts.get(i).getLevel());
            ((ServerViewHolder) holder).role.setText(accounts.get(i).getRole());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only ITEM_TYPE_ITEM's ordinal (1) yields a server row, and any other value, such as 0,
        // yields an action row.
        if (itemType == AccountItemType.ITEM_TYPE_ITEM.ordinal()) {
            holder = new ServerViewHolder(inflater.inflate(ResourceUtils.getLayoutId(viewGroup.getContext(), "xmsdk_account_list_item"), viewGroup, false));
        } else {
            holder = new ActionViewHolder(inflater.inflate(ResourceUtils.getLayoutId(viewGroup.getContext(), "xmsdk_account_list_item_title"), viewGroup, false));
        }
        return holder;

    }

    public static class ServerViewHolder extends RecyclerView.ViewHolder {
        public TextView server = null;
        public TextView level = null;
        public TextView role = null;

        public ServerViewHolder(View view) {
            super(view);
            server = view.findViewById(ResourceUtils.getViewId(view.getContext(), "server"));
            level = view.findViewById(ResourceUtils.getViewId(view.getContext(), "level"));
            role = view.findViewById(ResourceUtils.getViewId(view.getContext(), "role"));
        }

    }

    /**
     * This class is not static, so its click handler can read the adapter's listener field.
     */
    public class ActionViewHolder extends RecyclerView.ViewHolder {
        public TextView title = null;
        public TextView button = null;
        public View divider = null;

        public ActionViewHolder(View view) {
            super(view);
            title = view.findViewById(ResourceUtils.getViewId(view.getContext(), "t"));
            button = view.findViewById(ResourceUtils.getViewId(view.getContext(), "btn"));
            divider = view.findViewById(ResourceUtils.getViewId(view.getContext(), "line"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {

                        // The position is read when the tap happens, so it follows moves, and it
                        // can be RecyclerView.NO_POSITION (-1) while a layout change is pending.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }


    public enum AccountItemType {
        ITEM_TYPE_SECTION, ITEM_TYPE_ITEM
    }

    /**
     * The ordinals follow declaration order, with Google as 0 through Account as 5.
     */
    public enum LoginType {
        Google,
        Apple,
        Naver,
        Facebook,
        Guest,
        Account
    }
}

/*
 * Shows the menu items as rows inflated from item_menu, each with its icon and title. A tapped row
 * is reported by the item's own integer id, not by its position, through the listener given at
 * construction. The list is stored by reference, so the adapter must be notified after the list
 * changes.
 */
package app.tv.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.playonxtream.R;
import com.xtreampro.xtreamproiptv.models.MenuItemModel;

import app.tv.main.interfaces.listeners.OnItemClickListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * A click hands the item's menu id to the listener.
 */
public final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<MenuItemModel> items;
    private final OnItemClickListener listener;

    public MenuAdapter(@NotNull Context context, @NotNull ArrayList<MenuItemModel> items, @NotNull OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // One anonymous holder type serves every row, whatever the viewType. The child views are
        // looked up by id at bind time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_menu, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        final MenuItemModel item = this.items.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.iv_icon)).setImageDrawable(item.getIcon());
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        // The click listener is set again on every bind, so a recycled view reports the item it
        // now shows, which is the captured item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                MenuAdapter.this.listener.onItemClick(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

}

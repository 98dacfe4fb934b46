/*
 * Feeds a ListView with rows built from a list of Item objects, reusing recycled row views through
 * a ViewHolder kept in each view's tag. Each row shows the item's icon unless screenID is SETTING,
 * its value or else its title, and a section header chosen by its header type. The list is stored
 * by reference, so callers change it in place and then call notifyDataSetChanged.
 */
package org.zendatia.lectures.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import org.zendatia.lectures.R;
import org.zendatia.lectures.model.Item;

public class ItemAdapter extends BaseAdapter {

    /**
     * screenID value that hides the icon on every row.
     */
    public static final int SETTING = 1;

    Context context;
    LayoutInflater layoutInflater;
    List<Item> items;

    /**
     * Public and read on each getView call; it starts at 0, and any value other than SETTING shows
     * icons.
     */
    public int screenID;

    public ItemAdapter(Context context, List<Item> items) {
        this.items = items;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored in the tag; otherwise the holder saved by an earlier inflation is reused.
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }  else {
            holder = (ViewHolder) convertView.getTag();
        }

        Item item = items.get(position);
        switch (screenID) {
            case SETTING:
                // Visibility is set in both branches because a recycled row may still carry
                // another row's state.
                holder.icon.setVisibility(View.GONE);
                break;
            default:
                holder.icon.setImageResource(item.getIcon());
                holder.icon.setVisibility(View.VISIBLE);
                break;
        }

        // A non-null value wins over the title; an item whose value is null shows its title
        // instead.
        if(item.getValue() == null){
            holder.title.setText(item.getTitle());
        } else{
            holder.title.setText(item.getValue());
        }

        // Header types 1 to 4 show a labelled header; any other type hides it, which also resets a
        // recycled row that had one.
        switch (item.getHeaderType()) {
            case 1:
                holder.titleHeader.setVisibility(View.VISIBLE);
                holder.titleHeader.setText(R.string.title);
                break;
            case 2:
                holder.titleHeader.setVisibility(View.VISIBLE);
                holder.titleHeader.setText(R.string.artist);
                break;
            case 3:
                holder.titleHeader.setVisibility(View.VISIBLE);
                holder.titleHeader.setText(R.string.tag);
                break;
            case 4:
                holder.titleHeader.setVisibility(View.VISIBLE);
                holder.titleHeader.setText(R.string.category);
                break;
            default:
                holder.titleHeader.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.title_header)
        TextView titleHeader;

        /**
         * Fills the three bound fields from the row view through the generated binder.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

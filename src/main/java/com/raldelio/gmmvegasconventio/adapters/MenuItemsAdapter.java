/*
 * Fills a menu list from MenuItem objects, one row with an icon and a title each. Account items
 * also show an extra line and prefer their own bitmap over the icon resource. Every other item
 * hides the extra line. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.raldelio.gmmvegasconventio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuItemsAdapter extends ArrayAdapter<MenuItem> {

    /**
     * Fixed at construction; count, items and rows all come from it.
     */
    private List<MenuItem> listItems;
    private int layoutId;
    private Context context;

    public MenuItemsAdapter(Context context, int layoutId, ArrayList<MenuItem> data) {
        super(context, layoutId, data);
        this.context = context;
        this.layoutId = layoutId;
        this.listItems = data;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(layoutId, null);

            holder.imgItem = (ImageView) convertView
                    .findViewById(R.id.img_menu_item);

            holder.txtItem = (TextView) convertView
                    .findViewById(R.id.txt_menu_item);

            holder.txtExtra = (TextView) convertView
                    .findViewById(R.id.txt_menu_extra);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuItem item = listItems.get(position);
        holder.item = item;
        holder.txtItem.setText(item.getItem_name());

        // Each branch sets both the image and the extra line's visibility, because a recycled row
        // may have shown the other kind of item.
        if (item.getTipo_item() == MenuItem.TIPO_ITEM_CUENTA) {
            // Cuenta: foto de perfil (o icono) y correo
            if (item.getImg() != null) {
                holder.imgItem.setImageBitmap(item.getImg());
            } else {
                // Without a bitmap, an account row falls back to its icon resource.
                holder.imgItem.setImageResource(item.getIc_item());
            }
            holder.txtExtra.setText(item.getExtraInfo());
            holder.txtExtra.setVisibility(View.VISIBLE);
        } else {
            holder.imgItem.setImageResource(item.getIc_item());
            // GONE removes the extra line's space, so plain items render as single-line rows.
            holder.txtExtra.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView imgItem;
        public TextView txtItem;
        public TextView txtExtra;
        public MenuItem item;
    }
}

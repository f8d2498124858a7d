/*
 * Lists notifications with a main text and an extra line, both taken from the Notificacion object,
 * using the fixed row_notificacion layout. getView inflates that layout only when no recycled view
 * is offered. It keeps the two text views in a ViewHolder stored as the view's tag, so later rows
 * reuse them without new lookups.
 */
package com.raldelio.gmmvegasconventio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.model.Notificacion;

import java.util.ArrayList;
import java.util.List;

public class NotificacionItemAdapter extends ArrayAdapter<Notificacion> {

    /**
     * Fixed at construction; getCount, getItem and getView all read it.
     */
    private List<Notificacion> listItems;
    private Context context;

    public NotificacionItemAdapter(Context context, ArrayList<Notificacion> data) {
        super(context, R.layout.row_notificacion, data);
        this.context = context;
        this.listItems = data;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Notificacion getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;

        // A recycled view already holds its ViewHolder, so only new rows need the layout inflated
        // and the views looked up.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.row_notificacion, null);

            holder.txtNotificacion = (TextView) convertView
                    .findViewById(R.id.txt_notificacion);

            holder.txtExtra = (TextView) convertView
                    .findViewById(R.id.txt_notificacion_extra);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Notificacion notificacion = listItems.get(position);
        holder.item = notificacion;
        // Both texts are set on every call, so a recycled row never shows the previous
        // notification's extra line.
        holder.txtNotificacion.setText(notificacion.getText());
        holder.txtExtra.setText(notificacion.getExtra());

        return convertView;
    }

    public static class ViewHolder {
        public TextView txtNotificacion;
        public TextView txtExtra;
        public Notificacion item;
    }
}

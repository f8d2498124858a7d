/*
 * Shows chat messages in one of two row layouts, one for the user's own messages and one for
 * everyone else's. A message counts as one's own when its sender id equals myId. getViewTypeCount
 * and getItemViewType tell the list view to recycle a row only into a position of the same type.
 * Because of that, getView picks the layout only when it inflates a new row and can trust any
 * recycled view. The message list is the caller's own, so new messages appear after the caller
 * notifies the adapter.
 */
package com.raldelio.gmmvegasconventio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.model.Mensaje;

import java.util.ArrayList;

public class MensajesAdapter extends ArrayAdapter<Mensaje> {

    /**
     * View type values must lie between 0 and getViewTypeCount() - 1, which is why they are 0 and
     * 1.
     */
    private static final int TIPO_MIO = 0;
    private static final int TIPO_OTRO = 1;

    // Es la misma lista del que llama: agrega mensajes y notifica
    private ArrayList<Mensaje> listItems;
    private Context context;
    private long myId;

    public MensajesAdapter(Context context, ArrayList<Mensaje> mensajes, long myId) {
        super(context, R.layout.row_mensaje_otro, mensajes);
        this.context = context;
        this.listItems = mensajes;
        this.myId = myId;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Mensaje getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with myId 7, a message from 7 is TIPO_MIO and one from 12 is TIPO_OTRO.
        return (listItems.get(position).getIdFrom() == myId) ? TIPO_MIO : TIPO_OTRO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // A recycled convertView always comes from the same type, so only new rows need this
            // choice.
            if (getItemViewType(position) == TIPO_MIO) {
                // Passing parent with false applies the row's layout parameters from the list
                // without attaching the view; the list view adds it itself.
                convertView = mInflater.inflate(R.layout.row_mensaje_mio, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.row_mensaje_otro, parent, false);
            }

            holder.txtMensaje = (TextView) convertView
                    .findViewById(R.id.txt_mensaje);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtMensaje.setText(listItems.get(position).getMensaje());

        return convertView;
    }

    public static class ViewHolder {
        public TextView txtMensaje;
    }
}

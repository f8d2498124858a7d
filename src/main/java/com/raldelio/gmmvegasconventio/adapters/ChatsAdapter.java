/*
 * Turns a list of Chat objects into rows that show the other party's name, the text of the
 * conversation's last message and a fixed placeholder picture. getView inflates a row only when no
 * recycled view is offered. It caches the row's child views in a ViewHolder stored as the view's
 * tag, so recycled rows skip the lookups. Count, items and rows all read listItems, which setItems
 * can replace.
 */
package com.raldelio.gmmvegasconventio.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.model.Chat;
import com.raldelio.gmmvegasconventio.model.Mensaje;

import java.util.ArrayList;
import java.util.List;

public class ChatsAdapter extends ArrayAdapter<Chat> {

    /**
     * The list that getCount, getItem and getView read; it starts as the list handed to the
     * constructor.
     */
    private List<Chat> listItems;
    private int layoutId;
    private Context context;

    public ChatsAdapter(Context context, int layoutId, ArrayList<Chat> data) {
        super(context, layoutId, data);
        this.context = context;
        this.layoutId = layoutId;
        this.listItems = data;
    }

    /**
     * Swaps the backing list without notifying the list view, so rows change only on the next
     * redraw or notify call.
     */
    public void setItems(List<Chat> items) {
        this.listItems = items;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Chat getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids change when items move.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;

        // A recycled view already carries its ViewHolder in its tag, so the findViewById lookups
        // run once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(layoutId, null);

            holder.txtNombre = (TextView) convertView
                    .findViewById(R.id.txt_nombre_interesado);

            holder.txtMensaje = (TextView) convertView
                    .findViewById(R.id.txt_empresa_interesado);

            holder.imgProfile = (ImageView) convertView
                    .findViewById(R.id.profile_img_interesado);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Chat chat = listItems.get(position);
        holder.item = chat;
        holder.txtNombre.setText(chat.getTo().getNombre());

        // Ultimo mensaje de la conversacion
        ArrayList<Mensaje> mensajes = chat.getMensajes();
        // Each chat needs at least one message: with an empty list, size() - 1 is -1 and get
        // throws.
        holder.txtMensaje.setText(mensajes.get(mensajes.size() - 1).getMensaje());

        // Every row gets the same drawable, because the profile picture is not read from the chat.
        holder.imgProfile.setImageDrawable(ContextCompat
                .getDrawable(context, R.drawable.user_p));

        return convertView;
    }

    public static class ViewHolder {
        public TextView txtNombre;
        public TextView txtMensaje;
        public ImageView imgProfile;
        public Chat item;
    }
}

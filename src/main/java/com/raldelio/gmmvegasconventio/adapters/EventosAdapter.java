/*
 * Turns a list of Evento objects into rows with the time, the event name and the speakers' names
 * joined into one line. A detail icon is visible only for events with at least one speaker.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag, and getNombres builds
 * the speaker text.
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
import com.raldelio.gmmvegasconventio.model.Evento;
import com.raldelio.gmmvegasconventio.model.Usuario;

import java.util.ArrayList;
import java.util.List;

public class EventosAdapter extends ArrayAdapter<Evento> {

    /**
     * Fixed at construction; count, items and rows all come from it.
     */
    private List<Evento> listItems;
    private int layoutId;
    private Context context;

    public EventosAdapter(Context context, int layoutId, ArrayList<Evento> data) {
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
    public Evento getItem(int position) {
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

            holder.txtHora = (TextView) convertView
                    .findViewById(R.id.txt_hora_evento);

            holder.txtNombre = (TextView) convertView
                    .findViewById(R.id.txt_nombre_evento);

            holder.txtPonente = (TextView) convertView
                    .findViewById(R.id.txt_ponente_evento);

            holder.imgDetalle = (ImageView) convertView
                    .findViewById(R.id.img_detalle_evento);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Evento evento = listItems.get(position);
        holder.item = evento;
        holder.txtHora.setText(evento.getHora());
        holder.txtNombre.setText(evento.getNombreEvento());
        // getPonenteList() must not be null: both getNombres and the isEmpty check below
        // dereference it.
        holder.txtPonente.setText(getNombres(evento.getPonenteList()));

        // Solo los eventos con ponente abren el detalle
        if (evento.getPonenteList().isEmpty()) {
            // Both branches set the visibility, because a recycled row keeps the state it had for
            // its previous event. INVISIBLE keeps the icon's space, so the texts do not shift
            // between rows.
            holder.imgDetalle.setVisibility(View.INVISIBLE);
        } else {
            holder.imgDetalle.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Joins the non-null names with " & ", adding the separator only once text exists. For
     * example, [A, null, B] gives "A & B", [A] gives "A", and an empty list gives "".
     */
    private String getNombres(List<Usuario> ponentes) {
        String ret = "";
        for (Usuario us : ponentes) {
            if (us.getNombre() != null) {
                if (!ret.equals(""))
                    ret += " & ";
                ret += us.getNombre();
            }
        }
        return ret;
    }

    public static class ViewHolder {
        public TextView txtHora;
        public TextView txtNombre;
        public TextView txtPonente;
        public ImageView imgDetalle;
        public Evento item;
    }
}

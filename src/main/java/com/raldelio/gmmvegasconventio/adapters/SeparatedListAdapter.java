/*
 * Flattens several section adapters into one list in which each section adds a header row followed
 * by its own rows. Every position-based method walks the sections in order, treats each one as
 * count + 1 rows, and subtracts that size until the position falls inside a section. Headers share
 * view type 0, and each section's own types are shifted past those of the earlier sections.
 */
package com.raldelio.gmmvegasconventio.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista por secciones: cada seccion es una fila de encabezado (la letra)
 * seguida de las filas de su adapter.
 */
public class SeparatedListAdapter extends BaseAdapter {

    private static final int TIPO_ENCABEZADO = 0;

    private Context context;
    private List<String> encabezados = new ArrayList<String>();
    private List<Adapter> secciones = new ArrayList<Adapter>();

    // Cuando una seccion cambia (p. ej. llega un logo) se redibuja la lista
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public SeparatedListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sections appear in the order added. The observer registered here forwards a change in any
     * one section as a change of the whole list.
     */
    public void addSection(String header, Adapter adapter) {
        encabezados.add(header);
        secciones.add(adapter);
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : secciones) {
            // The +1 counts the section's header row, so sections of 2 and 3 items give 7 rows.
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (int i = 0; i < secciones.size(); i++) {
            Adapter adapter = secciones.get(i);
            int size = adapter.getCount() + 1;
            // With sections of 2 and 3 items, position 4 is neither 0 nor below 3, so it becomes 1
            // in the second section and maps to that section's item 0.
            if (position == 0) {
                return encabezados.get(i);
            }
            if (position < size) {
                return adapter.getItem(position - 1);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Starts at 1 for the shared header type, then adds the type count of each section.
        int total = 1;
        for (Adapter adapter : secciones) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int tipo = 1;
        for (Adapter adapter : secciones) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return TIPO_ENCABEZADO;
            }
            if (position < size) {
                // tipo is 1 plus the type counts of all earlier sections. If the first section has
                // 2 types, the second section's type 0 becomes 3.
                return tipo + adapter.getItemViewType(position - 1);
            }
            position -= size;
            tipo += adapter.getViewTypeCount();
        }
        // A position past the last row yields -1.
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are the only disabled rows, so they cannot be clicked.
        return getItemViewType(position) != TIPO_ENCABEZADO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < secciones.size(); i++) {
            Adapter adapter = secciones.get(i);
            int size = adapter.getCount() + 1;
            if (position == 0) {
                // A recycled view offered for a header has the header type, so it is a header
                // TextView inflated here earlier.
                TextView header = (TextView) convertView;
                if (header == null) {
                    LayoutInflater mInflater = (LayoutInflater)
                            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    header = (TextView) mInflater.inflate(R.layout.list_header, parent, false);
                }
                header.setText(encabezados.get(i));
                return header;
            }
            if (position < size) {
                // Item rows are drawn by the section's own adapter, with the position made local
                // to that section.
                return adapter.getView(position - 1, convertView, parent);
            }
            position -= size;
        }
        return null;
    }
}

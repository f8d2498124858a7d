/*
 * Lists companies with their name, line of business and a logo downloaded by URL. getView shows a
 * cached logo when there is one; otherwise it shows a placeholder and starts getImgLogo once per
 * URL. Each request gets its own main-looper Handler, which stores the bitmap in the logos map and
 * calls notifyDataSetChanged. getView then runs again and finds the logo. The map is the only
 * state shared between getView and the handlers, and both run on the main thread.
 */
package com.raldelio.gmmvegasconventio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.controllers.LoginNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.model.Empresa;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

public class EmpresasAdapter extends ArrayAdapter<Empresa> {

    private static final String TAG = "EmpresasAdapter";

    /**
     * Fixed at construction; count, items and rows all come from it.
     */
    private List<Empresa> listItems;
    private int layoutId;
    private Context context;
    // Logos ya pedidos por url (null mientras no llega o si fallo)
    private HashMap<String, Bitmap> logos = new HashMap<String, Bitmap>();

    public EmpresasAdapter(Context context, int layoutId, List<Empresa> data) {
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
    public Empresa getItem(int position) {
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

            holder.imgLogo = (ImageView) convertView
                    .findViewById(R.id.img_logo_empresa);

            holder.txtNombre = (TextView) convertView
                    .findViewById(R.id.txt_nombre_empresa);

            holder.txtGiro = (TextView) convertView
                    .findViewById(R.id.txt_giro_empresa);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Empresa empresa = listItems.get(position);
        holder.item = empresa;
        holder.txtNombre.setText(empresa.getNombre());
        holder.txtGiro.setText(empresa.getRamo());

        String urlImg = empresa.getImgUrl();
        // Both checks are needed: a URL mapped to null is still pending or has failed, so a bitmap
        // is set only for a completed download.
        if (urlImg != null && logos.get(urlImg) != null) {
            holder.imgLogo.setImageBitmap(logos.get(urlImg));
        } else {
            // The placeholder replaces whatever logo a recycled row was showing for another
            // company.
            holder.imgLogo.setImageDrawable(ContextCompat
                    .getDrawable(context, R.drawable.user_p));
            // Putting null first marks the URL as requested, so later getView calls for it, or for
            // another company with the same URL, start no second download. A failed download also
            // stays null and is never retried.
            if (urlImg != null && !logos.containsKey(urlImg)) {
                logos.put(urlImg, null);
                getImgLogo(urlImg);
            }
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView imgLogo;
        public TextView txtNombre;
        public TextView txtGiro;
        public Empresa item;
    }

    /**
     * Each call builds its own handler that captures urlImg, so the answer is stored under the URL
     * that asked for it even when several downloads overlap.
     */
    public void getImgLogo(final String urlImg) {
        Handler imgLogoHandler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(Message msg) {
                Object result = msg.obj;
                // A null result is ignored, leaving the URL marked as requested and the
                // placeholder in place.
                if (result != null) {
                    if (result instanceof Exception) {
                        if (result instanceof InvocationTargetException) {
                            InvocationTargetException itException = (InvocationTargetException) result;
                            if (itException.getCause() instanceof ServiceCommException) {
                                ServiceCommException cause = (ServiceCommException) itException
                                        .getCause();
                                Log.e(TAG, "Error en logo: " + cause.getMessage());
                            }
                        } else {
                            Log.e(TAG, "Error en logo", (Exception) result);
                        }
                    } else {
                        // Any result that is not an exception is taken to be the bitmap.
                        logos.put(urlImg, (Bitmap) result);
                        // Las filas visibles toman el logo al redibujarse
                        notifyDataSetChanged();
                    }
                }
            }
        };

        LoginNetworkCommunication.getInstance()
                .getImageFacebookAsync(urlImg, imgLogoHandler);
    }
}

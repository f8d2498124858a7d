/*
 * Lists interested users with name, company and a profile picture downloaded by URL. Until the
 * download finishes, a row shows the user's own image resource. getView requests each URL once
 * through getImgJSON. One shared main-looper handler, imgInteresado, receives every answer and
 * reads the URL back from the message to know which cache entry to fill. It then calls
 * notifyDataSetChanged, so visible rows redraw and pick up the bitmap from the imagenes map.
 */
package com.raldelio.gmmvegasconventio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.components.SquareImageView;
import com.raldelio.gmmvegasconventio.controllers.LoginNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.model.Usuario;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InteresadosAdapter extends ArrayAdapter<Usuario> {

    private static final String TAG = "InteresadosAdapter";

    /**
     * Starts as the constructor's list and can be replaced by setItems; getCount, getItem and
     * getView all read it.
     */
    private List<Usuario> listItems;
    private int layoutId;
    private Context context;
    // Imagenes ya pedidas por url (null mientras no llega o si fallo)
    private HashMap<String, Bitmap> imagenes = new HashMap<String, Bitmap>();

    public InteresadosAdapter(Context context, int layoutId, ArrayList<Usuario> data) {
        super(context, layoutId, data);
        this.context = context;
        this.layoutId = layoutId;
        this.listItems = data;
    }

    /**
     * Swaps the backing list without notifying the list view, so rows change only on the next
     * redraw or notify call.
     */
    public void setItems(List<Usuario> items) {
        this.listItems = items;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Usuario getItem(int position) {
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

            holder.txtNombre = (TextView) convertView
                    .findViewById(R.id.txt_nombre_interesado);

            holder.txtEmpresa = (TextView) convertView
                    .findViewById(R.id.txt_empresa_interesado);

            holder.imgProfile = (SquareImageView) convertView
                    .findViewById(R.id.profile_img_interesado);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Usuario usuario = listItems.get(position);
        holder.item = usuario;
        holder.txtNombre.setText(usuario.getNombre());
        holder.txtEmpresa.setText(usuario.getEmpresa());

        String urlImg = usuario.getUrlImg();
        // Only a completed download has a non-null entry; an entry that is present but null is
        // pending or failed and falls through to the fallback image.
        if (urlImg != null && imagenes.get(urlImg) != null) {
            // FIT_CENTER scales the whole downloaded bitmap to fit inside the square view.
            holder.imgProfile.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imgProfile.setImageBitmap(imagenes.get(urlImg));
        } else {
            // The user's resource image also clears whatever picture a recycled row showed for
            // another user.
            holder.imgProfile.setImageResource(usuario.getImageId());
            // Putting null first marks the URL as requested, so no second download starts for it.
            // A failure, or a null bitmap in the answer, leaves it null for good, with no retry.
            if (urlImg != null && !imagenes.containsKey(urlImg)) {
                imagenes.put(urlImg, null);
                getImgJSON(urlImg, holder.imgProfile, position);
            }
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView txtNombre;
        public TextView txtEmpresa;
        public SquareImageView imgProfile;
        public Usuario item;
    }

    /**
     * All requests share this one handler, so it cannot capture a URL. It relies on the answer
     * being an Object[] with the bitmap at index 1 and the URL at index 2.
     */
    private Handler imgInteresado = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            Object result = msg.obj;
            // A null message object is ignored and the URL stays marked as requested.
            if (result != null) {
                if (result instanceof Exception) {
                    if (result instanceof InvocationTargetException) {
                        InvocationTargetException itException = (InvocationTargetException) result;
                        if (itException.getCause() instanceof ServiceCommException) {
                            ServiceCommException cause = (ServiceCommException) itException
                                    .getCause();
                            Log.e(TAG, "Error en imagen: " + cause.getMessage());
                        }
                    } else {
                        Log.e(TAG, "Error en imagen", (Exception) result);
                    }
                } else {
                    Object[] objectBit = (Object[]) result;

                    Bitmap bitmap = (Bitmap) objectBit[1];
                    String url = (String) objectBit[2];

                    // A null bitmap is not stored, so the entry stays null and the row keeps its
                    // fallback image.
                    if (bitmap != null) {
                        imagenes.put(url, bitmap);
                        // Las filas visibles toman la imagen al redibujarse
                        notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * The view and the position go to the network call along with the URL, but this adapter's
     * handler reads only the bitmap and the URL from the answer.
     */
    public void getImgJSON(String urlImg, SquareImageView imgProfile, int position) {
        LoginNetworkCommunication.getInstance()
                .getImagePonentesAsync(urlImg,
                        imgInteresado,
                        imgProfile,
                        position);
    }
}

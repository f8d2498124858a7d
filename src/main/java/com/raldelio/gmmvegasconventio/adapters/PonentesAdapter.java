/*
 * Binds a list of Usuario records into rows showing name, company and a profile picture, reusing
 * inflated rows through a ViewHolder kept as the row's tag. A picture is decoded from the
 * ConventionData folder on external storage when a file named by getNomImg exists there. Otherwise
 * the row shows the user_p placeholder and asks LoginNetworkCommunication for getUrlImg, passing
 * the imgPonente handler. That handler runs on the main looper, saves the received bitmap into the
 * same folder, and shows it only if the view still belongs to the requested position.
 */
package com.raldelio.gmmvegasconventio.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class PonentesAdapter extends ArrayAdapter<Usuario> {

    private List<Usuario> listItems;
    private int layoutId;
    private Context context;
    private File sd = Environment.getExternalStorageDirectory();
    /**
     * Local picture store: getView creates it when absent, looks up files by getNomImg in it, and
     * imgPonente writes downloaded pictures into it.
     */
    private File folderName = new File(sd + "/ConventionData");

    /**
     * Shared by every decode in getView; the decoder rounds inSampleSize 5 down to 4, so a
     * 1000x800 file decodes to 250x200.
     */
    final BitmapFactory.Options options = new BitmapFactory.Options();

    public PonentesAdapter(Context context, int layoutId, List<Usuario> data) {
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
    public Usuario getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int calculate = 0;
        File imgFile  = null;

        // Created before any lookup so that the handler's later FileOutputStream has an existing
        // directory to write into.
        if (!folderName.exists()) {
            folderName.mkdirs();
        }
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(layoutId, null);

            holder.txtNombrePonente = (TextView) convertView
                    .findViewById(R.id.txt_nombre_interesado);

            holder.txtEmpresaPonente= (TextView) convertView
                    .findViewById(R.id.txt_empresa_interesado);

            holder.imgProfile = (SquareImageView) convertView
                    .findViewById(R.id.profile_img_interesado);

            holder.item = listItems.get(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        if (convertView != null) {
            holder.item = listItems.get(position);
            // Tags the image view with its current position; the handler compares a download's
            // position with this tag. If the view bound to position 3 is recycled for position 12
            // before the download finishes, the tag reads 12 and the late bitmap for 3 is not
            // shown.
            holder.imgProfile.setTag(position);
            holder.txtNombrePonente.setText(listItems.get(position).getNombre());

            holder.txtEmpresaPonente.setText(listItems.get(position).getEmpresa());

            // With a local name, a cached file wins over the network; without one, the row
            // downloads from the URL or falls back to the placeholder.
            if (listItems.get(position).getNomImg() !=null) {

                if (calculate == 0) {
                    imgFile = new File(folderName, listItems.get(position).getNomImg());
                }

                if (!imgFile.exists()) {
                    if (listItems.get(position).getUrlImg()!=null) {
                        holder.imgProfile.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        getImgJSON(listItems.get(position).getUrlImg(), holder.imgProfile,position);
                    }
                } else {
                    // Downsamples on the UI thread to limit memory per row; the scale is fixed and
                    // does not depend on the view size.
                    options.inSampleSize = 5;
                    Bitmap bmp=BitmapFactory.decodeFile(imgFile.getAbsolutePath(),options);
                    holder.imgProfile.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    holder.imgProfile.setImageBitmap(bmp);
                }
            }
            else {
                if (listItems.get(position).getUrlImg() != null) {
                    holder.imgProfile.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    getImgJSON(listItems.get(position).getUrlImg(), holder.imgProfile, position);
                } else {
                    holder.imgProfile.setImageDrawable(ContextCompat
                            .getDrawable(context, R.drawable.user_p));
                }
            }
        }
        return convertView;
    }

    /**
     * Row view references found once at inflation, so rebinding a recycled row skips findViewById;
     * item holds the Usuario currently bound.
     */
    public static class ViewHolder {
        public TextView txtNombrePonente;
        public TextView txtEmpresaPonente;
        public SquareImageView imgProfile;
        public Usuario item;
    }

    /**
     * Bound to the main looper, so setImageBitmap and the file write run on the UI thread
     * whichever thread posts the message.
     */
    private Handler imgPonente = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}
        };


        // msg.obj is either an Exception, possibly an InvocationTargetException whose cause is a
        // ServiceCommException, which leaves the row on its placeholder, or an Object[] holding
        // view, bitmap, URL and position.
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            if(result != null) {
                if(result instanceof Exception) {
                    if(result instanceof InvocationTargetException) {
                        // Extraemos la causa de la excepcion.
                        InvocationTargetException itException = (InvocationTargetException) result;
                        if(itException.getCause() instanceof ServiceCommException) {
                            ServiceCommException cause = (ServiceCommException) itException
                                    .getCause();
                        }
                    }
                    else if(result instanceof ServiceCommException) {
                        ServiceCommException e = (ServiceCommException) result;

                    }
                }
                else {
                    Object[] objectBit = (Object[])result;

                    SquareImageView sqrImg = (SquareImageView ) objectBit[0];
                    Bitmap bitmap = (Bitmap) objectBit[1];
                    String filename= (String) objectBit[2];
                    // Keeps the text after the last slash, so a URL ending in /fotos/p1.png saves
                    // as p1.png; with no slash, lastIndexOf gives -1 and the whole string is kept.
                    filename= filename.substring(filename.lastIndexOf("/")+1,filename.length());

                    // Saved under the URL's file name, while getView looks files up by getNomImg,
                    // so the saved copy is found on a later bind only when those two names match.
                    File dest = new File(folderName, filename);
                    try {
                        FileOutputStream out = new FileOutputStream(dest);
                        // PNG is lossless, so the quality value 90 is ignored by the encoder.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();

                    } catch (Exception e) {
                        // A failed write is only logged; the bitmap is still shown below.
                        e.printStackTrace();
                    }

                    // La fila pudo reciclarse para otro ponente mientras se descargaba la imagen
                    if (objectBit[3].equals(sqrImg.getTag()))
                        sqrImg.setImageBitmap(bitmap);
                }

            }
        }
    };


    /**
     * Shows the placeholder first so a recycled row does not keep the previous user's picture
     * while the download is pending.
     */
    public void getImgJSON(String urlImg, SquareImageView imgProfile, int position) {
        imgProfile.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_p));
        LoginNetworkCommunication.getInstance()
                .getImagePonentesAsync(urlImg,
                        imgPonente,
                        imgProfile,
                        position);

    }

    /**
     * Returns the largest power of two that keeps both halved dimensions above the request: raw
     * 2000x1500 with 300x300 gives halves 1000x750, the loop goes 1 to 2 to 4, then 250 is not
     * above 300, so it returns 4.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the requested size on both sides is decoded at full size (1).
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) > reqHeight) && ((halfWidth / inSampleSize) > reqWidth)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}

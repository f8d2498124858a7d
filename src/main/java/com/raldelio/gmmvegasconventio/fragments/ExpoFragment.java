/*
 * Shows the expo floor map and, below it, a company list child fragment. The image of the first
 * stored map is fetched asynchronously and handed back on the main thread. A tap on the map reads
 * the pixel color under the finger, matches it against each company's color, and shows a balloon
 * with that company's name and line of business. Tapping the balloon opens the detail fragment for
 * that company on the activity's back stack.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldelio.gmmvegasconventio.ExpoMapBallon;
import com.raldelio.gmmvegasconventio.MainActivity;
import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.controllers.LoginNetworkCommunication;
import com.raldelio.gmmvegasconventio.database.MapQuery;
import com.raldelio.gmmvegasconventio.model.DataInitialization;
import com.raldelio.gmmvegasconventio.model.Empresa;
import com.raldelio.gmmvegasconventio.model.Mapa;
import com.raldelio.gmmvegasconventio.utils.ExpoMapBallonInterface;

import java.util.ArrayList;

public class ExpoFragment extends Fragment implements ExpoMapBallonInterface {

    private RelativeLayout relativeLayoutMapa;
    private ImageView imageViewMapa;
    private Bitmap bitmapMapa;
    private ExpoMapBallon expoMapBallon;
    private Empresa selectedEmpresa;

    /**
     * The arguments are an empty Bundle.
     */
    public static ExpoFragment newInstance() {
        ExpoFragment fragment = new ExpoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ExpoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_expo, container, false);
        relativeLayoutMapa = (RelativeLayout) rootView.findViewById(R.id.relative_layout_expo_mapa);
        imageViewMapa = (ImageView) rootView.findViewById(R.id.imageview_expo_mapa);
        // The listener ignores taps until the map bitmap has arrived.
        imageViewMapa.setOnTouchListener(onTouchListenerMapa);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The casts need the host activity to be MainActivity.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setTitleSection("Area de Expo");
        ((MainActivity) getActivity()).setIconSection(R.drawable.back_icon_section_expo);
        ((MainActivity) getActivity()).setMaxTrans();

        // Al volver de la pila la lista hija sigue en su contenedor
        if (getChildFragmentManager().findFragmentById(R.id.container_empresas) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container_empresas, EmpresasListFragment.newInstance()).commit();
        }

        // Only the first stored map is loaded; with no maps the image view stays empty and taps
        // are ignored.
        ArrayList<Mapa> mapas = new MapQuery(getActivity()).getAllMaps();
        if (mapas.size() > 0) {
            LoginNetworkCommunication.getInstance().getImageMapaAsync(mapas.get(0).getUrlMapa(), mapaHandler);
        }
    }

    /**
     * Bound to the main looper so the image view can be set from this callback. msg.obj is read as
     * an Object[] holding the Bitmap at index 0, and a null obj is only logged.
     */
    private Handler mapaHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                bitmapMapa = (Bitmap) ((Object[]) msg.obj)[0];
                imageViewMapa.setImageBitmap(bitmapMapa);
            } else {
                Log.e("ExpoFragment", "Mapa no disponible");
            }
        }
    };

    private View.OnTouchListener onTouchListenerMapa = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only finger-down events act, and every event is consumed.
            if (event.getAction() != MotionEvent.ACTION_DOWN || bitmapMapa == null) {
                return true;
            }
            // Coordenadas de la vista -> coordenadas del bitmap
            Drawable drawable = imageViewMapa.getDrawable();
            // Padding is removed first because the image matrix maps drawable coordinates into the
            // content area inside the padding.
            float[] punto = {event.getX() - imageViewMapa.getPaddingLeft(), event.getY() - imageViewMapa.getPaddingTop()};
            Matrix inversa = new Matrix();
            imageViewMapa.getImageMatrix().invert(inversa);
            inversa.mapPoints(punto);
            // Drawable-bounds coordinates are scaled to bitmap pixels; bounds 1000 wide on a
            // 2000-pixel bitmap turn 250 into 500.
            int x = (int) (punto[0] * bitmapMapa.getWidth() / drawable.getBounds().width());
            int y = (int) (punto[1] * bitmapMapa.getHeight() / drawable.getBounds().height());

            if (expoMapBallon != null) {
                // Any open balloon is removed on each tap, so a tap outside the map or on an
                // unmatched color just closes it.
                relativeLayoutMapa.removeView(expoMapBallon);
                expoMapBallon = null;
            }
            // getPixel needs coordinates inside the bitmap, so taps in the letterbox area stop
            // here.
            if (x < 0 || y < 0 || x >= bitmapMapa.getWidth() || y >= bitmapMapa.getHeight()) {
                return true;
            }

            int color = bitmapMapa.getPixel(x, y);
            selectedEmpresa = null;
            for (Empresa empresa : DataInitialization.getEmpresas(getActivity())) {
                // The pixel's packed color int is compared with each company's getRGB value, and
                // the first equal one wins.
                if (empresa.getRGB() == color) {
                    selectedEmpresa = empresa;
                    break;
                }
            }
            if (selectedEmpresa != null) {
                // The balloon goes at the tap point in the parent layout's coordinates: the image
                // view's offset plus the touch position inside it.
                showBallon(selectedEmpresa, imageViewMapa.getLeft() + event.getX(), imageViewMapa.getTop() + event.getY());
            }
            return true;
        }
    };

    private void showBallon(Empresa empresa, float x, float y) {
        expoMapBallon = new ExpoMapBallon(getActivity(), this);
        expoMapBallon.setName(empresa.getNombre());
        expoMapBallon.setDescription(empresa.getRamo());
        // The logo is the same drawable for every company.
        expoMapBallon.setLogo(R.drawable.user_p);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) x;
        params.topMargin = (int) y;
        relativeLayoutMapa.addView(expoMapBallon, params);
    }

    @Override
    public void clickedExpoMapBallon() {
        // Uses the company from the tap that showed the current balloon.
        Fragment f = PonenteFragment.newInstance(selectedEmpresa);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        // Replacing the main container and adding the change to the back stack lets Back return to
        // the map.
        fragmentTransaction.replace(R.id.container_fragments, f, "FRAGMENT_PONENTE").addToBackStack(null).commit();
    }
}

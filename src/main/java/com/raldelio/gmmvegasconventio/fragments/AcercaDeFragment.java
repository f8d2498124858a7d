/*
 * Shows the about screen as three collapsible rows; each tap shows or hides a row's text and
 * rotates its arrow. Opening the first row also reveals a map and an overlay image. The map is a
 * child fragment with a marker at fixed coordinates, and the overlay stops the enclosing
 * ScrollView from taking gestures meant for the map. The legal row holds a link whose target comes
 * from BasicNetworkCommunication. The host activity must be MainActivity, since onActivityCreated
 * casts to it to set the title, the icon and a header setting.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.raldelio.gmmvegasconventio.MainActivity;
import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.controllers.BasicNetworkCommunication;

public class AcercaDeFragment extends Fragment implements View.OnClickListener {

    /**
     * An overlay on the map area; its touch listener decides whether this ScrollView may intercept
     * touches.
     */
    ScrollView scrollView;
    ImageView ivAntiScroll;
    /**
     * Used both for the marker and for the initial camera position.
     */
    static final LatLng localizacionLugar = new LatLng(36.111885, -115.19471299999998);

    RelativeLayout rowAmedirh;
    RelativeLayout rowContacto;
    RelativeLayout rowLegales;

    RelativeLayout rlMapa;

    ImageView arrow;
    ImageView arrowAmedirh;
    ImageView arrowContacto;

    TextView txtAmedirh;
    TextView txtContacto;

    TextView txtContactoNumero;
    TextView txtLegales;

    /**
     * Loaded once in onCreateView and shared by all three arrows.
     */
    Animation rotationOpen;
    Animation rotationClose;

    /**
     * The arguments are an empty Bundle; setting one keeps getArguments() non-null.
     */
    public static AcercaDeFragment newInstance() {
        AcercaDeFragment fragment = new AcercaDeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public AcercaDeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fm = getChildFragmentManager();
        SupportMapFragment supportMapFragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");

        // The child manager keeps the map fragment when the view is recreated, so reusing it by
        // tag avoids adding a second map to the same container.
        if (supportMapFragment == null) {
            // create fragment
            supportMapFragment = new SupportMapFragment();

            // add fragment
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.relative_layout_mapa, supportMapFragment, "mapFragment");
            ft.commit();
            // Runs the commit right away rather than on a later pass, so the fragment is attached
            // now.
            fm.executePendingTransactions();
        }

        // The callback fires once the map is ready; it adds one titled marker and centres the
        // camera on it at zoom level 15.
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Changing map type
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                // Showing the venue location in Google Map
                googleMap.addMarker(new MarkerOptions().position(localizacionLugar).title("Wynn Las Vegas"));
                // Zoom in the Google Map
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(localizacionLugar, 15));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_acerca_de,
                container, false);

        rowAmedirh = (RelativeLayout) rootView.findViewById(R.id.container_amedirh);
        rowContacto = (RelativeLayout) rootView.findViewById(R.id.container_contacto);
        rowLegales = (RelativeLayout) rootView.findViewById(R.id.container_legales);

        rlMapa = (RelativeLayout) rootView.findViewById(R.id.relative_layout_mapa);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview_acercade);
        ivAntiScroll = (ImageView) rootView.findViewById(R.id.imageview_antiscroll);
        // DOWN and MOVE tell the ScrollView not to intercept and return false, so this listener
        // does not consume the event. UP lets the ScrollView intercept again. Without this, a
        // vertical drag on the map would scroll the page instead.
        ivAntiScroll.setOnTouchListener( new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    default:
                        return true;
                }
            }
        });

        // The map and overlay start hidden; a tap on the first row shows them along with its text.
        rlMapa.setVisibility(View.GONE);
        ivAntiScroll.setVisibility(View.GONE);

        rowAmedirh.setOnClickListener(this);
        rowContacto.setOnClickListener(this);
        rowLegales.setOnClickListener(this);

        txtAmedirh = (TextView) rootView.findViewById(R.id.txt_amedirh);
        txtAmedirh.setMovementMethod(new ScrollingMovementMethod());
        txtContacto = (TextView) rootView.findViewById(R.id.txt_contacto);
        txtLegales = (TextView) rootView.findViewById(R.id.txt_legales);
        txtContactoNumero = (TextView) rootView.findViewById(R.id.txt_contacto_number);
        // The X placeholder becomes the privacy document URL from getPrivacy, and Html.fromHtml
        // turns the anchor into a clickable span.
        String enlaceAviso = "<a href='X'>Aviso de privacidad</a>";
        enlaceAviso=enlaceAviso.replace("X", getPrivacy());
        txtLegales.setText(Html.fromHtml(enlaceAviso));
        txtLegales.setMovementMethod(new ScrollingMovementMethod());
        // This replaces the scrolling method set just above, so the link method is the one in
        // effect and taps on the legal text open the link.
        txtLegales.setMovementMethod(LinkMovementMethod.getInstance());

        txtContacto.setMovementMethod(LinkMovementMethod.getInstance());
        txtContactoNumero.setMovementMethod(LinkMovementMethod.getInstance());

        arrow = (ImageView) rootView.findViewById(R.id.arrow);
        arrowAmedirh = (ImageView) rootView.findViewById(R.id.arrow_amedirh);
        arrowContacto = (ImageView) rootView.findViewById(R.id.arrow_contacto);

        rotationOpen = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_arrow_anim_open);
        rotationClose = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_arrow_anim_close);


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // These casts throw ClassCastException if the host activity is not MainActivity.
        super.onActivityCreated(savedInstanceState);

        ((MainActivity) getActivity()).setTitleSection("Acerca de");
        ((MainActivity) getActivity()).setIconSection(R.drawable.acercalbl_gmm);
        ((MainActivity) getActivity()).setMaxTrans();

    }
    @Override
    public void onClick(View v) {
        // Each row toggles on its own text's visibility: GONE becomes VISIBLE with the open
        // rotation, and VISIBLE becomes GONE with the close rotation. A text set to INVISIBLE
        // matches neither branch, so the tap does nothing.
        if(v == rowAmedirh){
            if(txtAmedirh.getVisibility() == View.GONE){
                txtAmedirh.setVisibility(View.VISIBLE);
                arrowAmedirh.startAnimation(rotationOpen);

                // The map and its touch overlay follow the first row's state.
                rlMapa.setVisibility(View.VISIBLE);
                ivAntiScroll.setVisibility(View.VISIBLE);


            }else if(txtAmedirh.getVisibility() == View.VISIBLE){
                txtAmedirh.setVisibility(View.GONE);
                arrowAmedirh.startAnimation(rotationClose);

                rlMapa.setVisibility(View.GONE);
                ivAntiScroll.setVisibility(View.GONE);


            }

        }else if(v == rowContacto){
            if(txtContacto.getVisibility() == View.GONE){

                txtContacto.setVisibility(View.VISIBLE);
                // The number line is shown and hidden together with the contact text.
                txtContactoNumero.setVisibility(View.VISIBLE);
                arrowContacto.startAnimation(rotationOpen);

            }else if(txtContacto.getVisibility() == View.VISIBLE){
                txtContacto.setVisibility(View.GONE);
                txtContactoNumero.setVisibility(View.GONE);
                arrowContacto.startAnimation(rotationClose);
            }
        }
        else if(v == rowLegales){
            if(txtLegales.getVisibility() == View.GONE){

                txtLegales.setVisibility(View.VISIBLE);
                arrow.startAnimation(rotationOpen);

            }else if(txtLegales.getVisibility() == View.VISIBLE){
                txtLegales.setVisibility(View.GONE);
                arrow.startAnimation(rotationClose);
            }
        }else if(v == txtContacto){}
    }
    /**
     * Passes the privacy PDF path to BasicNetworkCommunication.retrievePreparedURL and returns its
     * result, which becomes the legal link's href.
     */
    public String getPrivacy(){
        return BasicNetworkCommunication.retrievePreparedURL("assets/gmm_2016/aviso_de_privacidad.pdf");
    }
}

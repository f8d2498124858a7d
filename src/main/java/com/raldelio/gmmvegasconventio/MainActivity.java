/*
 * Main screen of the convention app. It hosts a navigation drawer whose items swap fragments into
 * one container, and it starts a server fetch of the event information whose result comes back
 * through getScheduleHandler. That handler either stores the server JSON (deleteInfoDB, then
 * getInfoJsonAssets), falls back to a null insert when no convention id is saved, or shows the
 * agenda already stored. openFirstPrograma then picks the first fragment: the notifications list
 * when the launching intent carried a "message" extra, otherwise the agenda. The shared "AmhCon"
 * preferences hold the session token, the convention id and the saved version name that the other
 * methods read and write.
 */
package com.raldelio.gmmvegasconventio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.raldelio.gmmvegasconventio.adapters.MenuItemsAdapter;
import com.raldelio.gmmvegasconventio.com.namanNewStand.ScrollTabHolder;
import com.raldelio.gmmvegasconventio.com.namanNewStand.ScrollTabHolderFragment;
import com.raldelio.gmmvegasconventio.controllers.InfoNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.RegistrationIntentService;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.database.ActivityQuery;
import com.raldelio.gmmvegasconventio.database.JsonAssets;
import com.raldelio.gmmvegasconventio.fragments.AcercaDeFragment;
import com.raldelio.gmmvegasconventio.fragments.ExpoFragment;
import com.raldelio.gmmvegasconventio.fragments.NetworkingChatsFragment;
import com.raldelio.gmmvegasconventio.fragments.NetworkingFragment;
import com.raldelio.gmmvegasconventio.fragments.NetworkingParticipantesFragment;
import com.raldelio.gmmvegasconventio.fragments.NotificationFragment;
import com.raldelio.gmmvegasconventio.fragments.PerfilFragment;
import com.raldelio.gmmvegasconventio.fragments.ProgramaPagerFragment;
import com.raldelio.gmmvegasconventio.model.MenuItem;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ScrollTabHolder so the agenda fragments can report scrolling, and implements the
 * networking fragment listeners so they can reach NetworkingFragment through this activity.
 */
public class MainActivity extends ActionBarActivity implements ScrollTabHolder, View.OnClickListener, NetworkingParticipantesFragment.OnFragmentInteractionListener, NetworkingChatsFragment.OnFragmentInteractionListener {


    /**
     * Request code passed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Set in onResume and cleared in onPause, so it is non-null only while this activity is in the
     * foreground.
     */
    public static MainActivity instance = null;
    /**
     * Overwritten from the "id" preference in onCreate and again after each JSON insert in
     * getInfoJsonAssets.
     */
    public static int idConvencion = 5;
    /**
     * Error code of a ServiceCommException whose message is shown to the user in the connection
     * error dialog.
     */
    private static final int errorCodeExists = 200;
    private MenuItemsAdapter adapter;
    private ListView navList;
    /**
     * Blocking dialog shown in onCreate; the handler and getInfoJsonAssets dismiss it once loading
     * is settled.
     */
    ProgressDialog progress;
    private DrawerLayout drawer;
    private ImageView btnMenu;
    private RelativeLayout relativeMenu, menuLayout;
    private TextView txtTitle, txtNotificationBadge, txtNotificationNewMessage;
    private ImageView imgSection;
    private RelativeLayout layoutNewMessage;
    private int iconSection;
    private String titleSection;
    private ArrayList<MenuItem> data;
    private boolean initialServerUpdate = false;
    View header, secondHeader, sectionIcon, fragmentView, sectionView;
    /**
     * Negated header heights used as lower clamps for the translations; onScroll uses
     * mMinHeaderTranslation2.
     */
    private int mMinHeaderHeight, mMinHeaderTranslation, mMinHeaderTranslation2, mMinHeaderTranslation3;
    /**
     * Counts openFirstPrograma calls, so the agenda is placed automatically only on the first
     * call.
     */
    private int cont;
    ProgressDialog progressDialog;
    /**
     * "message" extra from the launching intent; while it is non-null, openFirstPrograma opens the
     * notifications list instead of the agenda, and then clears it.
     */
    private String msg;
    /**
     * Kept so getAssistants and getChats can forward to the networking fragment once it has been
     * opened from the menu.
     */
    private NetworkingFragment netFragment = null;

    /**
     * Manejador de informacion del Schedule
     */
    private Handler getScheduleHandler = new Handler(Looper.getMainLooper()) {

        // Button listener that does nothing, so the error dialog's positive button only closes it.
        final DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };


        // Runs on the main looper. msg.obj is either an Exception, null, or a payload whose
        // toString() is the server JSON. Each branch ends with progress closed if it is showing,
        // and progressDialog is dismissed after all branches.
        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            Log.e("Result  ", "" + result);
            AlertDialog.Builder adBuilderConnectionError = new AlertDialog.Builder(MainActivity.this);
            adBuilderConnectionError.setTitle("Error de conexion");
            adBuilderConnectionError.setPositiveButton(android.R.string.yes, diOclNothing);
            adBuilderConnectionError.setIcon(android.R.drawable.ic_dialog_alert);

            if (result != null) {
                if (result instanceof Exception) {
                    // The id reads as -1 only when the "id" preference was never stored (the
                    // default in getConvencionId), so with no cached convention the schedule is
                    // cleared and getInfoJsonAssets runs with null instead of server JSON.
                    if ((getConvencionId() + "").equals("-1")) {
                        deleteInfoDB();
                        getInfoJsonAssets(null);
                    } else {
                        // A convention is already stored, so the existing agenda is shown despite
                        // the failed fetch.
                        openFirstPrograma();
                        if (progress.isShowing())
                            progress.dismiss();
                    }

                    // The network layer may wrap its ServiceCommException inside an
                    // InvocationTargetException, so the cause is unwrapped before checking the
                    // error code.
                    if (result instanceof InvocationTargetException) {
                        InvocationTargetException itException = (InvocationTargetException) result;
                        if (itException.getCause() instanceof ServiceCommException) {
                            ServiceCommException scException = (ServiceCommException) itException.getCause();
                            if (scException.getErrorCode() == errorCodeExists) {
                                adBuilderConnectionError.setMessage(scException.getMessage());
                                adBuilderConnectionError.show();
                            }
                            Toast.makeText(MainActivity.this, "Sin Conexión", Toast.LENGTH_LONG).show();
                        }
                        if (progress.isShowing())
                            progress.dismiss();
                    } else if (result instanceof ServiceCommException) {
                        ServiceCommException scException = (ServiceCommException) result;

                        if (scException.getErrorCode() == errorCodeExists) {
                            adBuilderConnectionError.setMessage(scException.getMessage());
                            adBuilderConnectionError.show();
                        }

                        Toast.makeText(MainActivity.this, "Algun error ", Toast.LENGTH_LONG).show();
                        if (progress.isShowing())
                            progress.dismiss();
                    } else {
                        Toast.makeText(MainActivity.this, "Algun error grave", Toast.LENGTH_LONG).show();
                        if (progress.isShowing())
                            progress.dismiss();
                    }
                } else {
                    // Successful fetch: the stored schedule is deleted first, then the server JSON
                    // is inserted. Both steps are posted to this looper in that order, so the
                    // delete runs before the insert.
                    try {
                        deleteInfoDB();
                        getInfoJsonAssets(result.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Error al traer informacion del servidor.", Toast.LENGTH_LONG).show();
                        finish();
                        if (progress.isShowing())
                            progress.dismiss();
                    }
                }
            } else {
                Toast.makeText(MainActivity.this, "Error del servidor", Toast.LENGTH_LONG).show();
                if (progress.isShowing())
                    progress.dismiss();
            }
            // Always dismissed here, whichever branch ran; getUpdatedInfoServer created it before
            // starting the request.
            progressDialog.dismiss();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        msg = getIntent().getStringExtra("message");
        actualizacionMethod();


        idConvencion = getConvencionId();
        registerPushes();


        // mMinHeaderHeight is reused as scratch for three dimensions and ends up holding the last
        // one read.
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mMinHeaderTranslation = -mMinHeaderHeight;


        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_heighta);
        mMinHeaderTranslation2 = -mMinHeaderHeight;


        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_heightn);
        mMinHeaderTranslation3 = -mMinHeaderHeight;


        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Actualizando información del evento, por favor espere...");
        progress.setCancelable(false);
        progress.show();

        Log.e("onCreate", "Update");
        getUpdatedInfoServer();
        secondHeader = findViewById(R.id.container_menu);
        sectionIcon = findViewById(R.id.section_icon);
        fragmentView = findViewById(R.id.container_fragments);
        sectionView = findViewById(R.id.relative_menu);


        data = new ArrayList<MenuItem>();
        // The profile entry must stay at index 0, because updateProfileMenuItem replaces index 0.
        data.add(getProfileMenuItem());


        // The drawer passes list positions to selectMenuItem, not these ids. Position 1 is Agenda,
        // 2 Acerca de, 3 Perfil and 4 Mensajes.
        MenuItem item = new MenuItem();
        item.setId(1);
        item.setIc_item(R.drawable.ic_ponentes);
        item.setItem_name("Agenda");
        item.setTipo_item(MenuItem.TIPO_ITEM_STD);
        data.add(item);


        item = new MenuItem();
        item.setId(4);
        item.setIc_item(R.drawable.ic_ponentes);
        item.setItem_name("Acerca de");
        item.setTipo_item(MenuItem.TIPO_ITEM_STD);
        data.add(item);

        item = new MenuItem();
        item.setId(4);
        item.setIc_item(R.drawable.ic_ponentes);
        item.setItem_name("Perfil");
        item.setTipo_item(MenuItem.TIPO_ITEM_STD);
        data.add(item);


        item = new MenuItem();
        item.setId(9);
        item.setIc_item(R.drawable.ic_ponentes);
        item.setItem_name("Mensajes");
        item.setTipo_item(MenuItem.TIPO_ITEM_STD);
        data.add(item);


        adapter = new MenuItemsAdapter(this, R.layout.row_menu_item, data);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
        txtTitle = (TextView) findViewById(R.id.titulo_seccion);
        imgSection = (ImageView) findViewById(R.id.section_icon);
        layoutNewMessage = (RelativeLayout) findViewById(R.id.layout_new_message);
        txtNotificationNewMessage = (TextView) findViewById(R.id.txt_notification_new_message);

        navList = (ListView) findViewById(R.id.list_menu);
        navList.setAdapter(adapter);
        // Each tap goes to selectMenuItem with the tapped position and then closes the drawer.
        navList.setOnItemClickListener(new DrawerItemClickListener());


        RelativeLayout closeSession = (RelativeLayout) findViewById(R.id.close_session);
        closeSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("CerrarSesion", "Cerrar sesion");
                sendAnalytics("Cerrar Sesión");
                cerrarSesion();
            }
        });
        btnMenu = (ImageView) findViewById(R.id.menu_btn);
        relativeMenu = (RelativeLayout) findViewById(R.id.relative_menu);
        btnMenu.setOnClickListener(this);
        relativeMenu.setOnClickListener(this);

        // Built here, connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }


    /**
     * May be called from any thread; the work is posted to the UI thread. The banner fades in over
     * 0–1000 ms, then fades out from 2500 ms to 5000 ms. Fill-after keeps it at alpha 0 once the
     * animation ends. A fresh server fetch follows so the new message's data is loaded.
     */
    public void updateBadge(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                fadeIn.setDuration(1000);

                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setInterpolator(new AccelerateInterpolator());
                fadeOut.setStartOffset(2500);
                fadeOut.setDuration(2500);

                // false lets each child animation keep its own interpolator instead of sharing
                // one.
                AnimationSet animation = new AnimationSet(false);
                animation.addAnimation(fadeIn);
                animation.addAnimation(fadeOut);
                animation.setFillAfter(true);

                txtNotificationNewMessage.setText(message);
                layoutNewMessage.startAnimation(animation);

                Log.e("Notificacion", "Entro");
                getUpdatedInfoServer();
            }
        });

    }


    /**
     * Builds the account entry from the "perfil" preferences. Missing values default to empty
     * text. The picture is decoded only if the stored path points to an existing file; otherwise
     * the image is null.
     */
    private MenuItem getProfileMenuItem() {
        // Recuperando información almacenada
        SharedPreferences sp = getSharedPreferences("perfil", Context.MODE_PRIVATE);
        String sNombre = sp.getString("nombre", "");
        String sEmail = sp.getString("email", "");
        String sRutaImagen = sp.getString("imagen", "");

        File imgFile = new File(sRutaImagen);
        MenuItem menuItemProfile = new MenuItem();
        menuItemProfile.setId(0);
        menuItemProfile.setIc_item(R.drawable.ic_participants);
        menuItemProfile.setItem_name(sNombre);
        menuItemProfile.setExtraInfo(sEmail);
        menuItemProfile.setImg(imgFile.exists() ? BitmapFactory.decodeFile(imgFile.getAbsolutePath()) : null);

        menuItemProfile.setTipo_item(MenuItem.TIPO_ITEM_CUENTA);

        return menuItemProfile;
    }

    /**
     * Call after the stored profile changes; it rebuilds entry 0 and redraws the list.
     */
    public void updateProfileMenuItem() {
        data.set(0, getProfileMenuItem());
        adapter.notifyDataSetChanged();
    }


    /**
     * Sends one screen view under the given name with a tracker created for each call; any
     * exception is printed and ignored.
     */
    private void sendAnalytics(String seccion) {
        try {
            Log.e("GOOGLE ANALYTIC", "google");
            // Get a Tracker
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = analytics.newTracker(getString(R.string.analitics));
            tracker.setScreenName(seccion);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an event with value 1 and then a screen view. Unlike sendAnalytics, exceptions are not
     * caught here.
     */
    public void sendAnalyticsEvent(String seccion, String category, String action) {
        // Get a Tracker
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        Tracker tracker = analytics.newTracker(getString(R.string.analitics));
        tracker.setScreenName(seccion);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel("").setValue(1).build());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Sends a fixed UX/Open/submit event under the given screen name.
     */
    private void sendAnalyticsEmpresaPonente(String titulo, String screen) {
        // Get a Tracker
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        Tracker tracker = analytics.newTracker(getString(R.string.analitics));
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("Open").setLabel("submit").build());
    }


    /**
     * The id is stored as a string; with no saved value it returns -1. A stored non-numeric value
     * makes parseInt throw NumberFormatException.
     */
    private int getConvencionId() {
        int ret = 0;
        SharedPreferences settings;
        settings = getSharedPreferences("AmhCon",
                Context.MODE_PRIVATE);
        ret = Integer.parseInt(settings.getString("id", "-1"));
        return ret;
    }


    /**
     * Any previous dialog is dismissed before a new one is created, so overlapping refreshes leave
     * only one visible. The response arrives asynchronously in getScheduleHandler with the current
     * session token. This runs from onCreate, onRestart, updateBadge and the Agenda menu item.
     */
    private void getUpdatedInfoServer() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Actualizando información del evento, por favor espere...");
        progressDialog.setCancelable(false);

        progressDialog.show();

        InfoNetworkCommunication.getInstance().getInformationEvent(getScheduleHandler, getTokenShared());
    }


    /**
     * Toggles the drawer when the clicked view is relativeMenu.
     */
    @Override
    public void onClick(View v) {
        if (v == relativeMenu) {
            if (drawer.isDrawerOpen(menuLayout)) {
                drawer.closeDrawer(menuLayout);

            } else {
                drawer.openDrawer(menuLayout);

            }
        }
    }


    /**
     * Returns the stored session token; cerrarSesion writes an empty one.
     */
    public String getTokenShared() {
        String ret = "";
        SharedPreferences settings;
        settings = getSharedPreferences("AmhCon",
                Context.MODE_PRIVATE);
        ret = settings.getString("token", "");
        return ret;
    }


    /**
     * The click listener for ListView in the navigation drawer
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            selectMenuItem(pos);
            drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }
            });
            drawer.closeDrawer(menuLayout);
        }
    }


    /**
     * Maps a drawer position to a fragment and tag. A non-null fragment replaces the container and
     * is added to the back stack, so Back returns to the previous section. Positions 5 and 6 start
     * another activity or log out, and position 8 only logs analytics; these return null and leave
     * the container unchanged.
     */
    private Fragment selectMenuItem(int pos) {
        getSupportFragmentManager().beginTransaction();
        Fragment f = null;
        String tag = "";

        Log.e("Agenda", pos + "");

        switch (pos) {
            case 0:
                f = PerfilFragment.newInstance();
                tag = "FRAGMENT_EXPO";
                sendAnalytics("Perfil");
                break;
            case 1:
                // Agenda also starts a server refresh. The refresh's handler later calls
                // openFirstPrograma, but cont is already at least 1 by then, so it does not
                // replace this fragment again unless a message is pending.
                getUpdatedInfoServer();
                f = ProgramaPagerFragment.newInstance("5", "6", "7", "8", "9");
                ((ScrollTabHolderFragment) f).setScrollTabHolder(this);
                sendAnalytics("Agenda");
                tag = "FRAGMENT_PROGRAMA";
                break;

            case 2:
                f = AcercaDeFragment.newInstance();
                tag = "FRAGMENT_ACERCADE";
                sendAnalytics("Acerca De");
                break;
            case 3:
                f = PerfilFragment.newInstance();
                tag = "FRAGMENT_EXPO";
                sendAnalytics("Perfil");
                break;
            case 4:
                f = NotificationFragment.newInstance();
                tag = "Notificacion";
                sendAnalytics("Mensajes");
                break;
            case 5:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("URL", "\n" +
                        " https://es.surveymonkey.com/r/gmm_2016");
                startActivity(intent);
                break;
            case 6:
                Log.e("CerrarSesion", "Cerrar sesion");
                sendAnalytics("Cerrar Sesión");
                cerrarSesion();
                break;
            case 7:
                netFragment = NetworkingFragment.newInstance("Evento 1", " Evento 2");
                f = netFragment;
                tag = "FRAGMENT_NETWORK";
                sendAnalytics("Networking");
                break;
            case 8:
                tag = "FRAGMENT_FOTO";
                sendAnalytics("Fotografias");
                break;

            case 9:
                f = ExpoFragment.newInstance();
                tag = "FRAGMENT_EXPO";
                sendAnalytics("Area de Expo");
                break;

            default:
                break;
        }

        if (f != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container_fragments, f, tag).addToBackStack(null).commit();
        }
        return f;
    }


    /**
     * Clears the stored token, then opens the login screen with CLEAR_TOP and finishes, so Back
     * cannot return here.
     */
    private void cerrarSesion() {

        new ActivityQuery(this);
        saveTokenSP("");

        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(Activity.RESULT_OK);
        startActivity(intent);
        finish();
    }



    private void saveTokenSP(String token) {
        SharedPreferences sharedPreferences;
        sharedPreferences= getSharedPreferences("AmhCon",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        // commit writes synchronously, so the cleared token is on disk before the login screen
        // starts.
        editor.commit();
    }


    public String getTitleSection() {
        return titleSection;
    }

    /**
     * Updates the stored title and the header text together; it must run on the UI thread.
     */
    public void setTitleSection(String titleSection) {
        this.titleSection = titleSection;
        txtTitle.setText(titleSection);
    }

    public int getIconSection() {
        return iconSection;
    }

    public void setIconSection(int iconSection) {
        this.iconSection = iconSection;
        imgSection.setImageResource(iconSection);
    }

    /**
     * Returns false only when content.convencion.id is present, is not the text "null", and equals
     * the stored id. For example, with stored id 5, id "5" gives false and id "7" gives true. A
     * missing "content" or "convencion" object throws JSONException.
     */
    private boolean validateUpdate(String jsonObject) throws JSONException {

        boolean needsUpdate = true;
        JSONObject main = new JSONObject(jsonObject);
        JSONObject content = main.getJSONObject("content");
        JSONObject convencion = content.getJSONObject("convencion");

        if (convencion.has("id") && !convencion.getString("id").equalsIgnoreCase("null")) {

            String con = convencion.getString("id");

            if (con.equals(getConvencionId() + "")) {

                needsUpdate = false;
            }
        }
        return needsUpdate;
    }

    /**
     * Called from the main-looper handler, so the delete is posted to that looper with no delay
     * and runs after the current message finishes. Any exception from the delete is printed only.
     */
    private void deleteInfoDB() {
        progress.dismiss();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityQuery aq = new ActivityQuery(MainActivity.this);
                    aq.deleteSchedule();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0L);
    }

    /**
     * The insert is posted to the main looper and runs after any delete already posted.
     * openFirstPrograma runs right away, before the posted insert. jsonServer is null on the
     * no-convention fallback path and is passed to insertJson unchanged.
     */
    private void getInfoJsonAssets(final String jsonServer) {
        new JsonAssets(MainActivity.this);
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                JsonAssets json = new JsonAssets(getApplication());

                @Override
                public void run() {

                    try {
                        json.insertJson(jsonServer);
                        // Re-read after the insert, which may have stored a new convention id.
                        idConvencion = getConvencionId();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Error al traer informacion del servidor.", Toast.LENGTH_LONG).show();
                    }
                }
            }, 0L);
            openFirstPrograma();
            if (jsonServer == null) {
                progress.dismiss();
            } else {
                progress.dismiss();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progress.dismiss();
        }
    }

    /**
     * Does nothing until the networking fragment has been opened from the menu.
     */
    @Override
    public void getAssistants() {
        if (netFragment != null)
            netFragment.getAssistants();

    }

    @Override
    public void getChats() {
        netFragment.getChats();
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {

    }

    /**
     * Moves the header views up with the scroll but never past the clamp. For example, with
     * mMinHeaderTranslation2 = -120, scrollY 50 gives -50 and scrollY 300 gives max(-300, -120) =
     * -120, so the header stops there.
     */
    @Override
    public void onScroll(ScrollView view, int l, int t, int oldl, int oldt, int headerHeight) {

        secondHeader.setTranslationY(Math.max(-view.getScrollY(), mMinHeaderTranslation2));
        sectionIcon.setTranslationY(Math.max(-view.getScrollY(), mMinHeaderTranslation2));
        sectionView.setTranslationY(Math.max(-view.getScrollY(), mMinHeaderTranslation2));

    }

    /**
     * Pops the most recent section while one is on the back stack; otherwise closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            finish();
        else
            getSupportFragmentManager().popBackStack();
    }

    /**
     * The fragment must be a ScrollTabHolderFragment; any other type throws ClassCastException on
     * the cast.
     */
    public void attachListener(Fragment fragment) {
        ((ScrollTabHolderFragment) fragment).setScrollTabHolder(this);
    }

    public void setMaxTrans() {
    }

    /**
     * First call with a pending message: notifications open (cont = 1) and msg is cleared. First
     * call without one: the agenda is placed. From the second call on (cont = 2 or more), nothing
     * changes unless a message is pending.
     */
    public void openFirstPrograma() {
        cont++;
        new Handler();
        if (msg != null) {

            selectMenuItem(4);

            msg = null;

        } else {
            if (cont < 2) {
                Fragment f = ProgramaPagerFragment.newInstance("5", "6", "7", "8","9");
                ((ScrollTabHolderFragment) f).setScrollTabHolder(MainActivity.this);
                sendAnalytics("Agenda");
                String tag = "FRAGMENT_PROGRAMA";
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Not added to the back stack, so Back from this first agenda finishes the
                // activity. commitAllowingStateLoss avoids an exception if the handler runs after
                // the state has been saved.
                fragmentManager.beginTransaction().replace(R.id.container_fragments, f, tag).commitAllowingStateLoss();
            }
        }
    }


    /**
     * The saved "verCode" defaults to "1.8", so a fresh install or a saved "1.8" deletes the three
     * ponente images in ConventionData on external storage. It then saves the installed
     * versionName, so later launches skip this unless that name is itself "1.8". If the version
     * name cannot be read, nothing is saved and the cleanup repeats on the next launch.
     */
    public void actualizacionMethod() {
        String version = getVersionSP();
        String verActual = null;

        try {
            verActual = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.e("Version Actual ", verActual);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        if (version.equals("1.8")) {
            try {

                File sd = Environment.getExternalStorageDirectory();
                File folderName = new File(sd + "/ConventionData");

                File fotoPonente = new File(folderName, "Foto-Ponente_Uno.png");
                fotoPonente.delete();
                fotoPonente = new File(folderName, "Foto-Ponente_Dos.jpg");
                fotoPonente.delete();
                fotoPonente = new File(folderName, "Foto-Ponente_Tres.png");
                fotoPonente.delete();


                if (verActual != null) {
                    saveVerCodeSP(verActual);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    private void saveVerCodeSP(String verActual) {
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("AmhCon",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("verCode", verActual);
        editor.commit();
    }

    public String getVersionSP() {
        String ret = "";
        SharedPreferences settings;
        settings = getSharedPreferences("AmhCon",
                Context.MODE_PRIVATE);

        ret = settings.getString("verCode", "1.8");

        return ret;
    }


    /**
     * Registration runs only while the "tokenServer" flag in the default preferences is false and
     * Play services is available.
     */
    private void registerPushes() {
        Log.e("RegisterPusher", "Register Pusher");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean sentToken = sharedPreferences.getBoolean("tokenServer", false);

        if (!sentToken) {
            if (checkPlayServices()) {
                Log.e("REgistrationIntent", "Registration");
                // Start IntentService to register this application with GCM.
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            }
        } else {
            Log.e("MyGcmListenerService", "MyGcmListenerService");
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        // Also returns false when a recovery dialog is shown. On a device that cannot be
        // recovered, the activity is finished.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("MainActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * Refreshes the event data each time the activity returns from the stopped state.
     */
    @Override
    protected void onRestart() {
        Log.e("onRestart", "Update");
        getUpdatedInfoServer();
        super.onRestart();

    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;

    }

    @Override
    public void onPause() {
        super.onPause();
        instance = null;


    }


    /**
     * App Indexing client used in onStart and onStop.
     */
    private GoogleApiClient client;

    /**
     * The client is connected before the view action starts; onStop ends the same action before
     * disconnecting.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.raldelio.gmmvegasconventio/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.raldelio.gmmvegasconventio/http/host/path")
        );
        // The action must be ended while the client is still connected, so end comes before
        // disconnect.
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
}

/*
 * Hosts a two-page pager holding a participants list and a chats list. Each page is filled by a
 * request through the ChatNetworkCommunication singleton, whose reply arrives as a Message on a
 * main-thread Handler. Tab taps and page swipes both end in onPageSelected, which sets the
 * subtitle, fires that page's request and enlarges that page's tab. onCreateView binds the views
 * before onActivityCreated builds the child fragments and adapter, and both run before onResume,
 * which requests the chats. A participants reply either opens a support chat with the first listed
 * user or reveals the tabs and the pager.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelio.gmmvegasconventio.MainActivity;
import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.adapters.SectionsAdapter;
import com.raldelio.gmmvegasconventio.controllers.ChatNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.model.Usuario;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class NetworkingFragment extends Fragment implements View.OnClickListener{
    private String TAG = "NetworkingFragment";
    /**
     * Cached session token. Null means it has not been read yet; getTokenShared fills it once.
     */
    private String token = null;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Code compared against ServiceCommException error codes in both handlers.
     */
    private static final int errorCodeExists = 200;
    private String mParam1;
    private String mParam2;
    private SectionsAdapter sectionsAdapter;
    protected ViewPager pager;
    private TextView subtituloSection;
    private TextView btnParticipantes;
    private TextView btnChats;
    /**
     * These grow flags record which tab button currently sits at 110% scale, so the next growView
     * can shrink it back. They change only when an animation ends.
     */
    private boolean isPonentesGrow;
    private boolean isParticipantesGrow;
    private boolean isChatsGrow=false;
    /**
     * Created in onActivityCreated and written by the handlers on each successful reply.
     */
    private NetworkingParticipantesFragment fragmentPart;
    private NetworkingChatsFragment fragmentChat;
    private LinearLayout linearTabs;
    /**
     * Both tab clicks and swipes arrive here. Position 0 is participants and position 1 is chats,
     * matching the mapping used in onClick.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageSelected(int position) {

            switch(position){
            case 0:{

                subtituloSection.setText("Participantes");
                getAssistants();
                growView(btnParticipantes);
                break;
            }
            case 1:{
                subtituloSection.setText("Chat");
                getChats();
                growView(btnChats);
                break;
            }

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Receives the outcome of the assistants request on the main thread. msg.obj is an exception,
     * a JSONObject on success, or null.
     */
    private Handler getAssistantsHandler = new Handler(Looper.getMainLooper()){
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        };
        @Override
        public void handleMessage(Message msg){
            Object result = msg.obj;
            // The fragment may be detached by the time the reply arrives. Without an activity,
            // neither Toasts nor preferences can be used, so the reply is dropped.
            if(getActivity()==null)
                return;
            if(result!=null){
                Log.e("Result  ", result.toString()+"");
                // Only a ServiceCommException, whether direct or the cause of an
                // InvocationTargetException, produces the "Sin Conexion." Toast. Other exceptions
                // are only logged above.
                if(result instanceof Exception){
                    if(result instanceof InvocationTargetException){
                        InvocationTargetException itException = (InvocationTargetException)result;
                        if(itException.getCause() instanceof ServiceCommException){
                            ServiceCommException scException = (ServiceCommException)itException.getCause();
                            int errorCode = scException.getErrorCode();
                            if(errorCode == errorCodeExists){

                            }
                            Toast.makeText(getActivity(), "Sin Conexion.", Toast.LENGTH_LONG).show();
                        }
                    }else if(result instanceof ServiceCommException){
                        ServiceCommException scException = (ServiceCommException) result;
                        int errorCode = scException.getErrorCode();
                        if(errorCode == errorCodeExists){

                        }
                        Toast.makeText(getActivity(), "Sin Conexion.", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Log.e("ELLE", "EXITO");
                    try{
                        // Fills the static partStatic first, because the check below reads its
                        // first entry.
                        fragmentPart.setParticipantes((JSONObject) result);
                        // The logged-in user's email comes from the "perfil" preferences. A
                        // missing email gives "", which no real address matches.
                        SharedPreferences prefs = getActivity().getSharedPreferences("perfil", Context.MODE_PRIVATE);
                        String email = prefs.getString("email", "");
                        // If the first participant is someone other than the user, the support
                        // chat opens at once. For example, stored "ana@x" with a first entry of
                        // "soporte@x" and id 12 opens ChatSupportFragment with "12" and that name.
                        // An empty list, or the user listed first, shows the tab bar and pager
                        // instead.
                        if(!NetworkingParticipantesFragment.partStatic.isEmpty() && !NetworkingParticipantesFragment.partStatic.get(0).getMail().equals(email)) {
                            Usuario iniciaChat = NetworkingParticipantesFragment.partStatic.get(0);
                            Fragment f = ChatSupportFragment.newInstance(iniciaChat.getId() + "", iniciaChat.getNombre());
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            // Replaces the whole section container and adds the change to the back
                            // stack, so Back returns here. The zero animations make the switch
                            // immediate.
                            fragmentManager.beginTransaction()
                                .setCustomAnimations(0, 0)
                                .replace(R.id.container_fragments, f, "Chat")
                                .addToBackStack(null)
                                .commit();
                        }else{
                            linearTabs.setVisibility(View.VISIBLE);
                            pager.setVisibility(View.VISIBLE);
                        }
                        fragmentPart.setParticipantes((JSONObject) result);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }else{
                Toast.makeText(getActivity(), "Error del servidor", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Handles the all-chats request the same way as getAssistantsHandler. Here a direct
     * ServiceCommException shows no Toast, and success only passes the JSON to the chats page.
     */
    private Handler getChatsHandler = new Handler(Looper.getMainLooper()){
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        };
        @Override
        public void handleMessage(Message msg){
            Object result = msg.obj;
            if(getActivity()==null)
                return;
            if(result!=null){
                Log.e("Result Chat  ", result.toString()+"");
                if(result instanceof Exception){
                    if(result instanceof InvocationTargetException){
                        InvocationTargetException itException = (InvocationTargetException)result;
                        if(itException.getCause() instanceof ServiceCommException){
                            ServiceCommException scException = (ServiceCommException)itException.getCause();
                            int errorCode = scException.getErrorCode();
                            if(errorCode == errorCodeExists){

                            }
                            Toast.makeText(getActivity(), "Error al traer chats", Toast.LENGTH_LONG).show();
                        }
                    }else if(result instanceof ServiceCommException){
                        ServiceCommException scException = (ServiceCommException) result;
                        int errorCode = scException.getErrorCode();
                        if(errorCode == errorCodeExists){

                        }
                    }
                }else{
                    Log.e("ELLE", "EXITO");
                    try{
                        fragmentChat.setChats((JSONObject)result);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }else{
                Toast.makeText(getActivity(), "Error del servidor", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NetworkingFragment.
     */
    public static NetworkingFragment newInstance(String param1, String param2) {
        NetworkingFragment fragment = new NetworkingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public NetworkingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity)getActivity()).setTitleSection("Chat de Soporte");
        ((MainActivity)getActivity()).setIconSection(R.drawable.back_icon_section_networking);
        ((MainActivity)getActivity()).setMaxTrans();
        // Fresh page fragments are created on each onActivityCreated and given to an adapter on
        // the child fragment manager, so the pages live inside this fragment's lifecycle.
        fragmentPart=NetworkingParticipantesFragment.newInstance();
        fragmentChat=NetworkingChatsFragment.newInstance();
        sectionsAdapter = new SectionsAdapter(getResources(), this.getChildFragmentManager(),fragmentPart,fragmentChat);
        pager.setAdapter(sectionsAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(0);
        // The subtitle stays blank until a page selection sets it.
        subtituloSection.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_networking, container, false);
        // These views must be bound here because onActivityCreated, which runs afterwards, uses
        // pager, subtituloSection and the tab buttons.
        pager=(ViewPager)rootView.findViewById(R.id.section_container);
        subtituloSection=(TextView)rootView.findViewById(R.id.txt_titulo_seccion);
        btnParticipantes=(TextView)rootView.findViewById(R.id.btn_participantes);
        btnChats=(TextView)rootView.findViewById(R.id.btn_chats);
        btnParticipantes.setOnClickListener(this);

        btnChats.setOnClickListener(this);
        linearTabs=(LinearLayout)rootView.findViewById(R.id.container_controls);

        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refreshes the chat list each time the fragment resumes. fragmentChat already exists
        // because onActivityCreated runs before onResume.
        getChats();
    }

    /**
     * Scales the view to 110% around its centre over 50 ms and keeps it enlarged afterwards. On
     * start it shrinks whichever tab is flagged as grown; on end it flags the target, so the flags
     * follow the enlarged tab once the 50 ms pass.
     */
    public void growView(final View viewToAnimate){
        final NetworkingFragment self = this;
        ScaleAnimation grow = new ScaleAnimation(1.0f, 1.10f, 1.0f,1.10f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        grow.setDuration(50);
        grow.setFillAfter(true);
        grow.setFillEnabled(true);
        grow.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

                if(self.isPonentesGrow){
                }
                if(self.isParticipantesGrow){
                    shrinkView(btnParticipantes);
                }
                if(self.isChatsGrow){
                    shrinkView(btnChats);
                }

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                if(viewToAnimate== btnParticipantes){
                    isParticipantesGrow = true;
                }
                if(viewToAnimate== btnChats){
                    isChatsGrow =true;
                }
            }
        });
        viewToAnimate.startAnimation(grow);
    }
    public void shrinkView(final View viewToAnimate){
        // Reverses growView's scale. The 50 ms start offset makes it begin as a concurrent 50 ms
        // grow finishes, and on end it clears the view's flag.
        ScaleAnimation shrink = new ScaleAnimation(1.10f, 1.0f, 1.10f,1.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        shrink.setDuration(50);
        shrink.setStartOffset(50);

        shrink.setFillAfter(true);
        shrink.setFillEnabled(true);
        shrink.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {


            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if(viewToAnimate==btnParticipantes){
                    isParticipantesGrow =false;
                }
                if(viewToAnimate==btnChats){
                    isChatsGrow =false;
                }

            }
        });
        viewToAnimate.startAnimation(shrink);
    }

    /**
     * Maps menu view ids to pages. btn_ponentes and btn_participantes both select page 0.
     */
    public void onClickOpcionMenu(View v){
        int idView = v.getId();


        switch(idView){
            case R.id.btn_ponentes:{
                pager.setCurrentItem(0);
                break;
            }
            case R.id.btn_participantes:{
                pager.setCurrentItem(0);
                break;
            }
            case R.id.btn_chats:{
                pager.setCurrentItem(1);
                break;
            }

        }
    }

    /**
     * The tab buttons are registered in onCreateView. Changing the page triggers onPageSelected,
     * which does the loading and the animation.
     */
    @Override
    public void onClick(View v) {
        if(v==btnParticipantes){
            pager.setCurrentItem(0);
        }else if(v==btnChats){
            pager.setCurrentItem(1);
        }
    }
    /**
     * Reads the token from the "AmhCon" preferences on the first call and caches it. A missing
     * token becomes "", and later changes to the stored token are not seen by this instance.
     */
    public String getTokenShared() {
        if(token == null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("AmhCon", Context.MODE_PRIVATE);
            token = prefs.getString("token", "");
        }
        return token;
    }

    /**
     * Asynchronous; the reply is delivered to getAssistantsHandler.
     */
    public void getAssistants(){
        ChatNetworkCommunication.getInstance().getAssistantsChat(getTokenShared(), getAssistantsHandler);
    }

    /**
     * Asynchronous; the reply is delivered to getChatsHandler.
     */
    public void getChats(){
        ChatNetworkCommunication.getInstance().getAllChats(getTokenShared(), getChatsHandler);
    }
}

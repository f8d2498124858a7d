/*
 * Shows the user's chat list as one row per conversation partner and keeps it current by polling
 * the server. The host activity, reached through OnFragmentInteractionListener, asks for the first
 * batch and hands the server JSON to setChats. Later batches come from a background thread that
 * calls ChatNetworkCommunication every two seconds; each reply arrives on a main-thread Handler
 * and goes to transformConversation. Both paths merge the locally stored conversations with the
 * server messages into the shared conversaciones list, keeping one Mensaje per user pair, then map
 * each to a Chat for the adapter. onPause stops the polling loop and onResume starts a new thread
 * running the same loop.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelio.gmmvegasconventio.ChatActivity;
import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.adapters.ChatsAdapter;
import com.raldelio.gmmvegasconventio.controllers.ChatNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.database.MessageQuery;
import com.raldelio.gmmvegasconventio.model.Chat;
import com.raldelio.gmmvegasconventio.model.Mensaje;
import com.raldelio.gmmvegasconventio.model.Usuario;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkingChatsFragment extends Fragment {

    /**
     * Created in onActivityCreated; setChats and transformConversation check it for null because a
     * server reply can arrive before it exists.
     */
    private ChatsAdapter adapterChats;
    private ListView listElementosChats;
    /**
     * The host activity, set in onAttach and cleared in onDetach; onCreateView calls it, so the
     * fragment must be attached to an implementing activity first.
     */
    private OnFragmentInteractionListener mListener;
    private TextView alerta;
    /**
     * Session token, read once from shared preferences and then reused by every poll.
     */
    private String token;
    /**
     * Written on the main thread by onPause and onResume and read by the polling thread; volatile
     * makes each change visible to that loop, which exits after its current sleep and request once
     * it sees false.
     */
    private volatile boolean cont = true;
    /**
     * The signed-in user's id from the latest server reply; it stays -1 until the first reply is
     * parsed, and getChat compares against it to decide direction.
     */
    int myID = -1;

    private String TAG = "NetworkingChatsFragment";
    private static final int errorCodeExists = 200;

    /**
     * One Mensaje per conversation: the latest known message between the current user and one
     * other user, in either direction. Rebuilt from scratch on each reply.
     */
    ArrayList<Mensaje> conversaciones = new ArrayList<>();



    public static NetworkingChatsFragment newInstance(){
        NetworkingChatsFragment fragment = new NetworkingChatsFragment();
        return fragment;
    }

    public NetworkingChatsFragment() {
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );


        // Starts empty; rows arrive only through setItems once a reply is parsed.
        final ArrayList<Chat> chats = new ArrayList<>(  );

        // Reading the token here caches it, so later calls from the polling thread return the
        // field without reaching for the activity.
        getTokenShared();





        adapterChats=new ChatsAdapter(getActivity(),R.layout.row_interesados, chats);

        listElementosChats.setAdapter( adapterChats );


        listElementosChats.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
                Intent i=new Intent(getActivity().getApplicationContext(), ChatActivity.class);
                Chat iniciaChat =adapterChats.getItem( position );
                // ChatActivity receives the partner's id as a string, built by concatenating it
                // with an empty string.
                i.putExtra("idDestino", ""+iniciaChat.getTo().getId() );
                i.putExtra("Nombre", iniciaChat.getTo().getNombre());
                startActivity( i );
            }
        } );

    }

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        View rootView = inflater.inflate( R.layout.fragment_chats_list , container , false );

        listElementosChats= (ListView) rootView.findViewById( R.id.list_section_items );
        alerta= (TextView) rootView.findViewById( R.id.txt_alert );
        // Hidden from the start; nothing else in this class shows it.
        alerta.setVisibility( View.GONE );

        // Asks the host for the first batch; the host is expected to answer through setChats.
        mListener.getChats();

        return rootView;
    }


    /**
     * Parses a reply shaped as content.usuario.id plus a content.mensajes array of objects with
     * id, usuario_src_id, usuario_dst_id and texto, then refreshes the list and starts polling.
     * The parsing is the same as in transformConversation.
     */
    public void setChats( JSONObject jChats  ){
        conversaciones = new ArrayList<>();
        try {
            JSONObject raw=jChats.getJSONObject( "content" );
            myID= raw.getJSONObject( "usuario" ).getInt( "id" );
            // Local conversations are added first, so server messages update them rather than
            // adding duplicates.
            conversaciones.addAll( findConversacionBD(myID));
            JSONArray content=raw.getJSONArray( "mensajes" );
            int leng=content.length();
            for (int i = 0; i < leng; i++) {
                JSONObject mensaje=content.getJSONObject( i );
                if(!validar(mensaje)) {
                    // Pairs match in either direction, so a message from 9 to 5 and one from 5 to
                    // 9 land in the same conversation.
                    Mensaje msj = findConversacion(mensaje.getInt( "usuario_src_id" ),mensaje.getInt( "usuario_dst_id" ));
                    if(msj==null){
                        Mensaje inMensaje=new Mensaje();
                        inMensaje.setId( mensaje.getLong( "id" ) );
                        inMensaje.setIdFrom( mensaje.getInt( "usuario_src_id" ) );
                        inMensaje.setIdTo( mensaje.getInt("usuario_dst_id"));
                        inMensaje.setFecha( "" );
                        inMensaje.setHora( "" );
                        inMensaje.setMensaje( mensaje.getString( "texto" ));
                        conversaciones.add( inMensaje );
                    }
                    else{
                        // A later message overwrites the text and the direction: with myID 5, a
                        // stored 5→9 "hola" followed by a server 9→5 "bien" leaves one entry
                        // reading "bien" with from 9 and to 5, which getChat then marks as
                        // received.
                        setTextConversation(mensaje.getString( "texto" ),mensaje.getInt( "usuario_src_id" ),mensaje.getInt( "usuario_dst_id" ));
                    }

                }
            }



        } catch (Exception e) {
            // On a missing key or a wrong type, parsing stops at that message; whatever was merged
            // so far is still turned into chats below.
            e.printStackTrace();
        }


        List<Chat> chats = messageToChats();

        if(adapterChats!=null) {
            adapterChats.setItems(chats);
            adapterChats.notifyDataSetChanged();
        }

        // Starts polling only when no loop is running, so repeated calls do not start a second
        // thread.
        if(!thread.isAlive()){
            thread.start();
        }



    }


    /**
     * Conversations whose partner is not in the participant list yield null from getChat and are
     * left out, so the list can be shorter than conversaciones.
     */
    private List<Chat > messageToChats(){
        List<Chat>chats = new ArrayList<>();
        for(Mensaje msj:conversaciones){
            Chat chat=getChat(msj);
            if(chat != null){
                chats.add(getChat(msj));
            }
        }

        return chats;
    }

    private boolean validar( JSONObject mensaje ) {
        return false;
    }

    /**
     * Rewrites only the first entry whose pair matches in either direction; findConversacion has
     * already shown that one exists.
     */
    private void setTextConversation(String text,int from_id,int to_id){
        int l=conversaciones.size();

        for (int i = 0; i < l; i++) {
            Mensaje msj=conversaciones.get( i );

            if((msj.getIdFrom()==from_id && msj.getIdTo()==to_id)
                    ||(msj.getIdFrom()==to_id && msj.getIdTo()==from_id)){
                conversaciones.get( i ).setMensaje(text);
                conversaciones.get( i ).setIdFrom(from_id);
                conversaciones.get( i ).setIdTo(to_id);
                break;
            }
        }

    }

    private Mensaje findConversacion(int from_id,int to_id){
        int l=conversaciones.size();

        for (int i = 0; i < l; i++) {
            Mensaje msj=conversaciones.get( i );

            if((msj.getIdFrom()==from_id && msj.getIdTo()==to_id)
                    ||(msj.getIdFrom()==to_id && msj.getIdTo()==from_id)){
                return  msj;
            }
        }

        return null;
    }

    /**
     * Reads the stored conversations for the given user through MessageQuery, using the activity
     * as context.
     */
    private ArrayList<Mensaje> findConversacionBD(int meID){

        return new MessageQuery( getActivity() ).getConversations(  meID );

    }


    private Chat getChat(){
        Chat chat=new Chat();
        chat.setIdChat(1234L);
        chat.setReceived(true);


        Usuario from=new Usuario();
        from.setId(123L);
        from.setNombre("Me User");
        from.setEmpresa("Empresa Ejemplo");
        from.setImageId(R.drawable.user_p);
        chat.setFrom(from);

        Usuario to=new Usuario();
        to.setId(123L);
        to.setNombre("Ana Ejemplo Pérez");
        to.setEmpresa("Empresa Ejemplo");
        to.setImageId(R.drawable.user_p);
        chat.setTo( to );

        ArrayList<Mensaje>mensajes=new ArrayList<>();
        Mensaje mensaje=new Mensaje();
        mensaje.setId(4321L);
        mensaje.setIdChat(1234L);
        mensaje.setIdTo( to.getId() );
        mensaje.setIdFrom( from.getId() );
        mensaje.setFecha("25-03-2015");
        mensaje.setHora("19:00:00");
        mensaje.setMensaje("Éste será el primero de muchos mensajes");
        mensajes.add(mensaje);
        chat.setMensajes(mensajes);

        return chat;
    }

    /**
     * Builds one list row from a conversation: the current user as sender with a fixed placeholder
     * name and company, the other party as recipient, and the single Mensaje as the chat's only
     * message. The chat id is the message id.
     */
    private Chat getChat(Mensaje msj){
        Chat chat=new Chat();
        chat.setIdChat(msj.getId());
        // Received when the latest message was addressed to the current user, so the adapter can
        // show direction.
        if(msj.getIdTo()== myID){
            chat.setReceived(true);
        }else {
            chat.setReceived(false);
        }

        Usuario from=new Usuario();
        from.setId(myID);
        from.setNombre("YO");
        from.setEmpresa("MI EMPRESA");
        from.setImageId(R.drawable.user_p);
        chat.setFrom(from);

        Usuario to=new Usuario();
        long idOtro=0;

        // The partner is whichever end of the message is not the current user.
        if(msj.getIdFrom()== myID){
            idOtro=msj.getIdTo();
        }else {
            idOtro=msj.getIdFrom();
        }

        Usuario busca = buscarUsuario(idOtro);

        // Without participant data for the partner there is nothing to show, so the caller drops
        // this conversation.
        if(busca==null)
            return  null;

        to.setId(busca.getId());
        to.setNombre(busca.getNombre());
        to.setEmpresa(busca.getEmpresa());
        to.setImageId(R.drawable.user_p);
        chat.setTo( to );

        ArrayList<Mensaje>mensajes=new ArrayList<>();
        mensajes.add(msj);

        chat.setMensajes(mensajes);

        return chat;
    }

    /**
     * Linear search over the participant list kept statically by NetworkingParticipantesFragment;
     * returns null when no id matches.
     */
    private Usuario buscarUsuario( long id ) {
        for (Usuario usuario: NetworkingParticipantesFragment.partStatic) {
            if(usuario.getId()==id)
                return  usuario;
        }
        return null;
    }


    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
        try {
            mListener = ( OnFragmentInteractionListener ) activity;
        } catch ( ClassCastException e ) {
            // Fails at attach time with a clear message when the host cannot receive getChats.
            throw new ClassCastException( activity.toString()
                    + " must implement OnFragmentInteractionListener" );
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Only ends the loop; the thread finishes after its current sleep and request.
        cont=false;
    }

    @Override
    public void onResume(){
        super.onResume();
        // A true flag means the loop was never stopped, so no new thread is needed.
        if(!cont){
            cont=true;
            // Un hilo terminado no puede iniciarse otra vez: uno nuevo corre el mismo ciclo
            if(!thread.isAlive()){
                thread=new Thread(thread);
                thread.start();
            }
        }
    }


    /**
     * This interface must be implemented by activities that contain this fragment to allow an
     * interaction in this fragment to be communicated to the activity and potentially other
     * fragments contained in that activity. <p>See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"> Communicating
     * with Other Fragments</a> for more information.</p>
     */
    public interface OnFragmentInteractionListener {
        public void getChats();
    }

    /**
     * Polling loop: waits two seconds, then requests all chats with the cached token and
     * getChatsHandler as the callback. Any exception, including an interrupt during sleep, ends
     * the loop silently.
     */
    Thread thread=new Thread(){
        public void run(){
            try {
                while (cont){
                    sleep( 2000 );
                    Log.e( TAG,"get Conversacion Hilo-");
                    ChatNetworkCommunication.getInstance().getAllChats( getTokenShared(), getChatsHandler);
                }
            }catch (Exception e){

            }

        }
    };

    /**
     * Bound to the main looper, so results posted by the network layer are handled on the UI
     * thread, where the adapter may be changed.
     */
    private Handler getChatsHandler=new Handler( Looper.getMainLooper() ) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog , int which ) {
                //Solo se utiliza para que cierre el dialogo
            }
        };

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is a JSONObject on success, an exception on failure, or null.
            Object result = msg.obj;
            Log.e( "Result Chat  ", "" + result );
            // Replies that arrive after the fragment is detached are dropped, since both the
            // toasts and the database query need the activity.
            if (getActivity() == null)
                return;
            if (result != null) {
                // Check if the exception was thrown
                if (result instanceof Exception) {
                    // An InvocationTargetException whose cause is a ServiceCommException gets its
                    // own message; with any other cause no toast is shown.
                    if (result instanceof InvocationTargetException) {
                        InvocationTargetException itException = ( InvocationTargetException ) result;

                        if (itException.getCause() instanceof ServiceCommException) {
                            ServiceCommException scException = ( ServiceCommException ) itException.getCause();
                                    if(scException.getErrorCode()==errorCodeExists){
                                    }

                            Toast.makeText(getActivity(),"Error al traer chats"
                                    , Toast.LENGTH_LONG).show();

                        }
                    } else if (result instanceof ServiceCommException ) {
                        ServiceCommException scException = ( ServiceCommException ) result;
                                 if(scException.getErrorCode()==errorCodeExists){
                                    }

                        Toast.makeText(getActivity(),"Algun error "
                                , Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getActivity(),"Algun error grave"
                                , Toast.LENGTH_LONG).show();

                    }
                } else {
                    Log.e( "ELLE","EXITO");
                    // The success path feeds the polled reply through the same merge as the first
                    // load.
                    transformConversation((JSONObject)result);

                }
            } else {
                // A null result is treated as a server failure.
                Toast.makeText(getActivity(),"Error del servidor"
                        , Toast.LENGTH_LONG).show();
            }



        }
    };


    /**
     * Same parsing and merge as setChats, but it does not touch the polling thread, since it is
     * itself called from the polling cycle.
     */
    public void transformConversation(JSONObject jChats  ){
        conversaciones = new ArrayList<>();
        try {
            JSONObject raw=jChats.getJSONObject( "content" );
            myID= raw.getJSONObject( "usuario" ).getInt( "id" );
            conversaciones.addAll( findConversacionBD(myID));
            JSONArray content=raw.getJSONArray( "mensajes" );
            int leng=content.length();
            for (int i = 0; i < leng; i++) {
                JSONObject mensaje=content.getJSONObject( i );
                if(!validar(mensaje)) {
                    Mensaje msj = findConversacion(mensaje.getInt( "usuario_src_id" ),mensaje.getInt( "usuario_dst_id" ));
                    if(msj==null){
                        Mensaje inMensaje=new Mensaje();
                        inMensaje.setId( mensaje.getLong( "id" ) );
                        inMensaje.setIdFrom( mensaje.getInt( "usuario_src_id" ) );
                        inMensaje.setIdTo( mensaje.getInt("usuario_dst_id"));
                        inMensaje.setFecha( "" );
                        inMensaje.setHora( "" );
                        inMensaje.setMensaje( mensaje.getString( "texto" ));
                        conversaciones.add( inMensaje );
                    }
                    else{
                        setTextConversation(mensaje.getString( "texto" ),mensaje.getInt( "usuario_src_id" ),mensaje.getInt( "usuario_dst_id" ));
                    }

                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }


        List<Chat> chats = messageToChats();

        if(adapterChats!=null) {
            adapterChats.setItems(chats);
            adapterChats.notifyDataSetChanged();
        }
    }

    /**
     * Returns the cached token; the first call reads key "token" from the private "AmhCon"
     * preferences, defaulting to an empty string, and needs the fragment attached.
     */
    public String getTokenShared(){

            if(token==null)
               token= getActivity().getSharedPreferences(
                       "AmhCon", Context.MODE_PRIVATE).getString("token","");


        return token;
    }


}

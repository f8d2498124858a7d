/*
 * Shows the participants list built from a JSON reply and opens a chat with whoever is tapped. The
 * list starts empty in onActivityCreated. onCreateView asks the host activity, through
 * OnFragmentInteractionListener, to fetch the assistants, and the reply later reaches
 * setParticipantes, which rebuilds the static partStatic and refreshes the adapter. partStatic is
 * shared with NetworkingFragment, which reads its first entry.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.ChatActivity;
import com.raldelio.gmmvegasconventio.MainActivity;
import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.adapters.InteresadosAdapter;
import com.raldelio.gmmvegasconventio.model.Usuario;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkingParticipantesFragment extends Fragment {
    public String TAG = "NetworkingParticipantesFragment";
    private OnFragmentInteractionListener mListener;
    private InteresadosAdapter adapterParticipantes;
    private ListView listElementosParticipantes;
    /**
     * Static, so every instance and NetworkingFragment see the latest list. setParticipantes
     * replaces it with a new list instead of clearing it.
     */
    public static List<Usuario> partStatic = new ArrayList<>();
    private TextView alerta;
    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NetworkingParticipantesFragment.
     */
    public static NetworkingParticipantesFragment newInstance() {
        NetworkingParticipantesFragment fragment = new NetworkingParticipantesFragment();

        return fragment;
    }

    public NetworkingParticipantesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<Usuario> participantes = getParticipantes();

        adapterParticipantes = new InteresadosAdapter(getActivity(), R.layout.row_interesados, participantes);
        listElementosParticipantes.setAdapter(adapterParticipantes);

        // Tapping a row starts ChatActivity with the user's id as a string under "idDestino" and
        // the name under "Nombre", then records an analytics event through MainActivity.
        listElementosParticipantes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                Intent i = new Intent(getActivity().getApplicationContext(), ChatActivity.class);
                Usuario iniciaChat = adapterParticipantes.getItem(pos);
                i.putExtra("idDestino", iniciaChat.getId()+"");
                i.putExtra("Nombre", iniciaChat.getNombre());
                startActivity(i);
                ((MainActivity)getActivity()).sendAnalyticsEvent("Chat", "Chats", "Conversaciones Nuevas");
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_participantes_list, container, false);


        listElementosParticipantes=(ListView)rootView.findViewById(R.id.list_section_items);
        alerta=(TextView)rootView.findViewById(R.id.txt_alert);
        alerta.setVisibility(View.GONE);
        // mListener is set by onAttach, which runs before onCreateView. The request's reply
        // arrives later, asynchronously.
        mListener.getAssistants();
        return rootView;
    }

    /**
     * Parses the "content" array into Usuario objects, leaving out any field that is absent or
     * whose string form is "null". For example, {"id":7,"nombre":null,"email":"a@b"} gives id 7,
     * name "", mail "a@b" and empresa "". Any parse error stops the loop, and the entries parsed
     * so far are kept.
     */
    public void setParticipantes (JSONObject jParticipantes){
        partStatic = new ArrayList<>();
        Log.e(TAG, "Llena participantes");
        try{
            JSONArray content = jParticipantes.getJSONArray("content");

            int len = content.length();
            Log.e(TAG, "Participantes" + len);
            for(int i = 0; i<len; i++){
                JSONObject usuario = content.getJSONObject(i);


                Usuario participante = new Usuario();

                String nombre = "";
                String email = "";
                if(usuario.has("id") && !usuario.getString("id").equalsIgnoreCase("null")){
                    participante.setId(usuario.getLong("id"));
                }
                if(usuario.has("nombre")&& !usuario.getString("nombre").equalsIgnoreCase("null")){
                    nombre = nombre + usuario.getString("nombre");
                }
                if(usuario.has("email")&& !usuario.getString("email").equalsIgnoreCase("null")){
                    email = email + usuario.getString("email");
                }
                if(usuario.has("empresa_nombre")&& !usuario.getString("empresa_nombre").equalsIgnoreCase("null")){
                    participante.setEmpresa(usuario.getString("empresa_nombre"));
                }else{
                    participante.setEmpresa("");
                }
                participante.setNombre(nombre);
                participante.setImageId(R.drawable.user_p);
                participante.setMail(email);

                partStatic.add(participante);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // The adapter exists only after onActivityCreated. Earlier calls still fill partStatic,
        // but the visible list is not refreshed.
        if(adapterParticipantes!=null){
            adapterParticipantes.setItems(partStatic);
            adapterParticipantes.notifyDataSetChanged();
        }
    }
    /**
     * The initial list is always empty; rows come only from setParticipantes.
     */
    private ArrayList<Usuario> getParticipantes() {
        ArrayList<Usuario> participantes = new ArrayList<Usuario>();
        return participantes;
    }


    /**
     * Requires the host activity to implement the listener. Any other host fails on attach with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. After a re-attach, onCreateView uses the new activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void getAssistants();
    }
}

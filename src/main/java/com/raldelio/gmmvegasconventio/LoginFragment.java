/*
 * Builds the login screen: a privacy-policy link, an email area that reveals the registration form
 * when clicked, and a button that submits the typed key. User actions are passed to the host
 * activity through IOnLoginFragmentInteractionListener. The host is stored in onAttach and cleared
 * in onDetach, so the click handlers rely on the fragment being attached.
 */
package com.raldelio.gmmvegasconventio;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelio.gmmvegasconventio.controllers.BasicNetworkCommunication;

public class LoginFragment extends Fragment {

    private LinearLayout linearLayoutRegister;
    private RelativeLayout relativeLayoutEmail, relativeLayoutFacebook;
    private RelativeLayout relativeLayoutRegistrar;
    private EditText editTextEmail;

    /**
     * Attaches an empty arguments bundle. onCreate checks for arguments but reads nothing from
     * them.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, for example after a
     * configuration change.
     */
    public LoginFragment() {
        // Required empty public constructor.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are looked up here, so the click listeners below can only use them after
        // onCreateView has run.
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);

        linearLayoutRegister = (LinearLayout) rootView.findViewById(R.id.linear_layout_container_registro);
        relativeLayoutEmail = (RelativeLayout) rootView.findViewById(R.id.relative_layout_email);
        relativeLayoutRegistrar = (RelativeLayout) rootView.findViewById(R.id.relative_layout_registrar);

        TextView txtLegales = (TextView) rootView.findViewById(R.id.lbl_privacidad);
        // The 'X' placeholder is replaced with the current service base URL plus the PDF path,
        // giving an absolute link.
        String privacy = "<a href='X'>Aviso de privacidad</a>";
        privacy = privacy.replace("X",BasicNetworkCommunication.currentServiceURL + "assets/gmm_2016/aviso_de_privacidad.pdf");
        Log.e( "holi","" + privacy);

        txtLegales.setText(Html.fromHtml(privacy));
        txtLegales.setMovementMethod(new ScrollingMovementMethod());
        // This replaces the ScrollingMovementMethod set on the line above. LinkMovementMethod
        // extends it, so the text still scrolls and the link also becomes clickable.
        txtLegales.setMovementMethod(LinkMovementMethod.getInstance());


        relativeLayoutEmail.setClickable(true);

        relativeLayoutEmail.setOnClickListener(onClickListenerEmailRegister);
        relativeLayoutRegistrar.setOnClickListener(onClickListenerFinishRegister);

        editTextEmail = (EditText) rootView.findViewById(R.id.edt_mail_registro);

        return rootView;
    }

    private View.OnClickListener onClickListenerEmailRegister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // INVISIBLE keeps the email area's space in the layout, unlike GONE, while the
            // registration container is shown.
            relativeLayoutEmail.setVisibility(View.INVISIBLE);
            linearLayoutRegister.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener onClickListenerFinishRegister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("LoginActivity", editTextEmail.getText().toString());
            // Blank input shows a toast instead of calling the host. Only a non-empty key reaches
            // onFinishEmailRegister.
            if(editTextEmail != null && !editTextEmail.getText().toString().isEmpty()) {
                mDelegate.onFinishEmailRegister(editTextEmail.getText().toString());
            } else {
                Toast.makeText(getActivity(), "Ingrese una clave por favor", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnClickListener onClickListenerFacebookRegister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDelegate.onFacebookLogin();
        }
    };

    /**
     * Fails fast with ClassCastException if the host activity does not implement the listener
     * interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mDelegate = (IOnLoginFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the activity after it detaches.
        mDelegate = null;
    }

    private IOnLoginFragmentInteractionListener mDelegate;

    /**
     * Implemented by LoginActivity, which runs email validation or Facebook login in response.
     */
    public interface IOnLoginFragmentInteractionListener {
        void onFinishEmailRegister(String email);
        void onFacebookLogin();
    }

}

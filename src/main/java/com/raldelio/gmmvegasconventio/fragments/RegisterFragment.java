/*
 * Shows a profile form prefilled from the arguments that newInstance builds, lets the user pick a
 * profile photo from the camera or the gallery, and on save copies the trimmed fields into a
 * UserDTO, stores them in the "perfil" shared preferences and hands the DTO to the hosting
 * activity. The host must implement OnFragmentInteractionListener, because onAttach casts it and
 * onDetach clears it. In the photo path, selectImage starts another activity, and onActivityResult
 * then decodes the result at reduced size, rotates and crops it, shows it and writes a JPEG
 * through saveImage. That path lands in imgPath, which the save handler persists. When the view is
 * created, the image at imgUrl is also downloaded, saved and shown through downloadImageHandler.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.adapters.ImageHelper;
import com.raldelio.gmmvegasconventio.adapters.RealPathUtil;
import com.raldelio.gmmvegasconventio.components.SquareImageView;
import com.raldelio.gmmvegasconventio.controllers.LoginNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.UserDTO;
import com.raldelio.gmmvegasconventio.util.UIErrorBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RegisterFragment extends Fragment {
    /**
     * Request code for camera capture; it differs from IMAGE_PICK (1) so that onActivityResult can
     * tell the two results apart.
     */
    private static final int CAMERA_REQUEST = 0;
    private SquareImageView squareImageProfile;
    /**
     * Request code for the gallery pick, matched in the second case of onActivityResult.
     */
    public static final int IMAGE_PICK = 1;
    private EditText editTextEmail, editTextAlergias, editTextTelefonoEmergencia, editTextNombreEmergencia;
    /**
     * variables recibidas de esta actividad
     */
    String email;
    /**
     * These values are filled in onCreate from the arguments, with "" as the fallback.
     * onCreateView calls isEmpty on the two surnames, so it relies on the fragment having
     * arguments, as it does when built through newInstance.
     */
    String apellidoPaterno;
    String apellidoMaterno;
    String nombre;
    String imgUrl;
    String alergias;
    String nombreEmergencia;
    String telefonoEmergencia;
    /**
     * Falls back to null rather than "", so that onCreateView can use a non-null value to decide
     * whether to ask the host for the remote profile image.
     */
    String accessToken;
    String profileUrl;
    /**
     * Variables para la fotografia
     */
    Uri mCapturedImageURI;
    /**
     * Keeps the last camera bitmap so that it can be recycled before a new capture is decoded.
     */
    Bitmap photo_camera;
    Bitmap photo_gallery;
    /**
     * Path of the current profile image. It is reset to "" on any successful activity result,
     * overwritten by the photo branches, the download handler or profileUrl, and read by the save
     * listener.
     */
    String imgPath = "";

    /**
     * Path returned by saveImage for the downloaded profile image, copied into imgPath as well.
     */
    private String sRutaImagen;

    /**
     * Pattern used by setEditTextFromDatePickerDialog. With Locale.US, month 3 and day 5 are
     * written as "-03-05" after the year.
     */
    String DATE_FORMAT = "yyyy-MM-dd";
    private OnFragmentInteractionListener mListener;
    /**
     * Calendar shared by both date listeners and showDatePickerDialog, so each date dialog opens
     * on the last date picked in either one.
     */
    Calendar generalCalendar = Calendar.getInstance();
    private RelativeLayout btnGuardar;
    private EditText editTextNombre;
    private EditText editTextCelular;
    private EditText editTextClaveEmpleado;
    private EditText editTextDistribuidora;
    /**
     * Cache for getTokenShared; null means the preferences have not been read yet.
     */
    private String token;

    /**
     * Puts only the non-null user fields into the bundle; missing keys fall back to the defaults
     * in onCreate. The keys ("paterno", "materno", "alergia", "telEmergencia", and so on) must
     * match the ones read in onCreate exactly.
     */
    public static RegisterFragment newInstance(UserDTO user) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        if (user.getEmail() != null){
            args.putString("email", user.getEmail());
        }
        if (user.getAccessToken() != null){
            args.putString("accessToken", user.getAccessToken());
        }
        if (user.getUrlProfile() != null){
            args.putString("profileUrl", user.getUrlProfile());
        }
        if (user.nombre != null){
            args.putString("nombre", user.nombre);
        }
        if (user.apellidoPaterno != null){
            args.putString("paterno", user.apellidoPaterno);
        }
        if (user.apellidoMaterno != null){
            args.putString("materno", user.apellidoMaterno);
        }
        if(user.celular != null){
            args.putString("celular", user.celular);
        }
        if (user.distribuidora != null){
            args.putString("distribuidora", user.distribuidora);
        }
        if (user.urlImgProfile != null){
            args.putString("imgUrl", user.urlImgProfile);
        }
        if (user.alergia != null){
            args.putString("alergia", user.alergia);
        }
        if (user.nombreEmergencia != null){
            args.putString("nombreEmergencia", user.nombreEmergencia);
        }
        if (user.telEmergencia != null){
            args.putString("telEmergencia", user.telEmergencia);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field below stays null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            email = bundle.getString("email", "");
            nombre = bundle.getString("nombre", "");
            apellidoPaterno = bundle.getString("paterno", "");
            apellidoMaterno = bundle.getString("materno", "");
            celular = bundle.getString("celular", "");
            distribuidora = bundle.getString("distribuidora", "");
            // accessToken and profileUrl default to null, while all other fields default to "".
            accessToken = bundle.getString("accessToken", null);
            profileUrl = bundle.getString("profileUrl", null);
            imgUrl = bundle.getString("imgUrl", "");
            alergias = bundle.getString("alergia", "");
            nombreEmergencia = bundle.getString("nombreEmergencia", "");
            telefonoEmergencia = bundle.getString("telEmergencia", "");

        }
    }

    String celular;
    String claveEmpleado;
    String distribuidora;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onAttach runs before this method, so mListener is already set when the token branch
        // below calls it.
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        editTextClaveEmpleado = (EditText) rootView.findViewById(R.id.edit_text_distribuidora);
        editTextEmail = (EditText) rootView.findViewById(R.id.edit_text_email);
        editTextNombre = (EditText) rootView.findViewById(R.id.edit_text_nombre);
        editTextCelular = (EditText) rootView.findViewById(R.id.edit_text_celular);
        editTextAlergias = (EditText) rootView.findViewById(R.id.edit_text_alergias);
        editTextNombreEmergencia = (EditText) rootView.findViewById(R.id.edit_text_nombre_emergencia);
        editTextTelefonoEmergencia = (EditText) rootView.findViewById(R.id.edit_text_tel_emergencia);
        editTextDistribuidora = (EditText) rootView.findViewById(R.id.edit_text_distribuidora);
        squareImageProfile = (SquareImageView) rootView.findViewById(R.id.profile_img_ponente);
        squareImageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });


        btnGuardar = (RelativeLayout) rootView.findViewById(R.id.btnGuardar);
        btnGuardar.setClickable(true);
        btnGuardar.setOnClickListener(onClickListenerSaveInformation);

        // Starts the download before the fields are filled in; the bitmap arrives later on the
        // main looper through downloadImageHandler.
        getProfileImage();

        Log.e("set values", email);
        editTextEmail.setText(apellidoPaterno);
        Log.e("apellidomaterno", apellidoMaterno);
        editTextCelular.setText(apellidoMaterno);
        editTextClaveEmpleado.setText(distribuidora);
        editTextAlergias.setText(alergias);
        editTextNombreEmergencia.setText(nombreEmergencia);
        editTextTelefonoEmergencia.setText(telefonoEmergencia);
        editTextNombre.setText(nombre);
        // When both surnames are empty, the name field shows nombre alone.
        if (apellidoPaterno.isEmpty() && apellidoMaterno.isEmpty()){
            editTextNombre.setText(nombre);
        } else {
            if (!apellidoPaterno.isEmpty() && apellidoMaterno.isEmpty()){
            }
        }
        // With a token, imgPath is preset to profileUrl so that saving without a new photo stores
        // that URL. The host then loads the image and returns it through onFinishImgFacebook.
        if (accessToken != null){
            imgPath = profileUrl;
            mListener.getProfileImgFacebook(profileUrl);

        }
        return rootView;
    }

    /**
     * Forwards the URI only while the fragment is attached to a host.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * A null bitmap is ignored, which keeps whatever image is already shown.
     */
    public void onFinishImgFacebook(Bitmap bitmap){
        if (bitmap != null){
            squareImageProfile.setImageBitmap(bitmap);
        }
    }

    /**
     * A failed cast is rethrown with a message naming the activity, so a wrong host fails as soon
     * as it attaches.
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
        // Cleared so that the listeners cannot call into an activity that is gone.
        mListener = null;
    }

    /**
     * Callbacks the host activity must supply: receive the saved form, fetch a remote profile
     * image for a URL, and a generic URI event.
     */
    public interface OnFragmentInteractionListener {
        void onSaveInformation(UserDTO confirm);
        void getProfileImgFacebook(String profileUrl);
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reads every field trimmed, copies the values into a new UserDTO, writes them to "perfil" and
     * then passes the DTO to the host. Readers of "perfil" must use these keys exactly as written,
     * including "nombreEmergecnia".
     */
    private View.OnClickListener onClickListenerSaveInformation =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean bProcess = true;

            //clave de empleado
            String sDistribuidora = editTextClaveEmpleado.getText().toString().trim();
            String sNombre = editTextNombre.getText().toString().trim();
            String sEmail = editTextEmail.getText().toString().trim();
            String sCelular = editTextCelular.getText().toString().trim();
            String sAlergias = editTextAlergias.getText().toString().trim();
            String sNombreEmergencia = editTextNombreEmergencia.getText().toString().trim();
            String sTelEmergencia = editTextTelefonoEmergencia.getText().toString().trim();

            if (bProcess) {

                UserDTO formUser = new UserDTO();
                formUser.nombre = sNombre;
                formUser.distribuidora = sDistribuidora;
                formUser.email = sEmail;
                formUser.celular = sCelular;
                formUser.alergia = sAlergias;
                formUser.nombreEmergencia = sNombreEmergencia;
                formUser.telEmergencia = sTelEmergencia;

                SharedPreferences settings = getActivity().getSharedPreferences("perfil", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("distribuidora", sDistribuidora);
                editor.putString("nombre", sNombre);
                editor.putString("email", sEmail);
                editor.putString("celular", sCelular);
                editor.putString("alergias", sAlergias);
                editor.putString("nombreEmergecnia", sNombreEmergencia);
                editor.putString("telEmergencia", sTelEmergencia);
                // Underscores are stripped before storing, so "/a/b_c.jpg" is stored as
                // "/a/bc.jpg". This also replaces the "imagen" value that the two-argument
                // saveImage wrote.
                editor.putString("imagen", imgPath.replace("_",""));
                // commit writes synchronously, so the values are on disk before the host receives
                // the DTO.
                editor.commit();


                mListener.onSaveInformation(formUser);
            }
        }
    };

    /**
     * Returns true only for non-empty text that matches the whole regular expression, since
     * String.matches needs a full match. Empty text only turns the hint red and sets no error;
     * text that does not match gets an error from UIErrorBuilder. For example, "55 1234" against
     * "\\d{10}" returns false.
     */
    private boolean validateEditText(EditText editText,
                                     String errorMessage,
                                     String regularExpression){
        boolean valid = false;
        String text = editText.getText().toString().trim();

        if (text.isEmpty()){
            editText.setHintTextColor(Color.RED);
        } else {
            if (!text.matches(regularExpression)){
                editText.setError(UIErrorBuilder.errorMessage(errorMessage));
            } else {
                valid = true;
            }
        }
        return valid;
    }


    //DatePickerDialog para fecha de llegada

    View.OnClickListener oclFechaLlegada = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the date dialog wired to the arrival listener, starting at generalCalendar.
            showDatePickerDialog(dpdOdslFechaLlegada);
        }
    };

    /**
     * Reacts only when focus is gained, so losing focus opens no dialog.
     */
    View.OnFocusChangeListener ofclFechaLlegada = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                showDatePickerDialog(dpdOdslFechaLlegada);
            }
        }
    };

    /**
     * monthOfYear is 0-based like Calendar.MONTH, so it is stored unchanged. The picked date is
     * kept only in generalCalendar; setEditTextFromDatePickerDialog is what formats it into a
     * field.
     */
    DatePickerDialog.OnDateSetListener dpdOdslFechaLlegada = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            generalCalendar.set(Calendar.YEAR, year);
            generalCalendar.set(Calendar.MONTH, monthOfYear);
            generalCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
    };


    //DatePickerDialog para fecha de salida
    View.OnClickListener oclFechaSalida = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDatePickerDialog(dpdOdslFechaSalida);
        }
    };

    View.OnFocusChangeListener ofclFechaSalida = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                showDatePickerDialog(dpdOdslFechaSalida);
            }
        }
    };

    /**
     * Writes into the same calendar as the arrival listener, so whichever date was set last is the
     * one kept.
     */
    DatePickerDialog.OnDateSetListener dpdOdslFechaSalida = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            generalCalendar.set(Calendar.YEAR, year);
            generalCalendar.set(Calendar.MONTH, monthOfYear);
            generalCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
    };



    //TimePickerDialog para hora de llegada

    View.OnClickListener oclHoraLlegada = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTimePickerDialog(tpdOtslHoraLlegada);
        }
    };

    View.OnFocusChangeListener ofclHoraLlegada = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                showTimePickerDialog(tpdOtslHoraLlegada);
            }
        }


    };

    TimePickerDialog.OnTimeSetListener tpdOtslHoraLlegada = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
        }
    };




    //TimePickerDialog para hora de salida
    View.OnClickListener oclHoraSalida = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTimePickerDialog(tpdOtslHoraLlegada);
        }
    };




    View.OnFocusChangeListener ofclHoraSalida = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                showTimePickerDialog(tpdOtslHoraSalida);
            }
        }
    };

    TimePickerDialog.OnTimeSetListener tpdOtslHoraSalida = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {

        }
    };


    /**
     * The dialog opens on the year, month and day held in generalCalendar.
     */
    private void showDatePickerDialog(DatePickerDialog.OnDateSetListener onDateSetListener) {
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), onDateSetListener,
                generalCalendar.get(Calendar.YEAR),
                generalCalendar.get(Calendar.MONTH),
                generalCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    /**
     * Formats the whole generalCalendar date, whichever listener set it last.
     */
    private void setEditTextFromDatePickerDialog(EditText editText){
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        final String date = sdf.format(generalCalendar.getTime());
        editText.setText(date);
    }

    private void showTimePickerDialog(TimePickerDialog.OnTimeSetListener onTimeSetListener){
        Calendar calendar = Calendar.getInstance();
        // Opens in 24-hour view at the current minute, with a fresh Calendar on each call.
        TimePickerDialog tpd = new TimePickerDialog(getActivity(),onTimeSetListener, calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE), true);
        tpd.show();
    }

    private void setEditTextFromTimePickerDialog(EditText editText,int hour,int minute){
        // Numbers are not padded, so hour 9 and minute 5 give "9:5".
        String time = hour + ":" + minute;
        editText.setText(time);
    }

    /**
     * Reads "token" from the "AmhCon" preferences once, falling back to "", and then serves the
     * cached value, so later changes to those preferences are not seen.
     */
    public String getTokenShared(){
        if(token==null)
            token = getActivity().getSharedPreferences("AmhCon", Context.MODE_PRIVATE) .getString("token", "");

        return token;
    }

    public void getProfileImage(){
        // imgUrl is "" when the user had none; the result is posted to downloadImageHandler on the
        // main looper.
        LoginNetworkCommunication.getInstance().downloadPhoto(imgUrl,downloadImageHandler);
    }

    /**
     * Only logs the result object; the dialog listener inside it does nothing when clicked.
     */
    private Handler updateImageHandler = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Do nothing with this...
            }
        };

        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            Log.e("ResultREGFRAG  ", "" + result.toString());
        }
    };

    /**
     * Expects msg.obj to be a Bitmap. It saves the bitmap with the one-argument saveImage, which
     * writes no preference, then shows it from the file. If the save fails the path is "", and
     * setProfileImage finds no file and leaves the view unchanged.
     */
    private Handler downloadImageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            Bitmap bmp = (Bitmap) result;
            sRutaImagen = saveImage(bmp);
            imgPath = sRutaImagen;
            setProfileImage(sRutaImagen);
        }
    };




    /**
     * Sets the image only when the file exists; the file is decoded at full size, with no
     * sampling.
     */
    public void setProfileImage(String pathImage){
        File imgFile = new File(pathImage);

        if(imgFile.exists())
        {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            squareImageProfile.setImageBitmap(myBitmap);

        }

    }

    /**
     * Nos permite obtener una imagen de la camara o de la galeria para nuestro perfil
     */
    private void selectImage() {
        // The click handler below compares these labels as text, so any change to a label must
        // also change its check.
        final CharSequence[] items = { "Tomar foto", "Seleccionar desde Album",
                "Cancelar" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Selecciona una opcion");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Tomar foto")){
                    // Inserts an empty MediaStore entry first to get a URI for the camera to write
                    // into via EXTRA_OUTPUT. The URI is kept in mCapturedImageURI so that
                    // onActivityResult can find the file.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "foto");
                    mCapturedImageURI = getActivity().getContentResolver()
                            .insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            mCapturedImageURI);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }else if (items[item].equals("Seleccionar desde Album")) {
                    Intent galleryintent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryintent.setType("image/*");
                    startActivityForResult(galleryintent, IMAGE_PICK);
                }else if(items[item].equals("Cancelar")){
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Nos permite obtener y guardar el objeto obtenido en la memoria del dispositivo
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("REgsiter Fragmente " , "requestCode" + requestCode);
        // Any OK result clears imgPath first, so a photo that later fails to load leaves "" rather
        // than the previous path.
        if (resultCode == Activity.RESULT_OK)
            imgPath = "";

        switch (requestCode) {

            case CAMERA_REQUEST: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String capturedImageFilePath = "";
                        String[] projection = { MediaStore.Images.Media.DATA };
                        // Resolves the MediaStore URI to its file path through the DATA column of
                        // the first row.
                        Cursor cursor = getActivity().managedQuery(
                                mCapturedImageURI, projection, null, null, null);
                        int column_index_data = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        capturedImageFilePath = cursor
                                .getString(column_index_data);
                        // We need to recyle unused bitmaps
                        if (photo_camera != null) {
                            photo_camera.recycle();
                            photo_camera = null;
                        }

                        // Redimensionar segun el tamaño del control
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Two-pass decode: the bounds-only pass fills in the size without
                        // allocating pixels, inSampleSize is derived from the view's size, and the
                        // second pass decodes the reduced bitmap.
                        options.inJustDecodeBounds = true;
                        photo_camera = BitmapFactory.decodeFile(
                                capturedImageFilePath, options);
                        options.inSampleSize = ImageHelper
                                .calculateInSampleSize(options,
                                        squareImageProfile.getWidth(),
                                        squareImageProfile.getHeight());
                        options.inJustDecodeBounds = false;
                        photo_camera = BitmapFactory.decodeFile(
                                capturedImageFilePath, options);
                        // Turns the bitmap by the value ImageHelper.orientacion reads for the
                        // captured file.
                        photo_camera = ImageHelper.rotate(photo_camera,
                                ImageHelper.orientacion(capturedImageFilePath),
                                null);

                        //Recortar imagen cuadrada
                        float aux_width = ImageHelper.smallest_side_from_bitmap(photo_camera);
                        // Passes the bitmap's smallest side to getRoundedCornerBitmap to produce
                        // the square profile image.
                        photo_camera = ImageHelper.getRoundedCornerBitmap(photo_camera, aux_width);

                        squareImageProfile.setImageBitmap(photo_camera);

                        // The two-argument saveImage also stores the new path under "imagen" in
                        // "perfil".
                        imgPath = saveImage(photo_camera,
                                capturedImageFilePath);


                    } catch (Exception e) {
                        e.printStackTrace();

                        // Any failure in decoding, rotating or saving ends here, leaving imgPath
                        // as "" and showing a long toast.
                        Toast.makeText(
                                getActivity(),
                                "Error al cargar su Fotografia.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;
            case IMAGE_PICK: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // getFilePath returns null when the lookup throws; both null and "" lead
                        // to the error toast.
                        String filePath = getFilePath(data);
                        if (filePath != null && !filePath.equals("")) {
                            // We need to recyle unused bitmaps
                            if (photo_gallery != null) {
                                photo_gallery.recycle();
                                photo_gallery = null;
                            }

                            // Same two-pass sampled decode as the camera branch, sized to
                            // squareImageProfile.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            photo_gallery = BitmapFactory.decodeFile(filePath,
                                    options);
                            options.inSampleSize = ImageHelper
                                    .calculateInSampleSize(options,
                                            squareImageProfile.getWidth(),
                                            squareImageProfile.getHeight());
                            options.inJustDecodeBounds = false;

                            photo_gallery = BitmapFactory.decodeFile(filePath,
                                    options);
                            photo_gallery = ImageHelper.rotate(photo_gallery,
                                    ImageHelper.orientacion(filePath), null);



                            //Recortar imagen cuadrada
                            float aux_width = ImageHelper.smallest_side_from_bitmap(photo_gallery);
                            photo_gallery = ImageHelper.getRoundedCornerBitmap(photo_gallery, aux_width);

                            squareImageProfile.setImageBitmap(photo_gallery);

                            // Stored in imgPath so that the next save persists the gallery photo's
                            // copy.
                            imgPath = saveImage(photo_gallery, filePath);
                        } else {
                            Toast.makeText(getActivity(),
                                    "Error al cargar su Fotografia", Toast.LENGTH_LONG)
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast.makeText(
                                    getActivity(),
                                    "Error al cargar su Fotografia.",
                                    Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;

        }

    }

    /**
     * Guarda la imagen en la carpeta ConventioProfile del almacenamiento externo
     * y registra su ruta en las preferencias del perfil.
     *
     * @param bmp
     * @param originalPath
     * @return ruta del archivo guardado, o cadena vacia si falla
     */
    public String saveImage(Bitmap bmp, String originalPath) {
        // The file name joins the 0-based month, day, year, hour, minute and second with no
        // separators, so month index 2, day 5, 9:07:03 gives "25" + year + "973.jpg". Two saves
        // within the same second write to the same file.
        String path = "";

        File imageFileFolder = new File(Environment.getExternalStorageDirectory(), "ConventioProfile");
        // Creates the folder if it is missing; an existing folder is left as it is.
        imageFileFolder.mkdir();



        Calendar c = Calendar.getInstance();
        String date = String.valueOf(c.get(Calendar.MONTH)) +
                String.valueOf(c.get(Calendar.DAY_OF_MONTH)) +
                String.valueOf(c.get(Calendar.YEAR)) +
                String.valueOf(c.get(Calendar.HOUR_OF_DAY)) +
                String.valueOf(c.get(Calendar.MINUTE)) +
                String.valueOf(c.get(Calendar.SECOND));



        File imageFileName = new File(imageFileFolder, date + ".jpg");

        try {

            FileOutputStream out = new FileOutputStream(imageFileName);

            // JPEG at quality 100; the bitmap passed in is written as-is.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            SharedPreferences settings = getActivity().getSharedPreferences("perfil", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Stores the full path before returning; the save listener later overwrites this key
            // with imgPath minus underscores.
            editor.putString("imagen", imageFileName.toString());
            editor.commit();





            // path is set only after writing and storing succeed, so any exception returns "".
            path = imageFileName.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Guarda la imagen en la carpeta ConventioProfile del almacenamiento externo.
     *
     * @param bmp
     * @return ruta del archivo guardado, o cadena vacia si falla
     */
    public String saveImage(Bitmap bmp) {
        // Same folder and time-based naming as the two-argument version, but it writes no
        // preference; the download handler uses it.
        String path = "";

        File imageFileFolder = new File(Environment.getExternalStorageDirectory(), "ConventioProfile");
        imageFileFolder.mkdir();



        Calendar c = Calendar.getInstance();
        String date = String.valueOf(c.get(Calendar.MONTH)) +
                String.valueOf(c.get(Calendar.DAY_OF_MONTH)) +
                String.valueOf(c.get(Calendar.YEAR)) +
                String.valueOf(c.get(Calendar.HOUR_OF_DAY)) +
                String.valueOf(c.get(Calendar.MINUTE)) +
                String.valueOf(c.get(Calendar.SECOND));



        File imageFileName = new File(imageFileFolder, date + ".jpg");

        try {

            FileOutputStream out = new FileOutputStream(imageFileName);

            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            path = imageFileName.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Picks the RealPathUtil helper for the running API level: below 11, 11 to 18, or 19 and up.
     * Each helper's exception is swallowed and leaves null, which onActivityResult treats like an
     * empty path.
     */
    private String getFilePath(Intent data) {
        String filePath = null;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            // SDK < Api11
            try {
                filePath = RealPathUtil.getRealPathFromURI_BelowAPI11(
                        getActivity(), data.getData());
            } catch (Exception e) {
            }
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            // SDK >= 11 && SDK < 19
            try {
                filePath = RealPathUtil.getRealPathFromURI_API11to18(
                        getActivity(), data.getData());
            } catch (Exception e) {
            }
        } else {
            // SDK >= 19 (Android 4.4)
            try {
                filePath = RealPathUtil.getRealPathFromURI_API19(getActivity(),
                        data.getData());
            } catch (Exception e) {
            }
        }

        return filePath;
    }


    /**
     * Builds a dialog that cannot be cancelled, with the privacy and terms text and clickable web
     * links. Only "Acepto" passes formUser to the host; "No" just closes the dialog.
     */
    public void termsDialog(final UserDTO formUser){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        TextView message = new TextView(getActivity());
        message.setPadding(20,20,20,20);
        alertDialogBuilder.setTitle(getActivity().getString(R.string.string_terms ));
        SpannableString s = new SpannableString(
                getActivity().getString(R.string.string_aviso_privacidad) + "\n \n" +
                        getActivity().getString(R.string.string_terms_q));
        // Turns web URLs in the text into link spans; LinkMovementMethod below is what makes
        // tapping them work inside the TextView.
        Linkify.addLinks(s, Linkify.WEB_URLS);
        message.setText(s);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // set dialog message
        alertDialogBuilder

                .setCancelable(false)
                .setView(message)
                .setPositiveButton("Acepto",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        // Hands the form to the host before closing the dialog.
                        mListener.onSaveInformation(formUser);

                        dialog.cancel();
                    }
                })

                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

}

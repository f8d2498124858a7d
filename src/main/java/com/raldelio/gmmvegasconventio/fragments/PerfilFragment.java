/*
 * Shows and edits the user's profile. When the view is built, the text fields and avatar are
 * filled from the "perfil" shared preferences, and the save button sends name, email, phone and
 * distributor to the server through LoginNetworkCommunication; all the fields are written back to
 * preferences only when the main-thread handler receives true. Tapping the avatar opens a chooser
 * that starts either the camera, which writes to a MediaStore URI kept in mCapturedImageURI, or a
 * gallery picker. onActivityResult decodes the returned file at a sample size fitted to the view,
 * rotates and rounds it, shows it and hands it to saveImage. saveImage writes a JPEG to external
 * storage, records its path under "imagen" and uploads it with the token cached by getTokenShared.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldelio.gmmvegasconventio.MainActivity;
import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.adapters.ImageHelper;
import com.raldelio.gmmvegasconventio.adapters.RealPathUtil;
import com.raldelio.gmmvegasconventio.components.SquareImageView;
import com.raldelio.gmmvegasconventio.controllers.LoginNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.controllers.UserDTO;
import com.raldelio.gmmvegasconventio.util.UIErrorBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * The host must be a MainActivity, because onCreate, onCreateView and onPause cast getActivity()
 * to it without checking.
 */
public class PerfilFragment extends Fragment {
    private EditText editTextEmail;
    private EditText editTextNombre;
    private EditText editTextCelular;
    private EditText editTextClaveEmpleado;
    private EditText editTextAlergias;
    private EditText editTextNombreEmergencia;
    private EditText editTextTelefonoEmergencia;
    private RelativeLayout buttonSave;
    private SquareImageView profileImage;
    private RadioButton rdbtnSexo;
    private ProgressDialog progress;
    /**
     * Argument keys read into mParam1 and mParam2 in onCreate; newInstance supplies an empty
     * bundle, so through that factory both stay null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Request codes that onActivityResult switches on to tell a camera result from a gallery
     * result.
     */
    private static final int CAMERA_REQUEST = 0;
    public static final int IMAGE_PICK = 1;
    /**
     * The last decoded bitmap from each source, kept so the previous one can be recycled before
     * the next decode replaces it.
     */
    Bitmap photo_camera;
    Bitmap photo_gallery;
    /**
     * Row created in MediaStore before the camera starts; the camera writes the photo there, and
     * onActivityResult queries this URI for the file path, so it must still be set when the result
     * arrives.
     */
    Uri mCapturedImageURI;
    /**
     * Reset to "" at the start of each onActivityResult, then set to the saved file path when
     * decoding and saving succeed.
     */
    String imgPath;
    /**
     * Null until getTokenShared first reads it, then reused for the life of this instance.
     */
    private String token;

    public static PerfilFragment newInstance() {
        PerfilFragment fragment = new PerfilFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PerfilFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built without setArguments, for example
        // through the public constructor.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        ((MainActivity)getActivity()).setTitleSection("Perfil");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_perfil, container, false);
        ((MainActivity)getActivity()).setTitleSection("Perfil");
        editTextEmail = (EditText) rootView.findViewById(R.id.edit_text_email);
        editTextNombre = (EditText) rootView.findViewById(R.id.edit_text_nombre);
        editTextCelular = (EditText) rootView.findViewById(R.id.edit_text_celular);
        // Despite its name, this field holds the distributor value: it is filled from
        // "distribuidora", sent as data.distribuidora and saved back under "distribuidora".
        editTextClaveEmpleado = (EditText) rootView.findViewById(R.id.edit_text_distribuidora);
        editTextAlergias = (EditText) rootView.findViewById(R.id.edit_text_alergias);

        editTextNombreEmergencia = (EditText) rootView.findViewById(R.id.edit_text_nombre_emergencia);
        editTextTelefonoEmergencia = (EditText) rootView.findViewById(R.id.edit_text_tel_emergencia);

        buttonSave = (RelativeLayout) rootView.findViewById(R.id.bt_guardar);
        rdbtnSexo = (RadioButton) rootView.findViewById(R.id.radio);
        // Keys that are missing default to "", so on first use the fields show empty, and
        // setProfileImage finds no file and leaves the layout's image in place.
        SharedPreferences settings = getActivity().getSharedPreferences("perfil", Context.MODE_PRIVATE);
        String sNombre = settings.getString("nombre","");
        String sEmail = settings.getString("email", "");
        String sCelular= settings.getString("celular","");
        String sClaveEmpleado = settings.getString("claveEmpleado","");
        String sDistribuidora = settings.getString("distribuidora","");
        String sRutaImagen = settings.getString("imagen", "");
        String sAlergias = settings.getString("alergias","");
        // This key must match the one written in the success branch of the save handler letter for
        // letter, or the emergency name never reloads.
        String sNombreEmergencia = settings.getString("nombreEmergecnia","");
        String sTelEmergencia = settings.getString("telEmergencia","");

        profileImage = (SquareImageView) rootView.findViewById(R.id.profile_img_perfil);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        // Restores the avatar from the path that saveImage stored earlier.
        setProfileImage(sRutaImagen);
        editTextEmail.setText(sEmail);
        editTextNombre.setText(sNombre);
        editTextClaveEmpleado.setText(sDistribuidora);
        editTextCelular.setText(sCelular);

        editTextAlergias.setText(sAlergias);
        editTextNombreEmergencia.setText(sNombreEmergencia);
        editTextTelefonoEmergencia.setText(sTelEmergencia);

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean emailValidation = true;

                if (emailValidation) {
                    // Only these four trimmed values go to the server; allergies and the emergency
                    // contact are stored only locally, after the server reports success.
                    String sNombre = editTextNombre.getText().toString().trim();
                    String sEmail = editTextEmail.getText().toString().trim();
                    String sCelular = editTextCelular.getText().toString().trim();
                    String sClaveEmpleado = editTextClaveEmpleado.getText().toString().trim();
                    UserDTO data = new UserDTO();
                    data.nombre = sNombre;
                    data.email = sEmail;
                    data.celular = sCelular;
                    data.distribuidora = sClaveEmpleado;

                    // Not cancelable, so the user cannot act again until the response handler
                    // dismisses the dialog on either outcome.
                    progress = new ProgressDialog(getActivity());
                    progress.setTitle("Loading");
                    progress.setMessage("Por favor espere...");
                    progress.setCancelable(false);
                    progress.show();
                    // The handler is bound to the main looper, so handleMessage runs on the UI
                    // thread and may touch views; msg.obj holds either a ServiceCommException or a
                    // Boolean.
                    LoginNetworkCommunication.getInstance().updateProfileAsync(data, getTokenShared(), new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(final Message msg) {
                            Object objResponse = msg.obj;
                            progress.dismiss();
                            if (objResponse instanceof ServiceCommException) {
                                Log.e( "Register", "Error udpate ");
                                Toast.makeText(getActivity(), "Error al actualizar registro.", Toast.LENGTH_LONG).show();
                            } else {
                                // Hides the soft keyboard only when some view in the activity has
                                // focus; otherwise there is no window token to pass.
                                View view = getActivity().getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                // Any response that is not the exception is treated as a Boolean,
                                // and the cast unboxes it.
                                boolean success = (boolean) objResponse;
                                if (success) {
                                    // Stores the text the views hold when the response arrives,
                                    // untrimmed, rather than the trimmed copies that were sent.
                                    SharedPreferences settings = getActivity().getSharedPreferences("perfil",Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("nombre", editTextNombre.getText().toString());
                                    editor.putString("email", editTextEmail.getText().toString());
                                    editor.putString("celular", editTextCelular.getText().toString());
                                    editor.putString("alergias", editTextAlergias.getText().toString());
                                    editor.putString("nombreEmergecnia", editTextNombreEmergencia.getText().toString());
                                    editor.putString("telEmergencia", editTextTelefonoEmergencia.getText().toString());
                                    editor.putString("distribuidora", editTextClaveEmpleado.getText().toString());
                                    // commit writes synchronously, so the values are on disk
                                    // before the toast shows.
                                    editor.commit();
                                    Toast.makeText(getActivity(), "Registro actualizado con éxito.", Toast.LENGTH_LONG).show();
                                } else
                                    Toast.makeText(getActivity(), "Error al actualizar registro.", Toast.LENGTH_LONG).show();
                            }
                            // Runs after both branches, so every response, error or not, is
                            // logged.
                            Log.e("Result update datainfo ", ""+objResponse.toString());
                        }
                    });
                }
            }
        });

        return rootView;
    }

    /**
     * Decodes the file at full resolution, unlike onActivityResult; a path that does not exist
     * leaves the current image unchanged.
     */
    public void setProfileImage(String pathImage)
    {
        File imgFile = new  File(pathImage);
        if(imgFile.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            profileImage.setImageBitmap(myBitmap);
        }
    }

    /**
     * The chosen item is matched by its label text, so the strings in items and in the equals
     * checks must stay identical.
     */
    private void selectImage() {
        final CharSequence[] items = {"Tomar foto", "Seleccionar desde Album",
                "Cancelar"};

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("Selecciona una opcion");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Tomar foto")) {

                    // Inserting a row titled "foto" yields a content URI; passing it as
                    // EXTRA_OUTPUT makes the camera store the full-size photo there instead of
                    // returning only a thumbnail in the intent.
                    ContentValues values = new ContentValues();values.put(MediaStore.Images.Media.TITLE,"foto");
                    mCapturedImageURI = getActivity().getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
                    Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                } else if (items[item].equals("Seleccionar desde Album")) {
                    // The returned content URI is turned into a file path by getFilePath in the
                    // IMAGE_PICK branch.
                    Intent galleryintent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryintent.setType("image/*");
                    startActivityForResult(galleryintent, IMAGE_PICK);
                } else if (items[item].equals("Cancelar")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onPause() {
        // Asks MainActivity to refresh its profile menu item each time this fragment pauses.
        super.onPause();
        ((MainActivity)getActivity()).updateProfileMenuItem();
    }

    /**
     * Returns true only when the trimmed text is non-empty and the whole of it matches the
     * pattern. Empty text turns the hint red and sets no error; with the pattern "\\d{10}", the
     * input "55123" gets an error message and returns false.
     */
    private boolean validateEditText(EditText editText, String errorMessage, String regularExpression) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            editText.setHintTextColor(Color.RED);
        } else if (!text.matches(regularExpression)) {
            editText.setError(UIErrorBuilder.errorMessage(errorMessage));
        } else {
            return true;
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("REgsiter Fragmente ", "requestCode" + requestCode);
        imgPath = "";
        switch (requestCode) {
            // A cancelled capture is ignored; the intent's extras are not read, because the photo
            // is at mCapturedImageURI.
            case CAMERA_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // Reads the DATA column, the file path, of the row inserted before
                        // capture; moveToFirst assumes that row exists.
                        Cursor cursor = getActivity().managedQuery(mCapturedImageURI, projection, null, null, null);
                        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String capturedImageFilePath = cursor.getString(column_index_data);

                        // Frees the previous capture's pixel memory before it is replaced.
                        if (photo_camera != null) {
                            photo_camera.recycle();
                            photo_camera = null;
                        }

                        // First pass: with inJustDecodeBounds set, decodeFile only fills outWidth
                        // and outHeight and returns null, so the size can be known without loading
                        // pixels.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        photo_camera = BitmapFactory.decodeFile(capturedImageFilePath, options);

                        // A sample size of N keeps every Nth pixel in each dimension, so 4 turns a
                        // 4000x3000 photo into 1000x750 on the second decode.
                        options.inSampleSize = ImageHelper.calculateInSampleSize(options, profileImage.getWidth(), profileImage.getHeight());

                        options.inJustDecodeBounds = false;
                        photo_camera = BitmapFactory.decodeFile(capturedImageFilePath, options);

                        // Orientation is read from the original file, because the decoded bitmap
                        // carries no orientation metadata.
                        photo_camera = ImageHelper.rotate(photo_camera, ImageHelper.orientacion(capturedImageFilePath), null);

                        // The shorter side of the rotated bitmap is passed as the second argument
                        // to getRoundedCornerBitmap.
                        float aux_width = ImageHelper.smallest_side_from_bitmap(photo_camera);
                        photo_camera = ImageHelper.getRoundedCornerBitmap(photo_camera, aux_width);
                        profileImage.setImageBitmap(photo_camera);

                        // saveImage also starts the upload; it returns "" on failure, which leaves
                        // imgPath empty.
                        imgPath = saveImage(photo_camera, capturedImageFilePath);


                    } catch (Exception e) {
                        // Any failure anywhere in the query, decode, transform and save chain ends
                        // here with one toast.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error al cargar su Fotografia.", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case IMAGE_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Null when the URI could not be resolved, because getFilePath swallows
                        // its exceptions.
                        String selectedImagePath = getFilePath(data);

                        // A null or empty path shows the error toast without decoding anything.
                        if (selectedImagePath != null && !selectedImagePath.equals("")) {

                            if (photo_gallery != null) {
                                photo_gallery.recycle();
                                photo_gallery = null;
                            }

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            photo_gallery = BitmapFactory.decodeFile(selectedImagePath, options);

                            options.inSampleSize = ImageHelper.calculateInSampleSize(options, profileImage.getWidth(), profileImage.getHeight());

                            options.inJustDecodeBounds = false;
                            photo_gallery = BitmapFactory.decodeFile(selectedImagePath, options);

                            photo_gallery = ImageHelper.rotate(photo_gallery, ImageHelper.orientacion(selectedImagePath), null);

                            float aux_width = ImageHelper.smallest_side_from_bitmap(photo_gallery);
                            photo_gallery = ImageHelper.getRoundedCornerBitmap(photo_gallery, aux_width);
                            profileImage.setImageBitmap(photo_gallery);

                            imgPath = saveImage(photo_gallery, selectedImagePath);

                        } else {
                            Toast.makeText(getActivity(), "Error al cargar su Fotografia", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error al cargar su Fotografia.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Writes bmp as a JPEG into a ConventioProfile folder at the root of external storage, stores
     * its path under "imagen" so the next onCreateView reloads it, then starts an upload whose
     * result arrives at updateImageHandler. Returns the new path, or "" when writing fails.
     */
    public String saveImage(Bitmap bmp, String originalPath){

        File imageFileFolder = new File(Environment.getExternalStorageDirectory(),"ConventioProfile");
        // mkdir returns false when the folder already exists; that result is ignored, and a real
        // failure surfaces when the stream opens.
        imageFileFolder.mkdir();
        String date;
        Calendar c = Calendar.getInstance();
        // Fields are joined without padding, and Calendar.MONTH counts from 0, so January
        // contributes "0" and minute 5 contributes "5" rather than "05".
        date = String.valueOf(c.get(Calendar.MONTH)) +String.valueOf(c.get(Calendar.DAY_OF_MONTH)) +String.valueOf(c.get(Calendar.YEAR))+ String.valueOf(c.get(Calendar.HOUR_OF_DAY))+String.valueOf(c.get(Calendar.MINUTE))+String.valueOf(c.get(Calendar.SECOND));
        File imageFileName = new File(imageFileFolder,date + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(imageFileName);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // The local path is saved before the upload starts, so the new avatar persists whether
            // or not the upload succeeds.
            SharedPreferences settings = getActivity().getSharedPreferences("perfil", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("imagen", imageFileName.toString());
            editor.commit();
            Log.e("ImagenDATA", originalPath);
            LoginNetworkCommunication.getInstance().uploadPhoto(getTokenShared(),imageFileName.toString(),updateImageHandler);
            return imageFileName.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error al guardar su Fotografia.", Toast.LENGTH_LONG).show();
            return "";
        }
    }

    /**
     * Chooses the RealPathUtil variant by SDK level: below 11, 11 to 18, or 19 and above. Each
     * call's exceptions are swallowed, so a failure returns null.
     */
    private String getFilePath(Intent data) {
        String selectedImagePath = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try{
                selectedImagePath = RealPathUtil.getRealPathFromURI_BelowAPI11(getActivity(), data.getData());
            } catch (Exception e) {

            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try{
                selectedImagePath = RealPathUtil.getRealPathFromURI_API11to18(getActivity(), data.getData());
            } catch (Exception e) {

            }
        } else {
            try{
                selectedImagePath = RealPathUtil.getRealPathFromURI_API19(getActivity(), data.getData());
            } catch (Exception e) {

            }
        }
        return selectedImagePath;
    }

    /**
     * Reads "token" from the "AmhCon" preferences once; even a missing token is cached as "", and
     * later changes to the stored value are not seen by this instance.
     */
    public String getTokenShared() {
        if (token == null) {
            token = getActivity().getSharedPreferences("AmhCon",Context.MODE_PRIVATE).getString("token", "");
        }
        return token;
    }

    /**
     * Receives the photo upload result on the main thread and only logs it; the listener held here
     * does nothing when clicked.
     */
    private Handler updateImageHandler = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        @Override public void handleMessage(final Message msg) {
            Object objResponse = msg.obj;
            Log.e( "Result  ", ""+objResponse.toString());
        }
    };
}

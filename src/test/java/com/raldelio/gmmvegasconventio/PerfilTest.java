package com.raldelio.gmmvegasconventio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.controllers.LoginNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.UserDTO;
import com.raldelio.gmmvegasconventio.fragments.PerfilFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile job: the drawer opens PerfilFragment, which saves the edits and the picked photo on the server. */
public class PerfilTest extends AppTest {

    /**
     * The agent's record as the server held it before anything here changed it.
     */
    private JSONObject agenteAntes;
    private MainActivity main;

    @Before
    public void rememberTheAgent() throws Exception {
        agenteAntes = server.getUser(AGENTE);
        loggedInAs(AGENTE);
    }

    /** Other tests share the server: give the agent back the data these tests may change (not the photo). */
    @After
    public void restoreTheAgent() throws Exception {
        // updateUserInfo returns the result directly, so the restore is done before the next test.
        // The photo is left as changed, which is why the photo checks compare with agenteAntes
        // instead of a fixed value.
        UserDTO datos = new UserDTO();
        datos.nombre = agenteAntes.getString("nombre");
        datos.email = agenteAntes.getString("email");
        datos.celular = agenteAntes.getString("celular");
        datos.distribuidora = agenteAntes.getString("distribuidora");
        assertTrue(LoginNetworkCommunication.getInstance().updateUserInfo(datos, server.newToken(AGENTE)));
    }

    private void openRow(int position) {
        main.findViewById(R.id.relative_menu).performClick();
        ListView menu = (ListView) main.findViewById(R.id.list_menu);
        // Rows 0 and 3 both open PerfilFragment, as the check below requires.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        Settle.idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_fragments) instanceof PerfilFragment);
    }

    private EditText field(int id) {
        return (EditText) main.findViewById(id);
    }

    private SharedPreferences perfil() {
        return context().getSharedPreferences("perfil", Context.MODE_PRIVATE);
    }

    @Test
    public void theProfileRowShowsTheStoredDataAndSavingUpdatesTheAttendee() throws Exception {
        // Seeded before startMain, so the fragment finds these values when it opens.
        perfil().edit().putString("celular", "7025550100").putString("distribuidora", "GMM")
                .putString("alergias", "Ninguna").commit();
        main = startMain();
        openRow(0);
        assertEquals("Perfil", ((TextView) main.findViewById(R.id.titulo_seccion)).getText().toString());
        assertEquals("Soporte GMM", field(R.id.edit_text_nombre).getText().toString());
        assertEquals(AGENTE, field(R.id.edit_text_email).getText().toString());
        assertEquals("7025550100", field(R.id.edit_text_celular).getText().toString());
        assertEquals("GMM", field(R.id.edit_text_distribuidora).getText().toString());
        assertEquals("Ninguna", field(R.id.edit_text_alergias).getText().toString());

        field(R.id.edit_text_nombre).setText("Soporte GMM Vegas");
        field(R.id.edit_text_celular).setText("7025550199");
        field(R.id.edit_text_distribuidora).setText("GMM Vegas");
        field(R.id.edit_text_alergias).setText("Polen");
        main.findViewById(R.id.bt_guardar).performClick();
        Settle.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);

        assertEquals("Registro actualizado con \u00e9xito.", ShadowToast.getTextOfLatestToast());
        JSONObject agente = server.getUser(AGENTE);
        assertEquals("7025550199", agente.getString("celular"));
        assertEquals("GMM Vegas", agente.getString("distribuidora"));
        assertEquals("Soporte GMM Vegas", perfil().getString("nombre", ""));
        assertEquals("7025550199", perfil().getString("celular", ""));
        assertEquals("GMM Vegas", perfil().getString("distribuidora", ""));
        assertEquals("Polen", perfil().getString("alergias", ""));
    }

    @Test
    public void anUpdateTheServerRefusesChangesNothing() throws Exception {
        main = startMain();
        openRow(3);
        // ANA's address belongs to another attendee. The server refuses it, and neither the server
        // record nor the local "perfil" preferences change.
        field(R.id.edit_text_email).setText(ANA);
        main.findViewById(R.id.bt_guardar).performClick();
        Settle.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);

        assertEquals("Error al actualizar registro.", ShadowToast.getTextOfLatestToast());
        assertEquals(AGENTE, server.getUser(AGENTE).getString("email"));
        assertEquals(AGENTE, perfil().getString("email", ""));
    }

    /** Taps the photo, chooses the album and answers the picker with a picture of the gallery (40 x 30) or one it lacks. */
    private void pickPicture(boolean enLaGaleria, int resultCode) throws Exception {
        main.findViewById(R.id.profile_img_perfil).performClick();
        AlertDialog opciones = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the options dialog is the album, which fires the ACTION_GET_CONTENT picker
        // checked below.
        shadowOf(opciones).clickOnItem(1);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // Id 999 names no gallery row, so a pick of this URI cannot be located.
        Uri foto = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999");
        if (enLaGaleria) {
            ContentValues imagen = new ContentValues();
            imagen.put(MediaStore.Images.Media.DISPLAY_NAME, "galeria.png");
            imagen.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            imagen.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
            foto = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imagen);
            // The gallery gives the file path in DATA. The PNG is written there so the app can
            // load the picture from that path.
            Cursor ruta = main.getContentResolver().query(foto, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
            ruta.moveToFirst();
            File archivo = new File(ruta.getString(0));
            ruta.close();
            archivo.getParentFile().mkdirs();
            // 40 x 30 on purpose: it is not square, so the checks below can see how the photo is
            // resized.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", archivo);
        }
        // Hands the result back as the picker would, on the same intent it was started with.
        shadowOf(main).receiveResult(picker.intent, resultCode, new Intent().setData(foto));
    }

    private String fotoEnElServidor() {
        try {
            return server.getUser(AGENTE).getString("imagen_perfil");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private Drawable fotoDelMenu() {
        ListView menu = (ListView) main.findViewById(R.id.list_menu);
        return ((ImageView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.img_menu_item)).getDrawable();
    }

    @Test
    public void aPickedPhotoIsStoredUploadedAndShownInTheDrawer() throws Exception {
        final String fotoAntes = agenteAntes.getString("imagen_perfil");
        main = startMain();
        openRow(0);
        pickPicture(true, Activity.RESULT_OK);
        // The upload runs in the background, so this waits until the server's photo URL differs
        // from the one it had before.
        Settle.until(() -> !fotoAntes.equals(fotoEnElServidor()), 10000);

        File guardada = new File(perfil().getString("imagen", ""));
        assertTrue(guardada.exists());
        try (InputStream subida = new URL(fotoEnElServidor()).openStream()) {
            // The server holds byte for byte the file the app stored locally.
            assertArrayEquals(Files.readAllBytes(guardada.toPath()), subida.readAllBytes());
        }
        ImageView enPantalla = (ImageView) main.findViewById(R.id.profile_img_perfil);
        // The 40 x 30 picture comes out 30 wide. The drawer checks below show it 30 x 30, square
        // at the shorter side.
        assertEquals(30, ((BitmapDrawable) enPantalla.getDrawable()).getBitmap().getWidth());

        // The drawer picks up the new photo only after leaving the profile.
        assertFalse(fotoDelMenu() instanceof BitmapDrawable);
        main.onBackPressed();
        Settle.idle(100);
        Bitmap enMenu = ((BitmapDrawable) fotoDelMenu()).getBitmap();
        assertEquals(30, enMenu.getWidth());
        assertEquals(30, enMenu.getHeight());
    }

    @Test
    public void aCancelledOrUnlocatedPickStoresNothing() throws Exception {
        main = startMain();
        openRow(0);
        pickPicture(false, Activity.RESULT_CANCELED);
        Settle.idle(100);
        // A cancelled pick shows no toast at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        pickPicture(false, Activity.RESULT_OK);
        Settle.idle(300);
        // A pick that cannot be located is reported, stores no "imagen" preference and leaves the
        // server's photo as it was.
        assertEquals("Error al cargar su Fotografia", ShadowToast.getTextOfLatestToast());
        assertFalse(perfil().contains("imagen"));
        assertEquals(agenteAntes.getString("imagen_perfil"), fotoEnElServidor());
    }
}

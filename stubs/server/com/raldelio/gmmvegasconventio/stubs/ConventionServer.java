/*
 * Stand-in for the convention's HTTP backend (the service behind BasicNetworkCommunication.currentServiceURL).
 * A JDK HttpServer on 127.0.0.1 at a free port; its state lives in memory, seeded from convencion.json (beside this
 * class), and every answer is computed from that state. The session token comes in the Authorization header.
 *
 * Images are served at <base>img/<name> as PNG: each image named in the data is one solid colour; each map of
 * "mapas" is the Expo floor plan, 100 px high, where company i of "empresas_por_stands" fills the columns
 * 100*i .. 100*i+99 with its stand colour (pos_r, pos_g, pos_b) and the last 100 columns are white (aisle, no stand).
 * Uploaded profile pictures are kept and served as sent.
 */

package com.raldelio.gmmvegasconventio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * All state lives in this one instance and is changed in place. The HTTP handler and every public
 * method are synchronized on it, so a test call never runs in the middle of a request. Getters
 * that return JSON give copies, made by serializing and re-parsing.
 */
public class ConventionServer {

    /**
     * Every occurrence of this placeholder in convencion.json is replaced by the real base URL
     * before parsing, so URLs in the seed point at this server's port.
     */
    private static final String BASE = "{base}";
    /**
     * These codes go in the "error" field of error replies. Those replies still carry HTTP 200;
     * the only other status is 404, sent when no route matches.
     */
    private static final int ERROR_DATOS = 3;
    private static final int ERROR_NO_ENCONTRADO = 4;
    private static final int ERROR_SESION = 5;
    /**
     * Width in pixel columns of one company's stand on the floor plan, and also the plan's height
     * in rows.
     */
    private static final int ANCHO_STAND = 100;

    private HttpServer server;
    private String baseUrl;

    /**
     * The seed's own user objects; validar, actualizar and subirFoto edit them directly.
     */
    private JSONArray usuarios;
    private JSONObject programa;
    /**
     * Keyed by activity id as a decimal string; each value is an array of {usuario_id,
     * calificacion, observaciones} rows.
     */
    private JSONObject checkins;
    private final JSONArray mensajes = new JSONArray();
    private final JSONArray preguntas = new JSONArray();
    private final JSONArray dispositivos = new JSONArray();
    private final JSONArray notificaciones = new JSONArray();
    /**
     * Token to user id. Entries are never removed, so a token stays valid until the server stops.
     */
    private final Map<String, Long> tokens = new HashMap<>();
    /**
     * Per mobile_id, the notification ids already returned to that device.
     */
    private final Map<String, Set<Long>> entregadas = new HashMap<>();
    /**
     * File name to image bytes, served at img/<name>.
     */
    private final Map<String, byte[]> imagenes = new HashMap<>();
    /**
     * Both counters start at 0 and are pre-incremented, so the first message gets id 1 and
     * lasttime 1; lasttime is a running sequence, not a clock.
     */
    private long ultimoMensaje;
    private long ultimoLasttime;
    private long ultimaNotificacion;
    /**
     * Global upload counter that keeps profile picture names distinct, even for repeated uploads
     * by one user.
     */
    private long fotosSubidas;

    /** Starts the server and seeds its state; returns the base URL http://127.0.0.1:PORT/ */
    public synchronized String start() throws IOException {
        // Port 0 lets the OS pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Must be set before cargarSemilla, which substitutes it into the seed and matches image
        // URLs against it.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            cargarSemilla();
        } catch (JSONException e) {
            // Seed parse errors are wrapped so start only declares IOException.
            throw new IOException("convencion.json", e);
        }
        // A single context for "/" sends every path to atender, which does its own routing.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                atender(exchange);
            }
        });
        server.start();
        return baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** A session token for a user, as usuarios/validarnombre hands out. */
    public synchronized String newToken(String email) {
        String token = UUID.randomUUID().toString();
        // The token stores the user's id rather than the email, so the session survives a later
        // email change made by actualizar.
        tokens.put(token, buscar(usuarios, "email", email).optLong("id"));
        return token;
    }

    /** A copy of the user with that e-mail (keys as in convencion.json), or null. */
    public synchronized JSONObject getUser(String email) throws JSONException {
        JSONObject usuario = buscar(usuarios, "email", email);
        // Serialize-and-parse copy, so the caller cannot change the stored user.
        return usuario == null ? null : new JSONObject(usuario.toString());
    }

    /** Questions received: {usuario_id, email, ponente, evento, pregunta}. */
    public synchronized JSONArray getQuestions() throws JSONException {
        return new JSONArray(preguntas.toString());
    }

    /** Device registrations: {usuario_id, device_token, mobile_id}. */
    public synchronized JSONArray getDevices() throws JSONException {
        return new JSONArray(dispositivos.toString());
    }

    /** Every message: {id, usuario_src_id, usuario_dst_id, texto, lasttime}, in order. */
    public synchronized JSONArray getMessages() throws JSONException {
        return new JSONArray(mensajes.toString());
    }

    /** Check-ins of an activity: {usuario_id, calificacion, observaciones}. */
    public synchronized JSONArray getCheckins(long actividadId) throws JSONException {
        JSONArray filas = checkins.optJSONArray(String.valueOf(actividadId));
        // An activity with no rows gives an empty array rather than null.
        return new JSONArray(filas == null ? "[]" : filas.toString());
    }

    /** Stores a message (e.g. from the support agent, id 1, to a user); returns its id. */
    public synchronized long addMessage(long idOrigen, long idDestino, String texto) throws JSONException {
        JSONObject mensaje = new JSONObject();
        mensaje.put("id", ++ultimoMensaje);
        mensaje.put("usuario_src_id", idOrigen);
        mensaje.put("usuario_dst_id", idDestino);
        mensaje.put("texto", texto);
        // Increments together with the id, so lasttime orders messages by insertion.
        mensaje.put("lasttime", ++ultimoLasttime);
        mensajes.put(mensaje);
        return ultimoMensaje;
    }

    /** Removes every message between two users: their conversation starts anew. */
    public synchronized void dropConversation(long idUno, long idOtro) {
        // Walks backwards so that removing index i does not shift entries still to be visited.
        for (int i = mensajes.length() - 1; i >= 0; i--) {
            long origen = mensajes.optJSONObject(i).optLong("usuario_src_id");
            long destino = mensajes.optJSONObject(i).optLong("usuario_dst_id");
            if ((origen == idUno && destino == idOtro) || (origen == idOtro && destino == idUno))
                mensajes.remove(i);
        }
    }

    /** Adds a notification for one device (mobileId) or, with null, for every device; returns its id. */
    public synchronized long addNotification(String mobileId, String text, String extras) throws JSONException {
        JSONObject aviso = new JSONObject();
        aviso.put("idnotifications", ++ultimaNotificacion);
        aviso.put("text", text);
        aviso.put("extras", extras);
        // Without mobile_id the notification is a broadcast; notificacionesPara offers it to every
        // device.
        if (mobileId != null)
            aviso.put("mobile_id", mobileId);
        notificaciones.put(aviso);
        return ultimaNotificacion;
    }

    private void cargarSemilla() throws IOException, JSONException {
        // Resolved relative to this class's package, so the file must sit beside the class.
        InputStream in = ConventionServer.class.getResourceAsStream("convencion.json");
        // The placeholder is replaced in the raw text before parsing, so it is substituted
        // wherever it appears, keys included.
        String texto = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace(BASE, baseUrl);
        in.close();
        JSONObject semilla = new JSONObject(texto);
        usuarios = semilla.getJSONArray("usuarios");
        programa = semilla.getJSONObject("programa");
        checkins = semilla.getJSONObject("checkins");
        JSONArray conversacion = semilla.getJSONArray("mensajes");
        for (int i = 0; i < conversacion.length(); i++) {
            JSONObject m = conversacion.getJSONObject(i);
            // Seed messages go through addMessage, so they get ids 1..n and lasttime values in
            // seed order. The seed uses "de"/"para" for sender and recipient.
            addMessage(m.getLong("de"), m.getLong("para"), m.getString("texto"));
        }
        JSONArray avisos = semilla.getJSONArray("notificaciones");
        for (int i = 0; i < avisos.length(); i++) {
            // Seed notifications are all broadcasts, numbered from 1 in seed order.
            addNotification(null, avisos.getJSONObject(i).getString("text"), avisos.getJSONObject(i).getString("extras"));
        }
        // Runs before the map loop, so a map URL that also lies under img/ first gets a solid
        // image, and the floor plan then overwrites it.
        buscarImagenes(semilla);
        JSONArray mapas = programa.getJSONArray("mapas");
        for (int i = 0; i < mapas.length(); i++) {
            String url = mapas.getJSONObject(i).getString("url_imagen");
            // The key is the text after the last '/', matching how atender looks images up. Every
            // map gets the same plan.
            imagenes.put(url.substring(url.lastIndexOf('/') + 1), planoExpo(programa.getJSONArray("empresas_por_stands")));
        }
    }

    /**
     * Recursive walk over the whole seed: objects by key, arrays by index. Only strings starting
     * with "<base>img/" produce an image.
     */
    private void buscarImagenes(Object valor) throws IOException, JSONException {
        if (valor instanceof JSONObject) {
            Iterator<String> claves = ((JSONObject) valor).keys();
            while (claves.hasNext())
                buscarImagenes(((JSONObject) valor).get(claves.next()));
        } else if (valor instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) valor).length(); i++)
                buscarImagenes(((JSONArray) valor).get(i));
        } else if (valor instanceof String && ((String) valor).startsWith(baseUrl + "img/")) {
            // Adding 4 skips "img/", leaving the file name.
            String nombre = ((String) valor).substring(baseUrl.length() + 4);
            int[] columnas = new int[64];
            // The colour is the low 24 bits of the name's String.hashCode, so the same name always
            // gives the same colour. The image is 64 by 64 pixels.
            Arrays.fill(columnas, nombre.hashCode() & 0xFFFFFF);
            imagenes.put(nombre, png(64, columnas));
        }
    }

    private static byte[] planoExpo(JSONArray empresas) throws IOException, JSONException {
        // One extra stand width holds the white aisle; with 3 companies the plan is 400 columns
        // wide, and columns 300..399 stay white.
        int[] columnas = new int[ANCHO_STAND * (empresas.length() + 1)];
        Arrays.fill(columnas, 0xFFFFFF);
        for (int i = 0; i < empresas.length(); i++) {
            JSONObject e = empresas.getJSONObject(i);
            // Packs the channels as 0xRRGGBB; for example, pos_r 255, pos_g 128, pos_b 0 gives
            // 0xFF8000.
            int rgb = (e.getInt("pos_r") << 16) | (e.getInt("pos_g") << 8) | e.getInt("pos_b");
            Arrays.fill(columnas, i * ANCHO_STAND, (i + 1) * ANCHO_STAND, rgb);
        }
        return png(ANCHO_STAND, columnas);
    }

    /** An RGB PNG, alto rows high, whose column x has the colour columnas[x]. */
    private static byte[] png(int alto, int[] columnas) throws IOException {
        // Raw PNG scanlines are deflated in zlib format, which is the format an IDAT chunk
        // requires.
        ByteArrayOutputStream filas = new ByteArrayOutputStream();
        DeflaterOutputStream zlib = new DeflaterOutputStream(filas);
        for (int y = 0; y < alto; y++) {
            // Each scanline starts with filter type 0 (none), followed by 3 bytes per pixel. A
            // 64-wide row is 1 + 192 = 193 bytes before compression.
            zlib.write(0);
            for (int rgb : columnas) {
                // write(int) keeps only the low 8 bits, so each shift picks out one channel.
                zlib.write(rgb >> 16);
                zlib.write(rgb >> 8);
                zlib.write(rgb);
            }
        }
        // Closing finishes the deflate stream; without it the compressed data would be incomplete.
        zlib.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // IHDR holds width, height, bit depth 8 and colour type 2 (RGB). The last three bytes
        // (compression, filter, interlace) stay 0 because the buffer starts zero-filled.
        bloque(png, "IHDR", ByteBuffer.allocate(13).putInt(columnas.length).putInt(alto).put((byte) 8).put((byte) 2).array());
        bloque(png, "IDAT", filas.toByteArray());
        bloque(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /**
     * A PNG chunk is written as: data length, type, data, then a CRC-32 over type and data.
     * ByteBuffer's default byte order writes the integers big-endian, as PNG requires.
     */
    private static void bloque(ByteArrayOutputStream png, String tipo, byte[] datos) {
        byte[] nombre = tipo.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(nombre);
        crc.update(datos);
        png.writeBytes(ByteBuffer.allocate(4).putInt(datos.length).array());
        png.writeBytes(nombre);
        png.writeBytes(datos);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private synchronized void atender(HttpExchange exchange) throws IOException {
        // Drops the leading '/' and splits, so "/img/a.png" gives ["img", "a.png"].
        String[] ruta = exchange.getRequestURI().getPath().substring(1).split("/");
        byte[] cuerpo = exchange.getRequestBody().readAllBytes();
        if (ruta[0].equals("img") && ruta.length == 2 && imagenes.containsKey(ruta[1])) {
            byte[] imagen = imagenes.get(ruta[1]);
            // An image whose first byte is 0x89 (the PNG signature) is served as PNG, anything
            // else as JPEG.
            enviar(exchange, 200, imagen[0] == (byte) 0x89 ? "image/png" : "image/jpeg", imagen);
            return;
        }
        int codigo = 200;
        JSONObject respuesta;
        try {
            JSONObject yo = null;
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            // A missing or unknown token leaves yo null, and responder then rejects any route that
            // needs a session.
            if (token != null && tokens.containsKey(token))
                yo = buscar(usuarios, "id", String.valueOf(tokens.get(token)));
            respuesta = responder(exchange.getRequestMethod(), ruta, cuerpo, yo,
                    exchange.getRequestHeaders().getFirst("Content-Type"));
        } catch (Exception e) {
            // Any exception, such as a malformed JSON body or a missing key, becomes an
            // ERROR_DATOS reply with status 200.
            respuesta = error(ERROR_DATOS, "Solicitud invalida: " + e);
        }
        if (respuesta == null) {
            // responder returns null when no route matches, and only that case produces a 404.
            codigo = 404;
            respuesta = error(ERROR_NO_ENCONTRADO, "Recurso desconocido");
        }
        enviar(exchange, codigo, "application/json; charset=utf-8", respuesta.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject responder(String metodo, String[] ruta, byte[] cuerpo, JSONObject yo, String tipoContenido)
            throws Exception {
        // Rejoins the segments for exact matching, for example "usuarios/entrarnombre".
        String servicio = String.join("/", ruta);
        boolean get = metodo.equals("GET");
        boolean post = metodo.equals("POST");
        JSONObject convencion = programa.getJSONObject("convencion");

        // Only these three routes work without a session.
        if (get && servicio.equals("convencion"))
            return ok(programaConCalificaciones());
        if (post && servicio.equals("usuarios/entrarnombre"))
            return entrar(new JSONObject(new String(cuerpo, StandardCharsets.UTF_8)));
        if (post && servicio.equals("usuarios/validarnombre"))
            return validar(new JSONObject(new String(cuerpo, StandardCharsets.UTF_8)));
        // An img request reaching this point names an unknown image. It gets a 404 here, ahead of
        // the session check.
        if (ruta[0].equals("img"))
            return null;
        if (yo == null)
            return error(ERROR_SESION, "Sesion invalida");

        // A wrong convention id in any convencion/<id>/... path is rejected before the specific
        // routes are tried.
        if (ruta[0].equals("convencion") && ruta.length > 1 && !ruta[1].equals(convencion.getString("id")))
            return error(ERROR_NO_ENCONTRADO, "Convencion no encontrada");
        if (get && ruta.length == 3 && ruta[0].equals("convencion") && ruta[2].equals("asistentes"))
            return ok(asistentes());
        // Every HTTP method is passed to checkin, which returns null (a 404) for methods other
        // than GET, POST and DELETE.
        if (ruta.length == 5 && ruta[0].equals("convencion") && ruta[2].equals("actividad") && ruta[4].equals("checkin"))
            return checkin(metodo, ruta[3], cuerpo, yo);
        if (post && servicio.equals("usuarios/actualizar"))
            return actualizar(new JSONObject(new String(cuerpo, StandardCharsets.UTF_8)), yo);
        if (post && servicio.equals("usuarios/perfil/add_profile_pic"))
            return subirFoto(tipoContenido, cuerpo, yo);
        // Matches usuarios/notifications/<any>/<mobileId>; the third segment is not inspected.
        if (get && ruta.length == 4 && ruta[0].equals("usuarios") && ruta[1].equals("notifications"))
            return ok(notificacionesPara(ruta[3]));
        if (post && servicio.equals("device/register_pn"))
            return registrarDispositivo(new JSONObject(new String(cuerpo, StandardCharsets.UTF_8)), yo);
        if (post && servicio.equals("postquestion"))
            return preguntar(new JSONObject(new String(cuerpo, StandardCharsets.UTF_8)), yo);
        if (ruta[0].equals("mensajes") && ruta.length <= 2)
            return mensajes(metodo, ruta.length == 2 ? ruta[1] : null, cuerpo, yo);
        return null;
    }

    private JSONObject programaConCalificaciones() throws JSONException {
        // Works on a copy, so the added calificacion_total never enters the stored program.
        JSONObject contenido = new JSONObject(programa.toString());
        JSONArray actividades = contenido.getJSONArray("actividades");
        for (int i = 0; i < actividades.length(); i++) {
            JSONObject actividad = actividades.getJSONObject(i);
            JSONArray filas = checkins.optJSONArray(actividad.getString("id"));
            int suma = 0;
            int votos = 0;
            for (int j = 0; filas != null && j < filas.length(); j++) {
                int calificacion = filas.getJSONObject(j).getInt("calificacion");
                // A rating of 0 counts as no vote. For example, ratings 5, 0 and 3 average 8/2 =
                // 4.0, and no positive ratings gives JSON null.
                if (calificacion > 0) {
                    suma += calificacion;
                    votos++;
                }
            }
            actividad.put("calificacion_total", votos == 0 ? JSONObject.NULL : ((double) suma / votos));
        }
        return contenido;
    }

    private JSONObject entrar(JSONObject pedido) throws JSONException {
        // The request's "email" field is matched against clave_empleado, not against email.
        JSONObject u = buscar(usuarios, "clave_empleado", pedido.optString("email").trim());
        if (u == null)
            return new JSONObject().put("success", false);
        // The copy is relabelled: paterno carries the email and materno the phone, while the
        // stored user stays unchanged.
        JSONObject usuario = new JSONObject(u.toString());
        usuario.put("paterno", u.getString("email"));
        usuario.put("materno", u.getString("celular"));
        usuario.put("urlProfile", "");
        JSONObject contenido = new JSONObject();
        contenido.put("usuario", usuario);
        return ok(contenido);
    }

    private JSONObject validar(JSONObject pedido) throws JSONException {
        // The email arrives in "paterno". The distributor must also match, ignoring case.
        JSONObject u = buscar(usuarios, "email", pedido.optString("paterno").trim());
        Map<String, Object> respuesta = new LinkedHashMap<>();
        respuesta.put("success", false);
        if (u == null) {
            // An unknown email fills content, error and errors; a wrong distributor fills only
            // content.
            respuesta.put("content", "Correo no registrado");
            respuesta.put("error", ERROR_NO_ENCONTRADO);
            respuesta.put("errors", "Correo no registrado");
            return new JSONObject(respuesta);
        }
        if (!u.getString("distribuidora").equalsIgnoreCase(pedido.optString("distribuidora").trim())) {
            respuesta.put("content", "Distribuidora incorrecta");
            return new JSONObject(respuesta);
        }
        // Non-empty nombre and materno (the phone) overwrite the stored user before the token is
        // issued.
        if (!pedido.optString("nombre").trim().isEmpty())
            u.put("nombre", pedido.optString("nombre").trim());
        if (!pedido.optString("materno").trim().isEmpty())
            u.put("celular", pedido.optString("materno").trim());
        JSONObject contenido = new JSONObject();
        contenido.put("token", newToken(u.getString("email")));
        return ok(contenido);
    }

    private JSONObject actualizar(JSONObject pedido, JSONObject yo) throws JSONException {
        String nombre = pedido.optString("nombre").trim();
        String email = pedido.optString("paterno").trim();
        JSONObject otro = buscar(usuarios, "email", email);
        // The new email must be non-empty and must not belong to a different user. The comparison
        // uses object identity, which works because yo is the stored object returned by buscar.
        if (nombre.isEmpty() || email.isEmpty() || (otro != null && otro != yo))
            return error(ERROR_DATOS, "Datos de perfil invalidos");
        yo.put("nombre", nombre);
        yo.put("email", email);
        if (!pedido.optString("materno").trim().isEmpty())
            yo.put("celular", pedido.optString("materno").trim());
        if (!pedido.optString("distribuidora").trim().isEmpty())
            yo.put("distribuidora", pedido.optString("distribuidora").trim());
        // ok(null) yields {"success":true} with no content key.
        return ok(null);
    }

    private JSONObject subirFoto(String tipoContenido, byte[] cuerpo, JSONObject yo) throws JSONException {
        byte[] foto = archivoMultipart(tipoContenido, cuerpo, "contentFile");
        if (foto == null || foto.length == 0)
            return error(ERROR_DATOS, "Falta el archivo contentFile");
        // For example, "perfil12v3.jpg": user 12, third upload overall. Earlier pictures remain
        // served under their own names.
        String nombre = "perfil" + yo.getLong("id") + "v" + (++fotosSubidas) + (foto[0] == (byte) 0x89 ? ".png" : ".jpg");
        imagenes.put(nombre, foto);
        yo.put("imagen_perfil", baseUrl + "img/" + nombre);
        return ok(null);
    }

    /**
     * Extracts one field's raw bytes from a multipart/form-data body. Returns null when there is
     * no boundary, no such field, or no terminating delimiter.
     */
    private static byte[] archivoMultipart(String tipoContenido, byte[] cuerpo, String campo) {
        if (tipoContenido == null || !tipoContenido.contains("boundary="))
            return null;
        String limite = "--" + tipoContenido.substring(tipoContenido.indexOf("boundary=") + 9).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to exactly one char, so string indices equal byte indices and
        // the range can be copied straight from the raw body.
        String texto = new String(cuerpo, StandardCharsets.ISO_8859_1);
        int parte = texto.indexOf("name=\"" + campo + "\"");
        if (parte < 0)
            return null;
        // The part's content starts after the blank line ending its headers. If indexOf finds
        // nothing, -1 + 4 = 3, which the inicio < 4 test catches.
        int inicio = texto.indexOf("\r\n\r\n", parte) + 4;
        // The content ends just before the CRLF that precedes the next delimiter.
        int fin = texto.indexOf("\r\n" + limite, inicio);
        if (inicio < 4 || fin < 0)
            return null;
        return Arrays.copyOfRange(cuerpo, inicio, fin);
    }

    private JSONObject registrarDispositivo(JSONObject pedido, JSONObject yo) throws JSONException {
        String mobileId = pedido.optString("mobile_id").trim();
        if (mobileId.isEmpty())
            return error(ERROR_DATOS, "Falta mobile_id");
        // Keeps at most one registration per mobile_id; a device that registers again, even under
        // another user, replaces its old entry.
        for (int i = dispositivos.length() - 1; i >= 0; i--) {
            if (dispositivos.getJSONObject(i).getString("mobile_id").equals(mobileId))
                dispositivos.remove(i);
        }
        JSONObject dispositivo = new JSONObject();
        dispositivo.put("usuario_id", yo.getLong("id"));
        dispositivo.put("device_token", pedido.optString("device_token"));
        dispositivo.put("mobile_id", mobileId);
        dispositivos.put(dispositivo);
        return ok(null);
    }

    private JSONArray notificacionesPara(String mobileId) throws JSONException {
        if (!entregadas.containsKey(mobileId))
            entregadas.put(mobileId, new HashSet<Long>());
        JSONArray nuevas = new JSONArray();
        for (int i = 0; i < notificaciones.length(); i++) {
            JSONObject aviso = notificaciones.getJSONObject(i);
            boolean paraEste = !aviso.has("mobile_id") || aviso.getString("mobile_id").equals(mobileId);
            // Set.add returns false for an id already delivered, so each notification reaches a
            // device once. The first poll from a new mobile_id gets every broadcast so far.
            if (paraEste && entregadas.get(mobileId).add(aviso.getLong("idnotifications"))) {
                JSONObject item = new JSONObject();
                item.put("idnotifications", aviso.getLong("idnotifications"));
                item.put("text", aviso.getString("text"));
                item.put("extras", aviso.getString("extras"));
                nuevas.put(item);
            }
        }
        return nuevas;
    }

    private JSONObject checkin(String metodo, String actividadId, byte[] cuerpo, JSONObject yo) throws JSONException {
        // The activity id is matched as a string, ignoring case, against the program's activities.
        if (buscar(programa.getJSONArray("actividades"), "id", actividadId) == null)
            return error(ERROR_NO_ENCONTRADO, "Actividad no encontrada");
        // Rows for an activity are created lazily on its first check-in request.
        if (!checkins.has(actividadId))
            checkins.put(actividadId, new JSONArray());
        JSONArray filas = checkins.getJSONArray(actividadId);
        // Index of the caller's own row, or -1; POST and DELETE act only on that row.
        int propia = -1;
        for (int i = 0; i < filas.length(); i++) {
            if (filas.getJSONObject(i).getLong("usuario_id") == yo.getLong("id"))
                propia = i;
        }
        if (metodo.equals("GET")) {
            JSONArray interesados = new JSONArray();
            for (int i = 0; i < filas.length(); i++) {
                JSONObject fila = filas.getJSONObject(i);
                JSONObject u = buscar(usuarios, "id", fila.getString("usuario_id"));
                JSONObject interesado = new JSONObject();
                interesado.put("nombre", u.getString("nombre"));
                interesado.put("observaciones", fila.getString("observaciones"));
                // An empty profile image is sent as JSON null instead of an empty string.
                interesado.put("imagen_perfil", u.getString("imagen_perfil").isEmpty() ? JSONObject.NULL : u.getString("imagen_perfil"));
                interesado.put("email", u.getString("email"));
                interesado.put("calificacion", fila.getInt("calificacion"));
                interesados.put(interesado);
            }
            return ok(interesados);
        }
        if (metodo.equals("POST")) {
            JSONObject pedido = new JSONObject(new String(cuerpo, StandardCharsets.UTF_8));
            int calificacion = pedido.getInt("calificacion");
            // Ratings 0..5 are accepted; 0 is stored but ignored by the average in
            // programaConCalificaciones.
            if (calificacion < 0 || calificacion > 5)
                return error(ERROR_DATOS, "Calificacion fuera de rango");
            // Updates the caller's existing row in place, or appends a new one, so each user has
            // one row per activity.
            JSONObject fila = propia < 0 ? new JSONObject() : filas.getJSONObject(propia);
            fila.put("usuario_id", yo.getLong("id"));
            fila.put("calificacion", calificacion);
            fila.put("observaciones", pedido.optString("observaciones").trim());
            if (propia < 0)
                filas.put(fila);
            return ok(null);
        }
        if (metodo.equals("DELETE")) {
            // Succeeds even when the caller had no row.
            if (propia >= 0)
                filas.remove(propia);
            return ok(null);
        }
        return null;
    }

    private JSONObject preguntar(JSONObject pedido, JSONObject yo) throws JSONException {
        String pregunta = pedido.optString("pregunta").trim();
        if (pregunta.isEmpty())
            return error(ERROR_DATOS, "La pregunta esta vacia");
        JSONObject recibida = new JSONObject();
        recibida.put("usuario_id", yo.getLong("id"));
        recibida.put("email", yo.getString("email"));
        recibida.put("ponente", pedido.optString("ponente"));
        // A missing evento is stored as 0.
        recibida.put("evento", pedido.optLong("evento"));
        recibida.put("pregunta", pregunta);
        preguntas.put(recibida);
        return ok(null);
    }

    /**
     * Lists every user, the caller included, reporting distribuidora as empresa_nombre.
     */
    private JSONArray asistentes() throws JSONException {
        JSONArray lista = new JSONArray();
        for (int i = 0; i < usuarios.length(); i++) {
            JSONObject u = usuarios.getJSONObject(i);
            JSONObject asistente = new JSONObject();
            asistente.put("id", u.getLong("id"));
            asistente.put("nombre", u.getString("nombre"));
            asistente.put("email", u.getString("email"));
            asistente.put("empresa_nombre", u.getString("distribuidora"));
            lista.put(asistente);
        }
        return lista;
    }

    private JSONObject mensajes(String metodo, String otroId, byte[] cuerpo, JSONObject yo) throws JSONException {
        long me = yo.getLong("id");
        // A given user id must exist, for both sending and reading.
        if (otroId != null && buscar(usuarios, "id", otroId) == null)
            return error(ERROR_NO_ENCONTRADO, "Usuario no encontrado");
        // Sending requires a recipient; a POST to plain "mensajes" falls through to the null
        // return, which becomes a 404.
        if (metodo.equals("POST") && otroId != null) {
            String texto = new JSONObject(new String(cuerpo, StandardCharsets.UTF_8)).optString("texto").trim();
            if (texto.isEmpty())
                return error(ERROR_DATOS, "El mensaje esta vacio");
            addMessage(me, Long.parseLong(otroId), texto);
            return ok(null);
        }
        if (!metodo.equals("GET"))
            return null;
        JSONArray lista = new JSONArray();
        for (int i = 0; i < mensajes.length(); i++) {
            JSONObject m = mensajes.getJSONObject(i);
            long src = m.getLong("usuario_src_id");
            long dst = m.getLong("usuario_dst_id");
            boolean mio = src == me || dst == me;
            // Without otroId the list holds all of the caller's messages; with it, only those
            // exchanged with that user. Each is a copy, in insertion order.
            if (mio && (otroId == null || String.valueOf(src == me ? dst : src).equals(otroId)))
                lista.put(new JSONObject(m.toString()));
        }
        JSONObject usuario = new JSONObject();
        usuario.put("id", me);
        JSONObject contenido = new JSONObject();
        contenido.put("usuario", usuario);
        contenido.put("mensajes", lista);
        return ok(contenido);
    }

    /**
     * Compares each element's value as a string, ignoring case, so id 7 matches "7". Returns the
     * first match, and the stored object itself rather than a copy.
     */
    private static JSONObject buscar(JSONArray lista, String clave, String valor) {
        for (int i = 0; i < lista.length(); i++) {
            JSONObject elemento = lista.optJSONObject(i);
            if (elemento.optString(clave).equalsIgnoreCase(valor))
                return elemento;
        }
        return null;
    }

    private static JSONObject ok(Object contenido) {
        // LinkedHashMap keeps "success" ahead of "content" in the serialized reply. Null content
        // leaves the key out.
        Map<String, Object> respuesta = new LinkedHashMap<>();
        respuesta.put("success", true);
        if (contenido != null)
            respuesta.put("content", contenido);
        return new JSONObject(respuesta);
    }

    private static JSONObject error(int codigo, String texto) {
        Map<String, Object> respuesta = new LinkedHashMap<>();
        respuesta.put("success", false);
        respuesta.put("error", codigo);
        respuesta.put("exception", texto);
        return new JSONObject(respuesta);
    }

    private static void enviar(HttpExchange exchange, int codigo, String tipo, byte[] datos) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", tipo);
        // The exact body length is declared up front, and closing the stream completes the
        // exchange.
        exchange.sendResponseHeaders(codigo, datos.length);
        OutputStream out = exchange.getResponseBody();
        out.write(datos);
        out.close();
    }
}

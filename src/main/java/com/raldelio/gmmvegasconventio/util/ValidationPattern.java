package com.raldelio.gmmvegasconventio.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationPattern {
    /**
     * Esta constante contiene el string para validar que el string al
     * que se compara sea un correo electronico valido.
     */
    public static final String EMAIL_PATTERN =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
                    "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]" +
                    "{2,})$";

    /**
     * Esta constante contiene el string para validar que el string al
     * que se compara contenga solo letras, espacios y tildes "áéíóú".
     */
    public static final String LETTERS_SPACE_ACCENT_PATTERN=
            "^[A-Za-z áéíóúÑñ]+$";

    /**
     * Esta constante contiene el string para validar que el string al
     * que se compara contenga solo letras y tildes "áéíóú".
     */
    public static final String ONLY_LETTERS_PATTERN=
            "^[A-Za-záéíóúÑñ]+$";

    /**
     * Esta constante contiene el string para validar que el string al
     * que se compara contenga solo numeros.
     */
    public static final String ONLY_NUMBERS=
            "^[0-9]+$";

    /**
     * Esta constante debe de contener un string numerico a 10 cifras.
     */
    public static final String CELLPHONE = "^([0-9]){10}$";

    /**
     * Same rule as CELLPHONE: exactly ten digits, with no spaces or separators.
     */
    public static final String TELEPHONE="^[0-9]{10}$";

    /**
     * Esta constante contiene el string para validar que el string al
     * que se compara sea un nombre de empreza valido.
     */
    public static final String EMPRESA = "^[A-Za-z0-9áéíóúÑñ\\. ]+$";

    /**
     * Esta constante contiene el string para validar que el string al
     * que se compara sea un nombre de empreza letras, espacios, tildes y numeros.
     */
    public static final String LETTERS_SPACE_NUMBERS_ACCENT_PATTERN =  "^[A-Za-z0-9áéíóúÑñ ]+$";

    /**
     * Esta constante contiene el string para validar que el string al
     * que se compara contenga solo letras, espacios y tildes.
     */
    public static final String LETTERS_SPACE_PATTERN=  "^[A-Za-záéíóúÑñ ]+$";


    /**
     * valida el formato de una palabra dado un patr&oacute;n de referencia.
     *
     * @param sWord
     * @param sPattern
     * @return True/False si el formato es o no correcto respectivamente.
     */
    public static boolean validateStringFormat(String sWord, String sPattern) {
        // The pattern is compiled again on every call, so any regex string may be passed in.
        Pattern pattern = Pattern.compile(sPattern);
        // A null sWord makes matcher throw NullPointerException.
        Matcher matcher = pattern.matcher(sWord);
        // matches() needs the whole string to fit the pattern, so the ^ and $ anchors change
        // nothing. An empty string fails every pattern here, since each one needs at least one
        // character.
        return matcher.matches();
    }
}

/*
 * Builds the in-memory data for a two-day conference app: the exhibiting companies and the agenda
 * for each day. Companies come from one of two sources. When a Context is given, they are read
 * from the database through CompanyQuery. Otherwise a hard-coded list of 24 Empresa objects is
 * built afresh on every call. getEventos branches on the day number, parses a fixed day-first date
 * string for each Evento, and attaches exactly one Usuario to each entry as its speaker list. All
 * methods are static and share no fields, so they can be called in any order, and each call
 * returns a new ArrayList that the caller owns.
 */
package com.raldelio.gmmvegasconventio.model;

import android.content.Context;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.database.CompanyQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A stateless static factory: every method allocates new model objects on each call. Callers can
 * therefore sort, filter or mutate a returned list or its elements without affecting what a later
 * call returns.
 */
public class DataInitialization {
    /**
     * Database-backed overload. The result is exactly what CompanyQuery.getAllCompanies returns
     * for this Context. Its size, order and emptiness depend on what has been stored, not on the
     * built-in list of the no-argument overload below, and the two overloads are never merged.
     */
    public static ArrayList<Empresa> getEmpresas(Context context){
        // Load the companies stored in the database
        return new CompanyQuery(context).getAllCompanies();
    }
    /**
     * Built-in overload. It creates 24 Empresa objects and appends them in the order of the blocks
     * below, so list position follows source order. Each block calls setId, setNombre, setRamo,
     * setBio and setImageId, then add; a block whose add is left out never reaches the caller.
     * Every entry receives id 123L, so the id does not tell these entries apart. Name and image
     * are the distinguishing fields.
     */
    public static ArrayList<Empresa> getEmpresas(){
        // Created with ArrayList's default capacity. Growth past 24 elements is automatic, so
        // adding another company block needs no other change to this method.
        ArrayList<Empresa> empresasList = new ArrayList<Empresa>();

        // First entry, a human-resources company. Its bio is a single string made by joining
        // literals with +. Each segment carries its own trailing space or period, so a segment
        // that ends without one runs straight into the next sentence in the stored text.
        Empresa _empresa1 = new Empresa();
        _empresa1.setId(123L);
        _empresa1.setNombre("Adecco");
        _empresa1.setRamo("Recursos Humanos");
        _empresa1.setBio("Somos la empresa lider a nivel mundial en soluciones de Recursos Humanos. " +
                "En Mexico contamos con más de 24 años de experiencia y presencia a nivel nacional." +
                "Nuestros servicios: Reclutamiento y seleccion. " +
                "Subcontratacion. " +
                "RPO Recruitment Process Outsourcing. " +
                "Maquila de nomina. " +
                "Reclutamiento gerentes y directivos.");
        // Image ids are compile-time R.drawable constants. Every drawable referenced in this
        // method must exist in the app resources, or the build fails before this code can run.
        _empresa1.setImageId(R.drawable.logo_adecco);
        empresasList.add(_empresa1);

        // Financial-services entry with a one-sentence bio and its own drawable. Like every block
        // here, it uses a new local variable, so no Empresa instance is reused between list
        // positions.
        Empresa _empresa2 = new Empresa();
        _empresa2.setId(123L);
        _empresa2.setNombre("Axedes");
        _empresa2.setRamo("Financiero");
        _empresa2.setBio("Prestamos en efectivo, productos y servicios con descuento via nomina.");
        _empresa2.setImageId(R.drawable.logo_axedes);
        empresasList.add(_empresa2);

        // Education entry whose bio is laid out as a list rather than prose.
        Empresa _empresa3 = new Empresa();
        _empresa3.setId(123L);
        _empresa3.setNombre("Cencade");
        _empresa3.setRamo("Educación");
        // Literal "\n" segments separate the items, so the stored bio holds one service per line,
        // six lines in all. The last item has no trailing newline, so nothing blank follows it.
        _empresa3.setBio("Cursos e-learning a la medida" +
                "\n" +
                "Universidades corporativas" +
                "\n" +
                "Cursos de catálogo en línea" +
                "\n" +
                "Herramienta de autoraje" +
                "\n" +
                "Pymecapacitación" +
                "\n" +
                "Módulos de encuestas y evaluaciones en línea.");

        _empresa3.setImageId(R.drawable.logo_cencade);
        empresasList.add(_empresa3);

        // Human-resources entry; the company's legal suffix is kept inside the nombre string
        // itself, not in a separate field.
        Empresa _empresa4 = new Empresa();
        _empresa4.setId(123L);
        _empresa4.setNombre("Circulo Laboral S.A. de C.V.");
        _empresa4.setRamo("Recursos Humanos");
        _empresa4.setBio("Red de referencias y trayectorias laborales. prevencion de lavado de dinero y evaluaciones de honestidad.");
        _empresa4.setImageId(R.drawable.logo_circulo);
        empresasList.add(_empresa4);

        // Financial entry. Its bio is one long literal with a parenthesised list, stored exactly
        // as written.
        Empresa _empresa5 = new Empresa();
        _empresa5.setId(123L);
        _empresa5.setNombre("Ecovale");
        _empresa5.setRamo("Financiero");
        _empresa5.setBio("Monederos electronicos despensa, incentivos, alimentacion y tarjeta de servicios no bancarios para adquirir combustible (gasolina, disel y lubricantes en estaciones de servicio)");
        _empresa5.setImageId(R.drawable.logo_ecovale);
        empresasList.add(_empresa5);

        // Human-resources entry with a single-literal bio. Numbers such as the years of experience
        // and the employee count are plain text inside the bio, not numeric fields.
        Empresa _empresa6 = new Empresa();
        _empresa6.setId(123L);
        _empresa6.setNombre("Entorno Corporativo y Empresarial");
        _empresa6.setRamo("Recursos Humanos");
        _empresa6.setBio("Outsourcing de Recursos Humanos. Entorno forma parte del ecosistema de empresas de Grupo Asesores en Negocios. Con más de 17 años de experiencia, operamos en la República Mexicana, atendiendo a más de 7 mil 500 empleados a nivel nacional y ofreciendo un servicio Integral a su negocio");
        _empresa6.setImageId(R.drawable.logo_entorno);
        empresasList.add(_empresa6);

        // Human-resources entry. Its bio is a short phrase with a double space in the middle,
        // which is stored verbatim.
        Empresa _empresa7 = new Empresa();
        _empresa7.setId(123L);
        _empresa7.setNombre("Esprezza");
        _empresa7.setRamo("Recursos Humanos");
        _empresa7.setBio("Capital Humano, Outsourcing y  BPO");
        _empresa7.setImageId(R.drawable.logo_esperezza);
        empresasList.add(_empresa7);

        // Human-resources entry whose long bio is one literal; its image id points at the drawable
        // named after this entry.
        Empresa _empresa8 = new Empresa();
        _empresa8.setId(123L);
        _empresa8.setNombre("Evaluatest");
        _empresa8.setRamo("Recursos Humanos");
        _empresa8.setBio("Es la solucion creada especialmente para gestionar el capital humano de las empresas, ya que controla y optimiza el proceso de diagnostico y seleccion de talento, para que nuestros clientes puedan tomar las mejores decisiones encaminadas a lograr sus objetivos de negocio reduciendo costos y tiempo.");
        _empresa8.setImageId(R.drawable.logo_evaluatest);
        empresasList.add(_empresa8);

        // Human-resources entry describing payroll-deducted credit.
        Empresa _empresa9 = new Empresa();
        _empresa9.setId(123L);
        _empresa9.setNombre("Famsa Promobien");
        _empresa9.setRamo("Recursos Humanos");
        _empresa9.setBio("Es un sistema de crédito de Grupo FAMSA comprometido a brindar a tu trabajador la facilidad de adquirir productos a crédito con descuento en su nómina..");
        // Passes the same drawable constant as the previous entry, so both entries show an
        // identical image.
        _empresa9.setImageId(R.drawable.logo_evaluatest);
        empresasList.add(_empresa9);

        // Food-services entry and the first block to spell accented letters with Java Unicode
        // escapes.
        Empresa _empresa10 = new Empresa();
        _empresa10.setId(123L);
        // Each backslash-u escape is translated by the compiler into one character before the
        // string is built. The joined nombre is therefore identical to writing the letter
        // directly, and each escape must stay inside its own quoted segment when the text is
        // edited.
        _empresa10.setNombre("Gastron"+"\u00F3"+"mica Contempo");
        _empresa10.setRamo("Alimentos y servicios");
        // The whole bio alternates plain literals with escape segments joined by +. Because the
        // compiler folds these constant pieces, the result is one fixed string with no run-time
        // cost.
        _empresa10.setBio("Somos una empresa de origen mexicano especializada en servicio de alimentos y bebidas para comedores de empresas e industria en general, contamos con una amplia experiencia en el ramo de la alimentaci"+"\u00F3"+"n; nos avalan m"+"\u00E1"+"s de 15 a"+"\u00F1"+"os en el mercado mexicano y ahora expandimos nuestra experiencia a pa"+"\u00ED"+"ses de gran importancia como Per"+"\u00FA"+".");
        _empresa10.setImageId(R.drawable.logo_contempo);
        empresasList.add(_empresa10);

        // Food-services entry sharing its ramo text with the previous block; ramo is free text, so
        // entries group only where the strings match exactly.
        Empresa _empresa11 = new Empresa();
        _empresa11.setId(123L);
        _empresa11.setNombre("INARI Comedores Industriales");
        _empresa11.setRamo("Alimentos y servicios");
        // The bio begins with a space character, which is kept as part of the stored value.
        _empresa11.setBio(" Servicio de comedores industriales y empresariales. Coffee break y catering. Cafeter" +"\u00ED"+"a y snack. Remodelaci" +"\u00F3"+"n y equipamiento de comedores.");
        _empresa11.setImageId(R.drawable.logo_inari);
        empresasList.add(_empresa11);

        // Human-resources entry whose bio is spread over four source lines.
        Empresa _empresa12 = new Empresa();
        _empresa12.setId(123L);
        _empresa12.setNombre("Manpower Group");
        _empresa12.setRamo("Recursos Humanos");
        // Breaking the literal across source lines adds no newline characters. The result is a
        // single paragraph, and spaces come only from inside the quoted segments.
        _empresa12.setBio("Es el l" +"\u00ED"+"der global en servicios y soluciones innovadoras de capital humano. " +
                "Por m" +"\u00E1"+"s de 65 a" +"\u00F1"+"os hemos ayudado a m" +"\u00E1"+"s de 400,000 clientes en 80 pa"+"\u00ED"+"ses , " +
                "proporcionando soluciones integrales para administrarlo y desarrollarlo por medio de nuestras marcas  -" +
                " Manpower, Experis, Right Management  and ManpowerGroup Solutions ");
        _empresa12.setImageId(R.drawable.logo_manpower);
        empresasList.add(_empresa12);

        // Consulting entry; its nombre needs an escape segment in the middle of the word.
        Empresa _empresa13 = new Empresa();
        _empresa13.setId(123L);
        _empresa13.setNombre("Murgu" +"\u00ED"+"a Consultores");
        _empresa13.setRamo("Recursos Humanos");
        // Five joined lines with no "\n" segments, so the bio is one paragraph. Where a segment
        // ends in a comma with no space, the next word follows it directly.
        _empresa13.setBio("Somos un equipo de especialistas orientados a la asesor" +"\u00ED"+"a personalizada de nuestros clientes. " +
                "Nuestra unidad de consultoria especializada en Capital Humano est" +"\u00E1"+" enfocada principalmente en " +
                "programas de salud y bienestar, permite desarrollar soluciones innovadoras que nos ayudan a atraer," +
                "potenciar," +
                "compensar a nuestros clientes.");
        _empresa13.setImageId(R.drawable.logo_murgia);
        empresasList.add(_empresa13);

        // Education entry; its nombre is built from three segments around one escape.
        Empresa _empresa14 = new Empresa();
        _empresa14.setId(123L);
        _empresa14.setNombre("Pel"+"\u00ED"+"culas Mel SA");
        _empresa14.setRamo("Educacion");
        // Parentheses and commas inside the segments are plain text. The bio has two sentences,
        // with no separator other than what the literals themselves contain.
        _empresa14.setBio("Programas para capacitaci" +"\u00F3"+"n en video ( DVD, On Line, " +
                "en su LMS, E Learning ),Liderazgo, Ventas, Trabajo en equipo, " +
                "Servicio, Valores, Story Telling, Seguridad, Etc.Venta, renta e instalaci" +"\u00F3"+"n de equipo " +
                "audiovisual para eventos y salas corporativas");
        _empresa14.setImageId(R.drawable.logo_peliculasmel);
        empresasList.add(_empresa14);

        // Human-resources entry whose bio lists services as a comma-separated run built over five
        // source lines.
        Empresa _empresa15 = new Empresa();
        _empresa15.setId(123L);
        _empresa15.setNombre("PHC (PRIMUS HUMAN CAPITAL)");
        _empresa15.setRamo("Recursos Humanos");
        // Each line ends with ", " or a space inside its literal, and that is what keeps adjacent
        // service names apart in the joined text.
        _empresa15.setBio("Soluciones Integrales de Capital Humano. Nuestros Servicios: " +
                "Subcontrataci" +"\u00F3"+"n de Personal, Reclutamiento y Selecci" +"\u00F3"+"n, " +
                "Head Hunting, Estudios Socioecon" +"\u00F3"+"micos, " +
                "Pruebas Psicom" +"\u00E9"+"tricas, Assessment Center, CIima Laboral, " +
                "Estudio de Sueldos, Compensaciones y Beneficios, Maquila de N" +"\u00F3"+"mina.");
        _empresa15.setImageId(R.drawable.logo_phc);
        empresasList.add(_empresa15);

        // Human-resources entry whose nombre and bio both open with the same two-escape phrase.
        Empresa _empresa16 = new Empresa();
        _empresa16.setId(123L);
        // The name is built from two escaped segments. The same phrase is written out again at the
        // start of the bio, so changing the name does not change the bio text.
        _empresa16.setNombre("Proyecci" +"\u00F3"+"n y administraci" +"\u00F3"+"n empresarial");
        _empresa16.setRamo("Recursos Humanos");
        _empresa16.setBio("Proyecci" +"\u00F3"+"n y administraci" +"\u00F3"+"n empresarial, es una empresa con m" +"\u00E1"+"s de 20 a" +"\u00F1"+"os en el mercado, ofreciendo " +
                "Soluciones Inteligentes a trav" +"\u00E9"+"s de servicios profesionales en Recursos Humanos. " +
                "Estamos comprometidos en brindar servicios en: " +
                "Administraci" +"\u00F3"+"n de Personal, " +
                "Maquila de n" +"\u00F3"+"mina, " +
                "Reclutamiento y Selecci" +"\u00F3"+"n y Estudios Socioecon" +"\u00F3"+"micos.");
        _empresa16.setImageId(R.drawable.logo_pae);
        empresasList.add(_empresa16);

        // Entry filed under the "TI" category; the bio's three source lines join into one
        // paragraph.
        Empresa _empresa17 = new Empresa();
        _empresa17.setId(123L);
        _empresa17.setNombre("Psycowin");
        _empresa17.setRamo("TI");
        _empresa17.setBio("Empresa comercializadora y desarrolladora de herramientas tecnol" +"\u00F3"+"gicas para la Gesti" +"\u00F3"+"n " +
                "del Talento con base en Evaluaci" +"\u00F3"+"n por Psicometr" +"\u00ED"+"a, Competencias, Entrevista por Competencias, " +
                "Diagn" +"\u00F3"+"stico de Clima Laboral y 360. Creadores de Psycowin.");
        _empresa17.setImageId(R.drawable.logo_psycowin);
        empresasList.add(_empresa17);

        // Training-services entry. Both nombre and ramo contain escape segments.
        Empresa _empresa18 = new Empresa();
        _empresa18.setId(123L);
        _empresa18.setNombre("Servicios Integrados de Capacitaci" +"\u00F3"+"n Empresarial");
        // The category string is also assembled from an escape. Any code that compares ramo values
        // sees the single composed character, not the six-character escape text.
        _empresa18.setRamo("Capacitaci" +"\u00F3"+"n");
        _empresa18.setBio("Especialistas en servicios de Contabilidad, Auditor" +"\u00ED"+"a, Fiscales, Financieros,  ");
        _empresa18.setImageId(R.drawable.logo_serviciosintegrados);
        empresasList.add(_empresa18);

        // Financial entry whose nombre is built from four segments around two escapes.
        Empresa _empresa19 = new Empresa();
        _empresa19.setId(123L);
        _empresa19.setNombre("S" +"\u00ED"+" Vale M" +"\u00E9"+"xico");
        _empresa19.setRamo("Financiero");
        // The empty string before the escape adds nothing. It only lets the escape open the
        // segment while keeping the same + chain as the other lines.
        _empresa19.setBio("Soluciones en Tarjetas y Medios de Prepago. " +
                "" +"\u00FA"+"nica en el mercado con 10 monederos electr" +"\u00F3"+"nicos (despensa y combustible) certificados por el SAT.");
        _empresa19.setImageId(R.drawable.logo_sivale);
        empresasList.add(_empresa19);

        // Human-resources entry whose long bio spans five source lines.
        Empresa _empresa20 = new Empresa();
        _empresa20.setId(123L);
        _empresa20.setNombre("Technicon");
        _empresa20.setRamo("Recursos Humanos");
        // Spaces between words at line joins come from each literal's trailing space. The third
        // line again starts with an empty literal so that an escape can open the segment.
        _empresa20.setBio("Somos una empresa de servicios con m" +"\u00E1"+"s de 30 a" +"\u00F1"+"os de experiencia " +
                "en el manejo de personal, con un grupo selecto en el " +
                "" +"\u00E1"+"rea de tercerizaci" +"\u00F3"+"n (staffing o subcontrataci" +"\u00F3"+"n de personal), " +
                "tanto personal temporal como de planta, para todo tipo " +
                "de proyectos, con cobertura nacional, maquila de n" +"\u00F3"+"mina, reclutamiento y selecci" +"\u00F3"+"n.");
        _empresa20.setImageId(R.drawable.logo_technicon);
        empresasList.add(_empresa20);

        // Educational-services entry; its ramo is a third education-related spelling, distinct
        // from the earlier ones.
        Empresa _empresa21 = new Empresa();
        _empresa21.setId(123L);
        _empresa21.setNombre("Universidad la Salle");
        _empresa21.setRamo("Servicios Educativos");
        // Three lines of prose joined into one paragraph, with escapes for every accented letter.
        _empresa21.setBio("La Universidad La Salle es una instituci" +"\u00F3"+"n de Educaci" +"\u00F3"+"n Superior Internacional e Innovadora, " +
                "con responsabilidad social, sentido humano, visi" +"\u00F3"+"n a futuro y m" +"\u00E1"+"s de cincuenta a" +"\u00F1"+"os de prestigio " +
                "formando: Profesionales con Valor");
        _empresa21.setImageId(R.drawable.logo_lasalle);
        empresasList.add(_empresa21);

        // Services entry with the shortest bio in the list, a single sentence.
        Empresa _empresa22 = new Empresa();
        _empresa22.setId(123L);
        _empresa22.setNombre("Up Personnel");
        _empresa22.setRamo("Servicios");
        _empresa22.setBio("Servicio de encuestas salariales.");
        _empresa22.setImageId(R.drawable.logo_uppersonnel);
        empresasList.add(_empresa22);

        // Financial entry describing savings and pension administration.
        Empresa _empresa23 = new Empresa();
        _empresa23.setId(123L);
        _empresa23.setNombre("VectorPAI");
        _empresa23.setRamo("Financiero");
        // Three segments joined in order. The middle literal has no trailing space, so its last
        // word meets the first word of the next segment directly.
        _empresa23.setBio("Empresa de giro financiero. Administraci" +"\u00F3"+"n de Fondo de Ahorro, " +
                "Caja de Ahorro y Pensiones" +
                "Prestaciones de ahorro y pr" +"\u00E9"+"stamo para el personal de las empresas.");
        _empresa23.setImageId(R.drawable.logo_vector);
        empresasList.add(_empresa23);

        // Last company block, a human-resources entry whose nombre includes a colon and a
        // subtitle.
        Empresa _empresa24 = new Empresa();
        _empresa24.setId(123L);
        _empresa24.setNombre("Worken: Talento y desarrollo humano");
        _empresa24.setRamo("Recursos Humanos");
        // The service list is built across four lines, with escapes in several words.
        _empresa24.setBio("Agencia de Recursos Humanos. " +
                "Servicios: Administraci" +"\u00F3"+"n Integral de Personal, Reclutamiento, " +
                "Evaluaciones Psicom" +"\u00E9"+"tricas, Estudios Socioecon" +"\u00F3"+"micos, Formaci" +"\u00F3"+"n y Desarrollo, " +
                "La Fortaleza Agr" +"\u00ED"+"cola.");
        _empresa24.setImageId(R.drawable.logo_worken);
        empresasList.add(_empresa24);
        // Returns all 24 entries. Nothing is cached, so every call pays for 24 new Empresa objects
        // and their strings.
        return empresasList;
    }

    /**
     * Builds the agenda for one day. Only dia 9 (13 entries) and dia 10 (11 entries) produce
     * anything; any other value, including zero or a negative number, skips both branches and
     * returns an empty list, never null. Within a branch, entries are appended in ascending hora
     * order. Each Evento gets a fecha, semblanza, idEvento, hasDetail flag and a ponente list
     * holding exactly one Usuario, so callers can read element 0 without checking for an empty
     * list.
     */
    public static ArrayList<Evento> getEventos(int dia){
        // Created empty so that the fall-through case for an unknown day has a list to return.
        ArrayList<Evento> eventosList = new ArrayList<Evento>();
        // Day-9 branch. Every entry parses the same date string, so all 13 entries share one
        // calendar day and differ only in hora.
        if (dia == 9) {
            // Opening entry: registration, with no speaker content.
            Evento _evento1 = new Evento();
            _evento1.setNombreEvento("Registro de asistentes");
            // Hora is plain "HH:mm" text on a 24-hour clock, not a parsed time. Zero padding keeps
            // string order equal to time order: "07:45" sorts before "10:00" and "16:00" after
            // "14:30".
            _evento1.setHora("07:00");
            // Starts as the current instant so the variable always holds a value. A successful
            // parse replaces it with midnight of the parsed day; a failed one leaves the current
            // instant.
            Date eventDate = new Date();
            String inputString1 = "09/09/2015";
            // The pattern reads the day, then the month, then a four-digit year, using the default
            // locale and time zone. A new formatter per entry means no SimpleDateFormat, which is
            // not thread-safe, is ever shared.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // parse throws ParseException on malformed text. The catch prints the stack trace and
            // keeps the fallback current instant, so a bad string yields the present time instead
            // of an exception reaching the caller.
            try {
                eventDate = dateFormat.parse(inputString1);
                // Writes the parsed value to standard output, which Android routes to the system
                // log; this has no effect on the returned data.
                System.out.println("Date ->"+eventDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento1.setFecha(eventDate);
            // Entries without a speaker get an empty semblanza and hasDetail false. Test
            // hasDetail, not an empty semblanza, to find entries with detail content, because
            // several entries set hasDetail true while leaving semblanza empty.
            _evento1.setSemblanza("");
            _evento1.setIdEvento(1L);
            // hasDetail is a public field written directly rather than through a setter, unlike
            // the other properties set here.
            _evento1.hasDetail = false;
            // Even an entry without a speaker carries a one-element list: a Usuario with empty
            // strings and no image id set. Code reading element 0 finds a blank speaker rather
            // than an empty list.
            ArrayList<Usuario> usuarioList1 = new ArrayList<Usuario>();
            Usuario _usuarioEvento1 = new Usuario();
            _usuarioEvento1.setId(121L);
            _usuarioEvento1.setNombre("");
            _usuarioEvento1.setPuesto("");
            _usuarioEvento1.setEmpresa("");
            _usuarioEvento1.setBio("");
            usuarioList1.add(_usuarioEvento1);
            _evento1.setPonenteList(usuarioList1);
            eventosList.add(_evento1);


            // Coffee-break entry, built the same way as registration, with a blank speaker and
            // hasDetail false.
            Evento _evento2 = new Evento();
            _evento2.setNombreEvento("Networking & Coffee Break en el área de Negocios");
            _evento2.setHora("07:45");
            Date eventDate2 = new Date();
            String inputString2 = "09/09/2015";
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate2 = dateFormat2.parse(inputString2);
                System.out.println("Date ->"+eventDate2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento2.setFecha(eventDate2);
            _evento2.setSemblanza("");
            _evento2.hasDetail = false;
            // idEvento values repeat across entries; 2L appears on many breaks in both days and on
            // a speaker entry. An id therefore does not identify one entry. List position together
            // with hora does.
            _evento2.setIdEvento(2L);
            ArrayList<Usuario> usuarioList2 = new ArrayList<Usuario>();
            Usuario _usuarioEvento2 = new Usuario();
            _usuarioEvento2.setId(121L);
            _usuarioEvento2.setNombre("");
            _usuarioEvento2.setPuesto("");
            _usuarioEvento2.setEmpresa("");
            _usuarioEvento2.setBio("");
            usuarioList2.add(_usuarioEvento2);
            _evento2.setPonenteList(usuarioList2);
            eventosList.add(_evento2);

            // Opening-ceremony entry, again with no detail content.
            Evento _evento3 = new Evento();
            _evento3.setNombreEvento("Inaguración del Congreso");
            _evento3.setHora("08:15");
            Date eventDate3 = new Date();
            String inputString3 = "09/09/2015";
            SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate3 = dateFormat3.parse(inputString3);
                System.out.println("Date ->"+eventDate3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento3.setFecha(eventDate3);
            _evento3.setSemblanza("");
            _evento3.setIdEvento(3L);
            _evento3.hasDetail = false;
            ArrayList<Usuario> usuarioList3 = new ArrayList<Usuario>();
            Usuario _usuarioEvento3 = new Usuario();
            // This blank speaker uses id 123L where most blank speakers use 121L; its text fields
            // are empty like theirs.
            _usuarioEvento3.setId(123L);
            _usuarioEvento3.setNombre("");
            _usuarioEvento3.setPuesto("");
            _usuarioEvento3.setEmpresa("");
            _usuarioEvento3.setBio("");
            usuarioList3.add(_usuarioEvento3);
            _evento3.setPonenteList(usuarioList3);
            eventosList.add(_evento3);

            // First entry with a real speaker. nombreEvento holds the speaker's role rather than a
            // session title, and the person's name sits in the Usuario.
            Evento _evento4 = new Evento();
            _evento4.setNombreEvento("Ex Presidente de Costa Rica y Premio Nobel de la Paz");
            _evento4.setHora("08:30");
            Date eventDate4 = new Date();
            String inputString4 = "09/09/2015";
            SimpleDateFormat dateFormat4 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate4 = dateFormat4.parse(inputString4);
                System.out.println("Date ->"+eventDate4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento4.setFecha(eventDate4);
            // The semblanza and the Usuario bio are separate literals with matching content.
            // Editing one does not update the other, so both must be changed together.
            _evento4.setSemblanza("Recibió el Premio Nobel de la Paz en 1987 luego de contribuir a los procesos de " +
                    "pacificación de los conflictos armados en América Central en la década de los años ochenta; " +
                    "en especial al oponerse a la participación de Estados Unidos en el conflicto de los contras " +
                    "en Nicaragua. Abogado, economista, politólogo y empresario, fungió como Presidente de Costa " +
                    "Rica en los ciclos 1986-1990 y 2006-2010.");
            _evento4.setIdEvento(2L);
            // Set to true because this entry has a named speaker with a bio and image.
            _evento4.hasDetail = true;
            ArrayList<Usuario> usuarioList4 = new ArrayList<Usuario>();
            Usuario _usuarioEvento4 = new Usuario();
            _usuarioEvento4.setId(122L);
            _usuarioEvento4.setNombre("Óscar Arias");
            _usuarioEvento4.setPuesto("Ex Presidente de Costa Rica y Premio Nobel de la Paz");
            _usuarioEvento4.setEmpresa("Costa Rica");
            _usuarioEvento4.setBio("Recibió el Premio Nobel de la Paz en 1987 luego de contribuir a los procesos de pacificación" +
                    " de los conflictos armados en América Central en la década de los años ochenta; en especial al oponerse" +
                    " a la participación de Estados Unidos en el conflicto de los contras en Nicaragua. Abogado, economista, politólogo" +
                    " y empresario, fungió como Presidente de Costa Rica en los ciclos 1986-1990 y 2006-2010.");
            // Only speaker entries call setImageId; the blank speakers never do.
            _usuarioEvento4.setImageId(R.drawable.oscar_arias_profile);
            usuarioList4.add(_usuarioEvento4);
            _evento4.setPonenteList(usuarioList4);
            eventosList.add(_evento4);


            // Speaker entry following the same pattern: role as nombreEvento, bio text in both
            // semblanza and Usuario.
            Evento _evento5 = new Evento();
            _evento5.setNombreEvento("Director Regional de LinkedIn");
            _evento5.setHora("10:00");
            Date eventDate5 = new Date();
            String inputString5 = "09/09/2015";
            SimpleDateFormat dateFormat5 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate5 = dateFormat5.parse(inputString5);
                System.out.println("Date ->"+eventDate5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento5.setFecha(eventDate5);
            // Kept as a second literal beside the Usuario bio below, so the two can drift apart if
            // only one is edited.
            _evento5.setSemblanza("Desde la oficina de Sao Paulo, dirige las tres áreas clave de negocios de" +
                    " LinkedIn: Soluciones de Talentos, Soluciones de Marketing y Soluciones de Vendas para América " +
                    "Latina. Fue responsable de arrancar las operaciones de la empresa en Brasil, en noviembre de " +
                    "2011 y por la expansión regional a partir de julio de 2013. Hoy día desarrolla el potencial " +
                    "del negocio de la que se considera la red más poderosa para generar networking entre profesionales.");
            _evento5.setIdEvento(3L);
            _evento5.hasDetail = true;
            ArrayList<Usuario> usuarioList5 = new ArrayList<Usuario>();
            Usuario _usuarioEvento5 = new Usuario();
            _usuarioEvento5.setId(123L);
            _usuarioEvento5.setNombre("Osvaldo Barbosa de Oliveira");
            _usuarioEvento5.setPuesto("Director Regional");
            _usuarioEvento5.setEmpresa("LinkedIn para América Latina");
            _usuarioEvento5.setBio("Desde la oficina de São Paulo, dirige las tres áreas clave de negocios de LinkedIn: Soluciones de Talentos," +
                    " Soluciones de Marketing y Soluciones de Vendas para América Latina. Fue responsable de arrancar las operaciones " +
                    "de la empresa en Brasil, en noviembre de 2011 y por la expansión regional a partir de julio de 2013. Hoy día " +
                    "desarrolla el potencial del negocio de la que se considera la red más poderosa para generar networking entre profesionales.");
            _usuarioEvento5.setImageId(R.drawable.osvaldo_barbosa_profile);
            usuarioList5.add(_usuarioEvento5);
            _evento5.setPonenteList(usuarioList5);
            eventosList.add(_evento5);


            // Mid-morning coffee break; same blank-speaker shape as the earlier break.
            Evento _evento6 = new Evento();
            _evento6.setNombreEvento("Networking & Coffee Break en el área de Negocios");
            _evento6.setHora("10:50");
            Date eventDate6 = new Date();
            String inputString6 = "09/09/2015";
            SimpleDateFormat dateFormat6 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate6 = dateFormat6.parse(inputString6);
                System.out.println("Date ->"+eventDate6);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento6.setFecha(eventDate6);
            _evento6.setSemblanza("");
            _evento6.hasDetail = false;
            _evento6.setIdEvento(2L);
            ArrayList<Usuario> usuarioList6 = new ArrayList<Usuario>();
            Usuario _usuarioEvento6 = new Usuario();
            _usuarioEvento6.setId(121L);
            _usuarioEvento6.setNombre("");
            _usuarioEvento6.setPuesto("");
            _usuarioEvento6.setEmpresa("");
            _usuarioEvento6.setBio("");
            usuarioList6.add(_usuarioEvento6);
            _evento6.setPonenteList(usuarioList6);
            eventosList.add(_evento6);

            // Two-speaker entry. The semblanza is empty, so its detail text lives only in the
            // Usuario bio.
            Evento _evento7 = new Evento();
            _evento7.setNombreEvento("CEO HR Certification Institute/ VP sr. de Global HR Transformation en Citi");
            _evento7.setHora("12:50");
            Date eventDate7 = new Date();
            String inputString7 = "09/09/2015";
            SimpleDateFormat dateFormat7 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate7 = dateFormat7.parse(inputString7);
                System.out.println("Date ->"+eventDate7);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento7.setFecha(eventDate7);
            _evento7.setSemblanza("");
            _evento7.setIdEvento(4L);
            _evento7.hasDetail = true;
            ArrayList<Usuario> usuarioList7 = new ArrayList<Usuario>();
            Usuario _usuarioEvento7 = new Usuario();
            _usuarioEvento7.setId(124L);
            // Two people share one Usuario. nombre, puesto and empresa are joined with " / " in
            // the same order, so the nth part of each field belongs to the same person. The bio
            // introduces each person with a "Name:\n" heading.
            _usuarioEvento7.setNombre("Amy Dufrane / Angeles Córdova");
            _usuarioEvento7.setPuesto("CEO / Vicepresidente Senior");
            _usuarioEvento7.setEmpresa("HR Certification Institute / Global HR Transformation en Citi");
            _usuarioEvento7.setBio("Amy Dufrane:\n" +
                    "Ha aportado 20 años de experiencia en innovación, desempeño focalizado en resultados de alto nivel ejecutivo y la implementación de aplicaciones de pensamiento estratégico; colocándola como un recurso clave en el HR Certification Institute.\n" +
                    "Angeles Córdova:\n" +
                    "Es asesora de líderes de recursos humanos para crear procesos estructurados y consistentes para facilitar el logro de objetivos de productividad y rentabilidad en las empresas. Participó en el desarrollo de dos nuevas certificaciones con el HR Certification Institute.");
            _usuarioEvento7.setImageId(R.drawable.angie_amy_profile);
            usuarioList7.add(_usuarioEvento7);
            _evento7.setPonenteList(usuarioList7);
            eventosList.add(_evento7);

            // Panel entry, also with an empty semblanza and hasDetail true.
            Evento _evento8 = new Evento();
            _evento8.setNombreEvento("PANEL: Empoderamiento de la mujer en México");
            _evento8.setHora("13:30");
            Date eventDate8 = new Date();
            String inputString8 = "09/09/2015";
            SimpleDateFormat dateFormat8 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate8 = dateFormat8.parse(inputString8);
                System.out.println("Date ->"+eventDate8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento8.setFecha(eventDate8);
            _evento8.setSemblanza("");
            _evento8.setIdEvento(4L);
            _evento8.hasDetail = true;
            ArrayList<Usuario> usuarioList8 = new ArrayList<Usuario>();
            Usuario _usuarioEvento8 = new Usuario();
            _usuarioEvento8.setId(124L);
            // Same joined-speaker form. The empresa is left empty, and the bio separates the two
            // people with a blank line ("\n\n").
            _usuarioEvento8.setNombre("Amalia García Medina / Gabriela Hernández Cardoso ");
            _usuarioEvento8.setPuesto("Ex Gobernadora de Zacatecas / General Counsel de GE para América Latina");
            _usuarioEvento8.setEmpresa("");
            _usuarioEvento8.setBio("Amalia Garcia Medina:\n" +
                    "Cuenta con 30 años de figurar en diversas posiciones al servicio de la nación, fue Presidenta del Partido de la Revolución Democrática; senadora por lista nacional, diputada y Gobernadora Constitucional de Zacatecas.\n\n" +
                    "Gabriela Hernández Cardoso:\n" +
                    "A su llegada a GE, en 2010, presidió las operaciones de General Electric (GE) en México. Se desarrolló profesionalmente en el sector público y privado. Es egresada de la Escuela Libre de Derecho con estudios de posgrado en la misma institución.");
            _usuarioEvento8.setImageId(R.drawable.mujeres_profile);
            usuarioList8.add(_usuarioEvento8);
            _evento8.setPonenteList(usuarioList8);
            eventosList.add(_evento8);

            // Lunch entry. hasDetail is written twice, both times false, so the final value is
            // false.
            Evento _evento9 = new Evento();
            _evento9.setNombreEvento("Box Lunch área de Negocios");
            _evento9.setHora("14:30");
            Date eventDate9 = new Date();
            String inputString9 = "09/09/2015";
            SimpleDateFormat dateFormat9 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate9 = dateFormat9.parse(inputString9);
                System.out.println("Date ->"+eventDate9);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento9.setFecha(eventDate9);
            _evento9.setSemblanza("");
            _evento9.hasDetail = false;
            _evento9.setIdEvento(2L);
            _evento9.hasDetail = false;
            ArrayList<Usuario> usuarioList9 = new ArrayList<Usuario>();
            Usuario _usuarioEvento9 = new Usuario();
            _usuarioEvento9.setId(121L);
            _usuarioEvento9.setNombre("");
            _usuarioEvento9.setPuesto("");
            _usuarioEvento9.setEmpresa("");
            _usuarioEvento9.setBio("");
            usuarioList9.add(_usuarioEvento9);
            _evento9.setPonenteList(usuarioList9);
            eventosList.add(_evento9);

            // Afternoon speaker entry whose semblanza repeats the Usuario bio text.
            Evento _evento10 = new Evento();
            _evento10.setNombreEvento("Executive Vice President & Chief Human Resources Officer");
            _evento10.setHora("16:00");
            Date eventDate10 = new Date();
            String inputString10 = "09/09/2015";
            SimpleDateFormat dateFormat10 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate10 = dateFormat10.parse(inputString10);
                System.out.println("Date ->"+eventDate10);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento10.setFecha(eventDate10);
            _evento10.setSemblanza("A su cargo se encuentra la visión estratégica global de Recursos Humanos en MetLife. " +
                    "Está focalizado en los procesos de transformación corporativa de la empresa, la gestión de talento, " +
                    "los planes de sucesión, compensación ejecutiva y efectividad.");
            _evento10.setIdEvento(8L);
            _evento10.hasDetail = true;
            ArrayList<Usuario> usuarioList10 = new ArrayList<Usuario>();
            Usuario _usuarioEvento10 = new Usuario();
            _usuarioEvento10.setId(128L);
            _usuarioEvento10.setNombre("Frans Hijkoop");
            _usuarioEvento10.setPuesto("Executive Vice President & Chief Human Resources Officer");
            _usuarioEvento10.setEmpresa("MetLife");
            _usuarioEvento10.setBio("A su cargo se encuentra la visión estratégica global de Recursos Humanos en MetLife. " +
                    "Está focalizado en los procesos de transformación corporativa de la empresa, la gestión de talento, " +
                    "los planes de sucesión, compensación ejecutiva y efectividad.");
            _usuarioEvento10.setImageId(R.drawable.frans_hijkoop_profile);
            usuarioList10.add(_usuarioEvento10);
            _evento10.setPonenteList(usuarioList10);
            eventosList.add(_evento10);

            // Speaker entry with an empty semblanza; the detail text is only in the Usuario bio.
            Evento _evento11 = new Evento();
            _evento11.setNombreEvento("Fundador de Itim International");
            _evento11.setHora("16:40");
            Date eventDate11 = new Date();
            String inputString11 = "09/09/2015";
            SimpleDateFormat dateFormat11 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate11 = dateFormat11.parse(inputString11);
                System.out.println("Date ->"+eventDate11);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento11.setFecha(eventDate11);
            _evento11.setSemblanza("");
            _evento11.setIdEvento(8L);
            _evento11.hasDetail = true;
            ArrayList<Usuario> usuarioList11 = new ArrayList<Usuario>();
            Usuario _usuarioEvento11 = new Usuario();
            _usuarioEvento11.setId(128L);
            _usuarioEvento11.setNombre("Bob Waisfisz");
            _usuarioEvento11.setPuesto("Fundador de Itim International");
            _usuarioEvento11.setEmpresa("Itim International");
            _usuarioEvento11.setBio("Fundó ITIM International en 1985 y también es socio pionero del The Hofstede Centre." +
                    " El tema principal de todo su modelo de investigación, metodológico y práctico es la cultura en las" +
                    " organizaciones. Es economista y ha colaborado para la Organización Internacional del Trabajo y para" +
                    " las Naciones Unidas. Ha formulado protocolos para abordar el tema en diferentes ámbitos de la economía.");
            _usuarioEvento11.setImageId(R.drawable.bob_wais_profile);
            usuarioList11.add(_usuarioEvento11);
            _evento11.setPonenteList(usuarioList11);
            eventosList.add(_evento11);

            // Last speaker entry of day 9.
            Evento _evento12 = new Evento();
            _evento12.setNombreEvento("Asesor de proyectos de liderazgo");
            _evento12.setHora("17:20");
            Date eventDate12 = new Date();
            String inputString12 = "09/09/2015";
            SimpleDateFormat dateFormat12 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate12 = dateFormat12.parse(inputString12);
                System.out.println("Date ->"+eventDate12);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento12.setFecha(eventDate12);
            _evento12.setSemblanza("Es una de las figuras más celebradas en el ámbito del management corporativo internacional. Se han escrito 300 libros y ensayos que analizan su pensamiento acerca del desarrollo y evolución de las organizaciones.");
            _evento12.setIdEvento(7L);
            _evento12.hasDetail = true;
            ArrayList<Usuario> usuarioList12 = new ArrayList<Usuario>();
            Usuario _usuarioEvento12 = new Usuario();
            _usuarioEvento12.setId(127L);
            _usuarioEvento12.setNombre("Javier Fernández Aguado");
            _usuarioEvento12.setPuesto("Asesor de proyectos de liderazgo");
            _usuarioEvento12.setEmpresa("España");
            _usuarioEvento12.setBio("Es una de las figuras más celebradas en el ámbito del management corporativo internacional. Se han escrito 300 libros y ensayos que analizan su pensamiento acerca del desarrollo y evolución de las organizaciones.");
            _usuarioEvento12.setImageId(R.drawable.javier_fernandez_profile);
            usuarioList12.add(_usuarioEvento12);
            _evento12.setPonenteList(usuarioList12);
            eventosList.add(_evento12);

            // Evening closing entry of day 9, the last element at index 12, with hasDetail false.
            Evento _evento13 = new Evento();
            _evento13.setNombreEvento("Coctel en el área de Negocios");
            _evento13.setHora("18:20");
            Date eventDate13 = new Date();
            String inputString13 = "09/09/2015";
            SimpleDateFormat dateFormat13 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate13 = dateFormat13.parse(inputString13);
                System.out.println("Date ->"+eventDate13);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento13.setFecha(eventDate13);
            _evento13.setSemblanza("");
            _evento13.hasDetail = false;
            _evento13.setIdEvento(2L);
            _evento13.hasDetail = false;
            ArrayList<Usuario> usuarioList13 = new ArrayList<Usuario>();
            Usuario _usuarioEvento13 = new Usuario();
            _usuarioEvento13.setId(121L);
            _usuarioEvento13.setNombre("");
            _usuarioEvento13.setPuesto("");
            _usuarioEvento13.setEmpresa("");
            _usuarioEvento13.setBio("");
            usuarioList13.add(_usuarioEvento13);
            _evento13.setPonenteList(usuarioList13);
            eventosList.add(_evento13);

        }else if(dia == 10){

            // Day-10 branch. The construction matches day 9, but every entry parses the day-10
            // string, giving 11 entries in ascending hora order from the early coffee break to the
            // closing.
            Evento _evento1 = new Evento();
            _evento1.setNombreEvento("Networking & Coffee Break en el área de Negocios");
            _evento1.setHora("07:35");
            Date eventDate = new Date();
            String inputString = "10/09/2015";
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate = dateFormat.parse(inputString);
                System.out.println("Date ->"+eventDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento1.setFecha(eventDate);
            _evento1.setSemblanza("");
            _evento1.hasDetail = false;
            _evento1.setIdEvento(2L);
            ArrayList<Usuario> usuarioList1 = new ArrayList<Usuario>();
            Usuario _usuarioEvento1 = new Usuario();
            _usuarioEvento1.setId(121L);
            _usuarioEvento1.setNombre("");
            _usuarioEvento1.setPuesto("");
            _usuarioEvento1.setEmpresa("");
            _usuarioEvento1.setBio("");
            usuarioList1.add(_usuarioEvento1);
            _evento1.setPonenteList(usuarioList1);
            eventosList.add(_evento1);


            // Panel entry: four people share one Usuario.
            Evento _evento2 = new Evento();
            _evento2.setNombreEvento("Panel CEO");
            _evento2.setHora("08:00");
            Date eventDate2 = new Date();
            String inputString2 = "10/09/2015";
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate2 = dateFormat2.parse(inputString2);
                System.out.println("Date ->"+eventDate2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento2.setFecha(eventDate2);
            _evento2.setSemblanza("");
            _evento2.setIdEvento(9L);
            _evento2.hasDetail = true;
            ArrayList<Usuario> usuarioList2 = new ArrayList<Usuario>();
            Usuario _usuarioEvento2 = new Usuario();
            _usuarioEvento2.setId(129L);
            // nombre, puesto and empresa each list four parts joined by " / " in parallel order.
            // The bio is a single panel description rather than text per person.
            _usuarioEvento2.setNombre("José Antonio Fernández / Fernando González / Pedro Padierna / Blanca Treviño");
            _usuarioEvento2.setPuesto("Presidente / Director General / Presidente / Presidente CEO");
            _usuarioEvento2.setEmpresa("FEMSA / CEMEX / PepsiCo Alimentos Mexico / Softtek");
            _usuarioEvento2.setBio("Cuatro grandes líderes de empresa se reúnen para reflexionar sobre los desafíos que enfrenta la función Recursos Humanos y cuáles son las soluciones que están en perspectiva.");
            _usuarioEvento2.setImageId(R.drawable.ceo_profile);
            usuarioList2.add(_usuarioEvento2);
            _evento2.setPonenteList(usuarioList2);
            eventosList.add(_evento2);

            // Mid-morning break with the usual blank speaker.
            Evento _evento3 = new Evento();
            _evento3.setNombreEvento("Networking & Coffee Break en el área de Negocios");
            _evento3.setHora("10:00");
            Date eventDate3 = new Date();
            String inputString3 = "10/09/2015";
            SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate3 = dateFormat3.parse(inputString3);
                System.out.println("Date ->"+eventDate3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento3.setFecha(eventDate3);
            _evento3.setSemblanza("");
            _evento3.hasDetail = false;
            _evento3.setIdEvento(2L);
            ArrayList<Usuario> usuarioList3 = new ArrayList<Usuario>();
            Usuario _usuarioEvento3 = new Usuario();
            _usuarioEvento3.setId(121L);
            _usuarioEvento3.setNombre("");
            _usuarioEvento3.setPuesto("");
            _usuarioEvento3.setEmpresa("");
            _usuarioEvento3.setBio("");
            usuarioList3.add(_usuarioEvento3);
            _evento3.setPonenteList(usuarioList3);
            eventosList.add(_evento3);


            // An agenda item with a title but no speaker data: hasDetail false and a blank
            // Usuario, like the break entries.
            Evento _evento4 = new Evento();
            _evento4.setNombreEvento("Reconocimiento Ejecutivo RH 2015");
            _evento4.setHora("11:30");
            Date eventDate4 = new Date();
            String inputString4 = "10/09/2015";
            SimpleDateFormat dateFormat4 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate4 = dateFormat4.parse(inputString4);
                System.out.println("Date ->"+eventDate4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento4.setFecha(eventDate4);
            _evento4.setSemblanza("");
            _evento4.hasDetail = false;
            _evento4.setIdEvento(2L);
            ArrayList<Usuario> usuarioList4 = new ArrayList<Usuario>();
            Usuario _usuarioEvento4 = new Usuario();
            _usuarioEvento4.setId(121L);
            _usuarioEvento4.setNombre("");
            _usuarioEvento4.setPuesto("");
            _usuarioEvento4.setEmpresa("");
            _usuarioEvento4.setBio("");
            usuarioList4.add(_usuarioEvento4);
            _evento4.setPonenteList(usuarioList4);
            eventosList.add(_evento4);

            // Speaker entry with the role as nombreEvento and matching semblanza and bio literals.
            Evento _evento5 = new Evento();
            _evento5.setNombreEvento("Director General de Recursos Humanos");
            _evento5.setHora("12:00");
            Date eventDate5 = new Date();
            String inputString5 = "10/09/2015";
            SimpleDateFormat dateFormat5 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate5 = dateFormat5.parse(inputString5);
                System.out.println("Date ->"+eventDate5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento5.setFecha(eventDate5);
            _evento5.setSemblanza("Licenciado en Derecho por la Universidad Nacional Autónoma de México, además de contar " +
                    "con diversos cursos de desarrollo directivo y liderazgo en el IPADE y el IESE en Navarra, España. " +
                    "Fundador de la Escuela de Management y de la Universidad BBVA Bancomer en México.");
            _evento5.setIdEvento(4L);
            _evento5.hasDetail = true;
            ArrayList<Usuario> usuarioList5 = new ArrayList<Usuario>();
            Usuario _usuarioEvento5 = new Usuario();
            _usuarioEvento5.setId(124L);
            _usuarioEvento5.setNombre("Ramón Arroyo Ramos");
            _usuarioEvento5.setPuesto("Director General de Recursos Humanos");
            _usuarioEvento5.setEmpresa("BBVA Bancomer");
            _usuarioEvento5.setBio("Licenciado en Derecho por la Universidad Nacional Autónoma de México, además de contar con " +
                    "diversos cursos de desarrollo directivo y liderazgo en el IPADE y el IESE en Navarra, España. " +
                    "Fundador de la Escuela de Management y de la Universidad BBVA Bancomer en México.");
            _usuarioEvento5.setImageId(R.drawable.ramon_arroyo_profile);
            usuarioList5.add(_usuarioEvento5);
            _evento5.setPonenteList(usuarioList5);
            eventosList.add(_evento5);

            // Speaker entry whose semblanza and bio are both set and kept as separate literals.
            Evento _evento6 = new Evento();
            _evento6.setNombreEvento("CEO PepsiCo");
            _evento6.setHora("13:00");
            Date eventDate6 = new Date();
            String inputString6 = "10/09/2015";
            SimpleDateFormat dateFormat6 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate6 = dateFormat6.parse(inputString6);
                System.out.println("Date ->"+eventDate6);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento6.setFecha(eventDate6);
            _evento6.setSemblanza("Laxman Narasimhan es el Director Ejecutivo de PepsiCo Alimentos Latinoamérica, líder global" +
                    " de alimentos y bebidas. Asumió el cargo en 2014 y lidera los negocios de alimentos de PepsiCo en toda " +
                    "América Latina, reportando directamente a Indra Nooyi, Presidente y CEO de PepsiCo.");
            _evento6.setIdEvento(9L);
            _evento6.hasDetail = true;
            ArrayList<Usuario> usuarioList6 = new ArrayList<Usuario>();
            Usuario _usuarioEvento6 = new Usuario();
            _usuarioEvento6.setId(129L);
            _usuarioEvento6.setNombre("Laxman Narasimhan");
            _usuarioEvento6.setPuesto("CEO");
            _usuarioEvento6.setEmpresa("PepsiCo Alimentos Latinoamérica");
            _usuarioEvento6.setBio("Laxman Narasimhan es el Director Ejecutivo de PepsiCo Alimentos Latinoamérica, líder global de alimentos y " +
                    "bebidas. Asumió el cargo en 2014 y lidera los negocios de alimentos de PepsiCo en toda América Latina, reportando" +
                    " directamente a Indra Nooyi, Presidente y CEO de PepsiCo.");
            _usuarioEvento6.setImageId(R.drawable.laxman_narasimhan_profile);
            usuarioList6.add(_usuarioEvento6);
            _evento6.setPonenteList(usuarioList6);
            eventosList.add(_evento6);

            // Lunch entry; like the day-9 lunch, it writes hasDetail false twice.
            Evento _evento7 = new Evento();
            _evento7.setNombreEvento("Box Lunch área de Negocios");
            _evento7.setHora("14:00");
            Date eventDate7 = new Date();
            String inputString7 = "10/09/2015";
            SimpleDateFormat dateFormat7 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate7 = dateFormat7.parse(inputString7);
                System.out.println("Date ->"+eventDate7);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento7.setFecha(eventDate7);
            _evento7.setSemblanza("");
            _evento7.hasDetail = false;
            _evento7.setIdEvento(2L);
            _evento7.hasDetail = false;
            ArrayList<Usuario> usuarioList7 = new ArrayList<Usuario>();
            Usuario _usuarioEvento7 = new Usuario();
            _usuarioEvento7.setId(121L);
            _usuarioEvento7.setNombre("");
            _usuarioEvento7.setPuesto("");
            _usuarioEvento7.setEmpresa("");
            _usuarioEvento7.setBio("");
            usuarioList7.add(_usuarioEvento7);
            _evento7.setPonenteList(usuarioList7);
            eventosList.add(_evento7);

            // Speaker entry whose semblanza and Usuario bio carry the same text.
            Evento _evento8 = new Evento();
            _evento8.setNombreEvento("Vice Chairman");
            _evento8.setHora("15:30");
            Date eventDate8 = new Date();
            String inputString8 = "10/09/2015";
            SimpleDateFormat dateFormat8 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate8 = dateFormat8.parse(inputString8);
                System.out.println("Date ->"+eventDate8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento8.setFecha(eventDate8);
            _evento8.setSemblanza("Es uno de los conferencistas más disruptivos en el mundo. Su fortaleza como consultor y orador " +
                    "consiste en cuestionar el estado de las cosas y los supuestos que rigen el mundo de los negocios y las grandes empresas.");
            _evento8.setIdEvento(10L);
            _evento8.hasDetail = true;
            ArrayList<Usuario> usuarioList8 = new ArrayList<Usuario>();
            Usuario _usuarioEvento8 = new Usuario();
            _usuarioEvento8.setId(130L);
            _usuarioEvento8.setNombre("Ken O'Donnell");
            _usuarioEvento8.setPuesto("Vice Chairman");
            _usuarioEvento8.setEmpresa("Oxford Leadership Academy");
            _usuarioEvento8.setBio("Es uno de los conferencistas más disruptivos en el mundo. Su fortaleza como consultor y orador consiste en cuestionar" +
                    " el estado de las cosas y los supuestos que rigen el mundo de los negocios y las grandes empresas.");
            _usuarioEvento8.setImageId(R.drawable.ken_odonell_profile);
            usuarioList8.add(_usuarioEvento8);
            _evento8.setPonenteList(usuarioList8);
            eventosList.add(_evento8);

            // Afternoon break with the blank-speaker shape.
            Evento _evento9 = new Evento();
            _evento9.setNombreEvento("Networking & Coffee Break en el área de Negocios");
            _evento9.setHora("16:30");
            Date eventDate9 = new Date();
            String inputString9 = "10/09/2015";
            SimpleDateFormat dateFormat9 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate9 = dateFormat9.parse(inputString9);
                System.out.println("Date ->"+eventDate9);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento9.setFecha(eventDate9);
            _evento9.setSemblanza("");
            _evento9.hasDetail = false;
            _evento9.setIdEvento(2L);
            ArrayList<Usuario> usuarioList9 = new ArrayList<Usuario>();
            Usuario _usuarioEvento9 = new Usuario();
            _usuarioEvento9.setId(121L);
            _usuarioEvento9.setNombre("");
            _usuarioEvento9.setPuesto("");
            _usuarioEvento9.setEmpresa("");
            _usuarioEvento9.setBio("");
            usuarioList9.add(_usuarioEvento9);
            _evento9.setPonenteList(usuarioList9);
            eventosList.add(_evento9);

            // Speaker entry with full detail text in both semblanza and bio.
            Evento _evento10 = new Evento();
            _evento10.setNombreEvento("Doctor en risoterapia");
            _evento10.setHora("17:30");
            Date eventDate10 = new Date();
            String inputString10 = "10/09/2015";
            SimpleDateFormat dateFormat10 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate10 = dateFormat10.parse(inputString10);
                System.out.println("Date ->"+eventDate10);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento10.setFecha(eventDate10);
            _evento10.setSemblanza("El Dr. Patch Adams es una de las figuras más prominentes del siglo XX y XXI por su reconocida " +
                    "contribución al activismo social. Hacia 1971 fundó el Instituto Gesundheit y cada año coordina a uno de los grupos" +
                    " de voluntarios más grande en el mundo para llevar a personas vulnerables. Descubrió el poder de la risa y es" +
                    " reconocido internacionalmente como el creador de la risoterapia.");
            // The idEvento here, 133L, lies outside the small values used by the other entries.
            // The speaker below also carries id 121L, the same value the blank speakers use, so
            // Usuario ids cannot tell real speakers from blanks; hasDetail or a non-empty nombre
            // can.
            _evento10.setIdEvento(133L);
            _evento10.hasDetail = true;
            ArrayList<Usuario> usuarioList10 = new ArrayList<Usuario>();
            Usuario _usuarioEvento10 = new Usuario();
            _usuarioEvento10.setId(121L);
            _usuarioEvento10.setNombre("Patch Adams");
            _usuarioEvento10.setPuesto("Doctor en risoterapia");
            _usuarioEvento10.setEmpresa("Estados Unidos");
            _usuarioEvento10.setBio("El Dr. Patch Adams es una de las figuras más prominentes del siglo XX y XXI por su" +
                    " reconocida contribución al activismo social. Hacia 1971 fundó el Instituto Gesundheit y cada año coordina a " +
                    "uno de los grupos de voluntarios más grande en el mundo para llevar a personas vulnerables. Descubrió el poder " +
                    "de la risa y es reconocido internacionalmente como el creador de la risoterapia.");
            _usuarioEvento10.setImageId(R.drawable.patch_adams_profile);
            usuarioList10.add(_usuarioEvento10);
            _evento10.setPonenteList(usuarioList10);
            eventosList.add(_evento10);

            // Closing entry: the last element of the day-10 list and the latest hora of either
            // day.
            Evento _evento11 = new Evento();
            _evento11.setNombreEvento("Clausura");
            _evento11.setHora("19:00");
            Date eventDate11 = new Date();
            String inputString11 = "10/09/2015";
            SimpleDateFormat dateFormat11 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                eventDate11 = dateFormat11.parse(inputString11);
                System.out.println("Date ->"+eventDate11);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _evento11.setFecha(eventDate11);
            _evento11.setSemblanza("");
            _evento11.hasDetail = false;
            _evento11.setIdEvento(2L);
            ArrayList<Usuario> usuarioList11 = new ArrayList<Usuario>();
            Usuario _usuarioEvento11 = new Usuario();
            _usuarioEvento11.setId(121L);
            _usuarioEvento11.setNombre("");
            _usuarioEvento11.setPuesto("");
            _usuarioEvento11.setEmpresa("");
            _usuarioEvento11.setBio("");
            usuarioList11.add(_usuarioEvento11);
            _evento11.setPonenteList(usuarioList11);
            eventosList.add(_evento11);
        }

        // Reached for every dia. For any value other than 9 or 10 the list is still empty at this
        // point.
        return eventosList;
    }

}

/*
 * Shows speakers read from the local database in a list and opens a detail fragment for the tapped
 * row. onCreateView inflates the layout and keeps the ListView and the alert TextView in fields,
 * and onActivityCreated, which the framework calls after onCreateView, relies on those fields.
 * onActivityCreated loads the list through ExpositorQuery, binds it with PonentesAdapter and
 * installs a click listener that reads the same ponentesList by row position. A second private
 * builder produces a fixed in-memory list filled through the same Usuario setters.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.adapters.PonentesAdapter;
import com.raldelio.gmmvegasconventio.database.ExpositorQuery;
import com.raldelio.gmmvegasconventio.model.Usuario;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NetworkingPonentesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NetworkingPonentesFragment extends Fragment {
    /**
     * Backing list shared by the adapter and the click handler, which looks up the tapped speaker
     * here by position; it is assigned in onActivityCreated, so it is null before that callback
     * runs.
     */
    private List<Usuario> ponentesList;
    /**
     * Built over ponentesList with the row_interesados row layout; a new adapter replaces the old
     * one each time onActivityCreated runs.
     */
    private ArrayAdapter<Usuario> adapterPonentes;
    /**
     * Assigned in onCreateView and used in onActivityCreated, so the view must be inflated before
     * the activity-created callback, which is the order the framework uses.
     */
    private ListView listElementosPonentes;
    /**
     * Found in onCreateView and made invisible there; nothing else in this class changes its
     * visibility or text.
     */
    private TextView alerta;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NetworkingPonentesFragment.
     */
    public static NetworkingPonentesFragment newInstance() {
        // No argument Bundle is set, so the fragment carries no arguments and needs none restored.
        NetworkingPonentesFragment fragment = new NetworkingPonentesFragment();
        return fragment;
    }

    /**
     * Kept public and without parameters so the framework can re-create the fragment by
     * reflection, for example after a configuration change.
     */
    public NetworkingPonentesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loaded on every onActivityCreated call, so the list reflects the database each time the
        // view is rebuilt; the query needs an attached activity.
        ponentesList = getPonentesDB();

        // The adapter and the click listener below share this one list object, so its order must
        // not change after binding or taps would open the wrong speaker.
        adapterPonentes = new PonentesAdapter(getActivity(), R.layout.row_interesados, ponentesList);
        listElementosPonentes.setAdapter(adapterPonentes);

        listElementosPonentes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes ponentesList directly: a tap on the fourth row (position 3)
                // passes ponentesList.get(3) to PonenteFragment.
                Fragment f = PonenteFragment.newInstance(ponentesList.get(position));

                // Guards the transaction so it runs only when PonenteFragment.newInstance returns
                // a fragment.
                if (f != null) {
                    // The hosting activity's support manager is used so the detail replaces this
                    // list in container_fragments instead of nesting inside this fragment.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Custom animations apply only to operations added after this call, so it must
                    // come before replace.
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    // addToBackStack(null) lets the back button pop the detail and bring this list
                    // back; the FRAGMENT_PONENTE tag lets other code find the shown detail through
                    // the fragment manager.
                    fragmentTransaction.replace(R.id.container_fragments, f, "FRAGMENT_PONENTE").addToBackStack(null).commit();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ponentes_list, container, false);
        // The layout is inflated with attachToRoot false because the framework attaches the
        // returned view to the container itself; the list is looked up inside that root.
        listElementosPonentes = (ListView) rootView.findViewById(R.id.list_section_items);
        alerta = (TextView) rootView.findViewById(R.id.txt_alert);
        // INVISIBLE hides the alert while keeping its space in the layout, unlike GONE.
        alerta.setVisibility(View.INVISIBLE);
        return rootView;
    }

    /**
     * Each call creates a new ExpositorQuery bound to the current activity, so it must run while
     * the fragment is attached; getActivity() returns null otherwise.
     */
    private ArrayList<Usuario> getPonentesDB(){
        return new ExpositorQuery(getActivity()).getAllExpositors();
    }

    /**
     * Builds a fixed list of ten Usuario entries in the order they are added, each given an id,
     * name, title, company or country, bio text and profile drawable; every entry is given id 123.
     */
    private ArrayList<Usuario> getPonentes(){
        ArrayList<Usuario> ponentes = new ArrayList<>();
        // Each entry is a new Usuario object filled through setters before being added, so no two
        // list slots share an instance.
        Usuario ponente = new Usuario();
        ponente.setId(123);
        ponente.setNombre("Patch Adams");
        ponente.setPuesto("Doctor en risoterapia");
        ponente.setEmpresa("Estados Unidos");
        ponente.setBio("El Dr. Patch Adams es una de las figuras más prominentes del siglo XX y XXI por su reconocida contribución al activismo social. Hacia 1971 fundó el Instituto Gesundheit y cada año coordina a uno de los grupos de voluntarios más grande en el mundo para llevar a personas vulnerables. Descubrió el poder de la risa y es reconocido internacionalmente como el creador de la risoterapia.");
        ponente.setImageId(R.drawable.patch_adams_profile);
        ponentes.add(ponente);

        Usuario ponente1 = new Usuario();
        ponente1.setId(123);
        ponente1.setNombre("Óscar Arias");
        ponente1.setPuesto("Ex Presidente de Costa Rica y Premio Nobel de la Paz");
        ponente1.setEmpresa("Costa Rica");
        ponente1.setBio("Recibió el Premio Nobel de la Paz en 1987 luego de contribuir a los procesos de pacificación de los conflictos armados en América Central en la década de los años ochenta; en especial al oponerse a la participación de Estados Unidos en el conflicto de los contras en Nicaragua. Abogado, economista, politólogo y empresario, fungió como Presidente de Costa Rica en los ciclos 1986-1990 y 2006-2010.");
        ponente1.setImageId(R.drawable.oscar_arias_profile);
        ponentes.add(ponente1);

        Usuario ponente2 = new Usuario();
        ponente2.setId(123);
        ponente2.setNombre("Osvaldo Barbosa de Oliveira");
        ponente2.setPuesto("Director Regional");
        ponente2.setEmpresa("LinkedIn para América Latina");
        ponente2.setBio("Desde la oficina de São Paulo, dirige las tres áreas clave de negocios de LinkedIn: Soluciones de Talentos, Soluciones de Marketing y Soluciones de Vendas para América Latina. Fue responsable de arrancar las operaciones de la empresa en Brasil, en noviembre de 2011 y por la expansión regional a partir de julio de 2013. Hoy día desarrolla el potencial del negocio de la que se considera la red más poderosa para generar networking entre profesionales.");
        ponente2.setImageId(R.drawable.osvaldo_barbosa_profile);
        ponentes.add(ponente2);

        Usuario ponente3 = new Usuario();
        ponente3.setId(123);
        ponente3.setNombre("Ramón Arroyo Ramos");
        ponente3.setPuesto("Director General de Recursos Humanos");
        ponente3.setEmpresa("BBVA Bancomer (México)");
        ponente3.setBio("Licenciado en Derecho por la Universidad Nacional Autónoma de México, además de contar con diversos cursos de desarrollo directivo y liderazgo en el IPADE y el IESE en Navarra, España. Fundador de la Escuela de Management y de la Universidad BBVA Bancomer en México.");
        ponente3.setImageId(R.drawable.ramon_arroyo_profile);
        ponentes.add(ponente3);

        Usuario ponente4 = new Usuario();
        ponente4.setId(123);
        ponente4.setNombre("Amy Schabacker Dufrane");
        ponente4.setPuesto("CEO");
        ponente4.setEmpresa("HR Certification Institute");
        ponente4.setBio("Ha aportado 20 años de experiencia en innovación, desempeño focalizado en resultados de alto nivel ejecutivo y la implementación de aplicaciones de pensamiento estratégico; colocándola como un recurso clave en el HR Certification Institute.");
        ponente4.setImageId(R.drawable.angie_amy_profile);
        ponentes.add(ponente4);

        Usuario ponente5 = new Usuario();
        ponente5.setId(123);
        ponente5.setNombre("Ángeles Córdova");
        ponente5.setPuesto("Vicepresidente Senior");
        ponente5.setEmpresa("Global HR Transformation en Citi");
        ponente5.setBio("Es asesora de líderes de recursos humanos para crear procesos estructurados y consistentes para facilitar el logro de objetivos de productividad y rentabilidad en las empresas. Participó en el desarrollo de dos nuevas certificaciones con el HR Certification Institute.");
        ponente5.setImageId(R.drawable.angie_amy_profile);
        ponentes.add(ponente5);

        Usuario ponente6 = new Usuario();
        ponente6.setId(123);
        ponente6.setNombre("Javier Fernández Aguado");
        ponente6.setPuesto("Asesor de proyectos de liderazgo");
        ponente6.setEmpresa("España");
        ponente6.setBio("Es una de las figuras más celebradas en el ámbito del management corporativo internacional. Se han escrito 300 libros y ensayos que analizan su pensamiento acerca del desarrollo y evolución de las organizaciones.");
        ponente6.setImageId(R.drawable.javier_fernandez_profile);
        ponentes.add(ponente6);

        Usuario ponente7 = new Usuario();
        ponente7.setId(123);
        ponente7.setNombre("Frans Hijkoop");
        ponente7.setPuesto("Executive Vice President & Chief Human Resources Officer");
        ponente7.setEmpresa("MetLife");
        ponente7.setBio("A su cargo se encuentra la visión estratégica global de Recursos Humanos en MetLife. Está focalizado en los procesos de transformación corporativa de la empresa, la gestión de talento, los planes de sucesión, compensación ejecutiva y efectividad.");
        ponente7.setImageId(R.drawable.frans_hijkoop_profile);
        ponentes.add(ponente7);

        Usuario ponente8 = new Usuario();
        ponente8.setId(123);
        ponente8.setNombre("Laxman Narasimhan");
        ponente8.setPuesto("CEO");
        ponente8.setEmpresa("PepsiCo Alimentos Latinoamérica");
        ponente8.setBio("Laxman Narasimhan es el Director Ejecutivo de PepsiCo Alimentos Latinoamérica, líder global de alimentos y bebidas. Asumió el cargo en 2014 y lidera los negocios de alimentos de PepsiCo en toda América Latina, reportando directamente a Indra Nooyi, Presidente y CEO de PepsiCo.");
        ponente8.setImageId(R.drawable.laxman_narasimhan_profile);
        ponentes.add(ponente8);

        Usuario ponente9 = new Usuario();
        ponente9.setId(123);
        ponente9.setNombre("Ken O'Donnell");
        ponente9.setPuesto("Vice Chairman");
        ponente9.setEmpresa("Oxford Leadership Academy");
        ponente9.setBio("Es uno de los conferencistas más disruptivos en el mundo. Su fortaleza como consultor y orador consiste en cuestionar el estado de las cosas y los supuestos que rigen el mundo de los negocios y las grandes empresas.");
        ponente9.setImageId(R.drawable.ken_odonell_profile);
        ponentes.add(ponente9);

        // A new ArrayList is created on every call, so callers can change it without affecting one
        // another.
        return ponentes;
    }
}

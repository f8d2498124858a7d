/*
 * Lists the companies from DataInitialization in sections by first letter, with a side strip of
 * letters that jump to each section, and opens PonenteFragment for a tapped company. onCreateView
 * stores the ListView; onActivityCreated then builds mapIndex first, because both the letter strip
 * and the section list read it. Letter positions are correct only when companies sharing a first
 * letter are next to each other in the source list.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.adapters.EmpresasAdapter;
import com.raldelio.gmmvegasconventio.adapters.SeparatedListAdapter;
import com.raldelio.gmmvegasconventio.model.DataInitialization;
import com.raldelio.gmmvegasconventio.model.Empresa;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link Fragment} subclass to show a list of companies
 */
public class EmpresasListFragment extends Fragment implements View.OnClickListener {

    private ListView listElementosEmpresas;
    private ArrayAdapter<Empresa> adapterEmpresas;

    /**
     * Letter to list position of its section header, in first-seen order because it is a
     * LinkedHashMap.
     */
    Map<String, Integer> mapIndex;
    List<Empresa> empresasList;
    SeparatedListAdapter adapter;

    public static EmpresasListFragment newInstance() {
        EmpresasListFragment fragment = new EmpresasListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public EmpresasListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading happens here rather than in onCreate because displayIndex needs the activity's
        // views.
        empresasList = DataInitialization.getEmpresas(getActivity());

        getIndexList(empresasList);
        displayIndex();

        adapter = new SeparatedListAdapter(getActivity());

        List<String> indexList = new ArrayList<>(mapIndex.keySet());

        // One section per letter, in the same order as mapIndex, so each header lands at the
        // position recorded for it.
        for (String index : indexList) {
            adapter.addSection(index, new EmpresasAdapter(getActivity(),
                    R.layout.row_empresa_item, getEmpresas(empresasList, index)));
        }

        listElementosEmpresas.setAdapter(adapter);

        listElementosEmpresas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Fragment f;
                // The position counts section headers as well as companies, and the item is cast
                // to Empresa before it is passed on.
                f = PonenteFragment.newInstance((Empresa) adapter.getItem(position));

                if (f != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    fragmentTransaction.replace(R.id.container_fragments, f, "FRAGMENT_PONENTE").addToBackStack(null).commit();
                }
            }
        });
    }

    /**
     * Companies whose name starts with the given letter, kept in source order, e.g. "Alfa",
     * "Beta", "Arco" with "A" give "Alfa", "Arco".
     */
    private List<Empresa> getEmpresas(List<Empresa> empresasList, String index) {

        List<Empresa> filtered = new ArrayList<>();

        for (int i = 0; i < empresasList.size(); i++) {
            if (empresasList.get(i).getNombre().startsWith(index)) {
                filtered.add(empresasList.get(i));
            }
        }

        return filtered;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_empresas_list, container, false);
        listElementosEmpresas = (ListView) rootView.findViewById(R.id.list_section_items);
        return rootView;
    }

    // Maps each first letter to the list position of its section header
    private void getIndexList(List<Empresa> empresas) {
        mapIndex = new LinkedHashMap<>();
        for (int i = 0; i < empresas.size(); i++) {
            Empresa empresa = empresas.get(i);
            String index = empresa.getNombre().substring(0, 1);
            // Each new letter adds one header before its first company, so its position is the
            // number of earlier headers plus the company index, e.g. three "A" names then "B" give
            // A at 0 and B at 1 + 3 = 4.
            if (mapIndex.get(index) == null)
                mapIndex.put(index, mapIndex.size() + i);
        }
    }

    private void displayIndex() {
        LinearLayout indexLayout = (LinearLayout) getActivity().findViewById(R.id.side_index);
        List<String> indexList = new ArrayList<>(mapIndex.keySet());
        // A weight sum equal to the number of letters, with weight 1 on each letter, splits the
        // strip's height equally among them.
        indexLayout.setWeightSum(indexList.size());
        for (String index : indexList) {
            TextView textView = (TextView) getActivity().getLayoutInflater().
                    inflate(R.layout.side_index_item, null);
            textView.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            textView.setText(index);
            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View view) {
        TextView selectedIndex = (TextView) view;
        // Scrolls so the tapped letter's section header is at the top, using the position recorded
        // in mapIndex.
        listElementosEmpresas.setSelection(mapIndex.get(selectedIndex.getText()).intValue());
    }
}

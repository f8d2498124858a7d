/*
 * Shows the convention program as a swipeable pager with one page per day string passed in the
 * arguments. onCreate reads the day strings, and onCreateView turns each one into a full date
 * using the stored convention start date. It then installs an adapter that builds a
 * ProgramaFragment for each page from the date and day at the same index. The dias and fechas
 * arrays share indices, so every page lookup depends on onCreateView having filled fechas first.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.com.namanNewStand.ScrollTabHolderFragment;

public class ProgramaPagerFragment extends ScrollTabHolderFragment {
    private static final String ARG_DIAS = "dias";

    private String[] dias;
    private String[] fechas;
    private ViewPager pager;

    /**
     * Stores the days in the argument Bundle, so the framework can rebuild the fragment through
     * the no-argument constructor and still hand them back in onCreate.
     */
    public static ProgramaPagerFragment newInstance(String... dias) {
        ProgramaPagerFragment fragment = new ProgramaPagerFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_DIAS, dias);
        fragment.setArguments(args);
        return fragment;
    }

    public ProgramaPagerFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments dias stays null, and the dias.length calls in onCreateView and
            // getCount then throw a NullPointerException.
            dias = getArguments().getStringArray(ARG_DIAS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_programa_pager, container, false);

        // Fecha de cada dia: anio y mes del inicio de la convencion + dia
        SharedPreferences settings = getActivity().getSharedPreferences("AmhCon", Context.MODE_PRIVATE);
        String fechaInicio = settings.getString("fecha_inicio", "");
        // Keeps everything up to and including the last hyphen, so a stored "aaaa-mm-dd" start
        // becomes the prefix "aaaa-mm-". If there is no hyphen, lastIndexOf returns -1 and the
        // prefix is empty.
        String anioMes = fechaInicio.substring(0, fechaInicio.lastIndexOf("-") + 1);
        fechas = new String[dias.length];
        for (int i = 0; i < dias.length; i++) {
            // Pads the day to two digits, so day "5" gives prefix + "05". A day that is not an
            // integer throws NumberFormatException.
            fechas[i] = anioMes + String.format("%02d", Integer.parseInt(dias[i]));
        }

        pager = (ViewPager) rootView.findViewById(R.id.pager_programa);
        // Uses the child fragment manager because the day pages are nested inside this fragment,
        // not inside the activity.
        pager.setAdapter(new ProgramaPagerAdapter(getChildFragmentManager()));
        return rootView;
    }

    /**
     * A FragmentStatePagerAdapter drops page fragments that are off screen and keeps only their
     * saved state, so getItem must be able to rebuild any page from the arrays alone.
     */
    private class ProgramaPagerAdapter extends FragmentStatePagerAdapter {

        public ProgramaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ProgramaFragment.newInstance(fechas[position], dias[position]);
        }

        @Override
        public int getCount() {
            return dias.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the raw day string, not the padded date.
            return dias[position];
        }
    }
}

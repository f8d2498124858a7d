/*
 * Feeds a two-page pager with fragments the caller builds beforehand: page 0 is the participants
 * fragment and page 1 the chat fragment, each with a fixed title.
 */
package com.raldelio.gmmvegasconventio.adapters;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raldelio.gmmvegasconventio.fragments.NetworkingChatsFragment;
import com.raldelio.gmmvegasconventio.fragments.NetworkingParticipantesFragment;

public class SectionsAdapter extends FragmentPagerAdapter {

    private NetworkingParticipantesFragment fragmentParticipantes;
    private NetworkingChatsFragment fragmentChats;

    /**
     * getItem returns these same instances each time, so the pager hosts exactly the objects
     * passed here.
     */
    public SectionsAdapter(Resources resources, FragmentManager fm,
                           NetworkingParticipantesFragment fragmentParticipantes,
                           NetworkingChatsFragment fragmentChats) {
        super(fm);
        this.fragmentParticipantes = fragmentParticipantes;
        this.fragmentChats = fragmentChats;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return fragmentParticipantes;
            case 1:
                return fragmentChats;
        }
        // Positions other than 0 and 1 return null; getCount of 2 keeps the pager from asking for
        // them.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Participantes";
            case 1:
                return "Chat";
        }
        return null;
    }
}

/*
 * Stand-in for the JW Player SDK's fragment (not served by any registry): it hands out its
 * JWPlayerView stand-in.
 */
package com.longtailvideo.jwplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class JWPlayerSupportFragment extends Fragment {

    private JWPlayerView player;

    public JWPlayerView getPlayer() {
        if (player == null) {
            player = new JWPlayerView(requireContext());
        }
        return player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getPlayer();
    }
}

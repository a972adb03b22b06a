package com.solbetor.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Full-screen notice laid over the activity's content while the backend is in maintenance. Its
 * layout is clickable, so touches do not reach the screen below.
 */
public class MaintenanceModeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintenance_mode, container, false);
    }
}

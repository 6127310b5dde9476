package com.alterel.basecomponent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the screens' fragments. The fragments are written against the short member names of a
 * shrunk support library (a(Bundle) for onCreate, D() for onResume, n() for getActivity, ...);
 * this class hands the support Fragment's lifecycle and getters on under those names.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        c();
    }

    @Override
    public void onResume() {
        super.onResume();
        D();
    }

    @Override
    public void onPause() {
        E();
        super.onPause();
    }

    @Override
    public void onStop() {
        d();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        F();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a(requestCode, resultCode, data);
    }

    /** onAttach */
    public void a(Context context) {
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
    }

    /** onStart */
    public void c() {
    }

    /** onResume */
    public void D() {
    }

    /** onPause */
    public void E() {
    }

    /** onStop */
    public void d() {
    }

    /** onDestroy */
    public void F() {
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** Home was pressed while the fragment's screen was in front. */
    public void onHomePressed() {
    }

    public final FragmentActivity n() {
        return getActivity();
    }

    public final FragmentActivity getActivityRef() {
        return getActivity();
    }

    public final Context m() {
        return getContext();
    }

    public final Resources o() {
        return getResources();
    }

    public final Resources am() {
        return getResources();
    }

    /** Whether the fragment is added to its activity. */
    public final boolean t() {
        return isAdded();
    }

    public final Bundle i() {
        return getArguments();
    }

    public final String a(int resId) {
        return getString(resId);
    }
}

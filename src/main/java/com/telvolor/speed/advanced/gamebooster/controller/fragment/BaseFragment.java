/*
 * Abstract base for the app's dialog fragments, adding no members.
 */
package com.telvolor.speed.advanced.gamebooster.controller.fragment;

import android.support.v4.app.DialogFragment;

public abstract class BaseFragment extends DialogFragment {
}

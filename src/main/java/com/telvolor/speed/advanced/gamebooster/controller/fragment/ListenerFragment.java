package com.telvolor.speed.advanced.gamebooster.controller.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * fragment listener를 감싸고 있는 구현체 A class which encapsulate fragment listener
 */
public abstract class ListenerFragment<Interface> extends BaseFragment {

    /**
     * Not saved with instance state. After recreation it is rebuilt in onAttach from the type
     * stored in the arguments.
     */
    private Interface listener;

    /**
     * listener의 타입에 따라 결정되는 enum 형태
     * the Enum which is determined by the listener type
     */
    private static enum ListenerType {
        ACTIVITY, FRAGMENT, OTHER
    }

    /**
     * fragment가 activity에 붙을 때 호출됨
     * called when fragment attaches to an activity
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Arguments must already exist. For OTHER or a null type nothing is restored, so the
        // listener stays null after recreation.
        ListenerType type = (ListenerType) getArguments().getSerializable("listenerType");
        if (type == ListenerType.ACTIVITY) {
            listener = (Interface) activity;
        } else if (type == ListenerType.FRAGMENT) {
            listener = (Interface) getTargetFragment();
        }
    }

    /**
     * 리스너를 저장하고, 다시 붙을 때 복원할 수 있도록 리스너의 타입을 arguments에 기록합니다.
     * stores the listener and records its type in the arguments so it can be restored on attach
     *
     * @param inter callback object couple with an activity or fragment
     */
    @SuppressWarnings("unchecked")
    public void setListener(Interface inter) {
        listener = inter;
        ListenerType type = null;
        if (listener == null) {
            setTargetFragment(null, 0);
        } else if (listener instanceof Activity) {
            type = ListenerType.ACTIVITY;
            setTargetFragment(null, 0);
        } else if (listener instanceof Fragment) {
            type = ListenerType.FRAGMENT;
            // The target fragment is kept by the fragment manager, so a fragment listener can be
            // found again after recreation.
            setTargetFragment((Fragment) listener, 0);
        } else {
            type = ListenerType.OTHER;
            setTargetFragment(null, 0);
        }

        // Assumes arguments were set earlier, as newInstance does; otherwise this throws.
        Bundle bundle = getArguments();
        bundle.putSerializable("listenerType", type);
        setArguments(bundle);
    }

    public Interface getListener() {
        return listener;
    }
}

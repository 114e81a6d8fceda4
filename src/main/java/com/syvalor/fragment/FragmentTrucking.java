package com.syvalor.fragment;

import com.syvalor.R;

/**
 * Trucking contact screen: FragmentFCLAF's WhatsApp and email buttons, which take their targets
 * and text from preferences on every tap, on the trucking layout.
 */
public class FragmentTrucking extends FragmentFCLAF {
    @Override
    protected int layout() {
        return R.layout.fragmenttrucking;
    }
}

package com.lanrensms.base;

import androidx.fragment.app.Fragment;

/**
 * The fragments' common base.
 */
public class BaseFragment extends Fragment {
}

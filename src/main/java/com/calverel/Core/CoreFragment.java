package com.calverel.Core;

import androidx.fragment.app.Fragment;

/**
 * Base of the alert tab fragments.
 */
public class CoreFragment extends Fragment {
}

/*
 * Stand-in for the NIM UI kit's base fragment (NIM UI kit stand-in, see
 * com.netease.nim.uikit.api.NimUIKit): a support fragment.
 */
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

public abstract class TFragment extends Fragment {
}

/*
 * Declares a fragment with no members of its own, so its behaviour comes from FragmentX.
 */
package cn.zenrorel.eky.fragment;

import cn.zenrorel.service.app.FragmentX;

public class RegisterAuthFragment extends FragmentX {
}

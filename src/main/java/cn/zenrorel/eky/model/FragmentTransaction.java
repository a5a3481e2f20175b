/*
 * Declares operations for moving between FragmentX screens: replacing, moving forward from one to
 * another, setting the first, popping the back stack and removing a screen, plus two int tag
 * constants.
 */
package cn.zenrorel.eky.model;

import cn.zenrorel.service.app.FragmentX;

public interface FragmentTransaction {
    public void replaceToNext(FragmentX fragment);
    public int transactionToNext(FragmentX toFragment);
    public int transactionToNext(FragmentX fromFragment, FragmentX toFragment);
    public void setFirstFragment(FragmentX fragment);
    public void popBackStack(String tag, int flags);
    public void popBackStack();
    public void removeStack(FragmentX fragmentx);


    public static final int TAG_TO = 0;
    public static final int TAG_OVER = 1;
}

/*
 * Single-method callback whose onBlackUser takes no arguments and returns nothing.
 */
package cn.zenrorel.eky.push;

public interface BlackUserCallback {
    void onBlackUser();
}

/*
 * Declares three no-argument callbacks: clinic chosen, user logged in, and relogin.
 */
package cn.zenrorel.eky.model;

public interface RestStateCallback {
    void onClinicChosen();
    void onUserLoggedIn();
    void onRelogin();
}

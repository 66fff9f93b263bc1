package com.drarano.nucliasconnect.viewmodel.cwmsignin;

/**
 * The sign-in of a newly registered profile: the same request, started without a network check.
 */
public class CwmSignInRetryViewModel extends CwmSignInViewModel {
    public void signIn() {
        requestToken();
    }
}

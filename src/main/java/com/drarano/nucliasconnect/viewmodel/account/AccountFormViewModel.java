/*
 * Holds a username and a password as observable values that a form can bind to and read back.
 */
package com.drarano.nucliasconnect.viewmodel.account;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AccountFormViewModel extends ViewModel {
    public MutableLiveData<String> username = new MutableLiveData<>();
    public MutableLiveData<String> password = new MutableLiveData<>();
}

/*
 * Base for view models: holds a loading flag that starts false, an alert LiveData carrying
 * DeviceEntry values, and a CompositeDisposable of Rx subscriptions that are disposed when the
 * ViewModel is cleared.
 */
package com.drarano.nucliasconnect.i;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drarano.nucliasconnect.model.DeviceEntry;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseViewModel extends ViewModel {
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public MutableLiveData<DeviceEntry> alert = new MutableLiveData<>();
    private CompositeDisposable disposables = new CompositeDisposable();

    public BaseViewModel() {
        // setValue only works on the main thread, so subclasses must be constructed there.
        loading.setValue(false);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes every subscription passed to addDisposable, but skips the call when isDisposed() already
        // returns true.
        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    /**
     * Added subscriptions live until onCleared.
     */
    public void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }
}

package com.drarano.nucliasconnect.i;

import androidx.lifecycle.m;
import androidx.lifecycle.r;

import com.drarano.nucliasconnect.model.DeviceEntry;

import d.a.y.a_2;
import d.a.y.b_2;

public class BaseViewModel extends r {
    public m<Boolean> loading = new m<>();

    public m<DeviceEntry> alert = new m<>();
    private a_2 disposables = new a_2();

    public BaseViewModel() {
        loading.k(false);
    }

    @Override
    protected void e() {
        super.e();
        // Disposes every subscription passed to addDisposable, but skips the call when e() already
        // returns true.
        if (!this.disposables.e()) {
            this.disposables.dispose();
        }
    }

    public void addDisposable(b_2 disposable) {
        this.disposables.c(disposable);
    }
}

/*
 * Declares the contract of a React Native module that JavaScript reaches under NAME, leaving every
 * body to a concrete subclass; getItem answers synchronously, getAnalytics resolves through a
 * Promise, and the other calls return nothing.
 */
package com.jalrenix.limited.wisey.simplebudget;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeWidgetStorageSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "NativeWidgetStorage";

    public NativeWidgetStorageSpec(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    @Nonnull
    public String getName() {
        // The returned name must match the name JavaScript uses to look up this module.
        return NAME;
    }

    @ReactMethod
    public abstract void getAnalytics(Promise promise);

    /**
     * The JavaScript caller blocks until this returns; the result may be null.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @Nullable
    public abstract String getItem(String key);

    @ReactMethod
    public abstract void reloadWidgets();

    @ReactMethod
    public abstract void removeItem(String key);

    @ReactMethod
    public abstract void setItem(String key, String value);
}

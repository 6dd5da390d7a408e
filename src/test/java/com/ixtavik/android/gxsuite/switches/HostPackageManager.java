/*
 * Shadows ApplicationPackageManager so that queryContentProviders answers from the package list
 * the test has installed, flattening every package's provider array into one new list. The
 * processName, uid and flags arguments are ignored, so every caller gets all providers of all
 * packages.
 */
package com.ixtavik.android.gxsuite.switches;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's part of PackageManager.queryContentProviders, which Robolectric leaves unanswered
 * (null): every content provider of the installed packages, as a device lists them.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        List<ProviderInfo> providers = new ArrayList<ProviderInfo>();
        // GET_PROVIDERS asks for each PackageInfo's providers array to be filled in; without that
        // flag the arrays would be left null and the list would come back empty.
        for (PackageInfo info : getInstalledPackages(PackageManager.GET_PROVIDERS)) {
            // A package that declares no provider has a null array, and Arrays.asList on a null
            // array would throw.
            if (info.providers != null) {
                providers.addAll(Arrays.asList(info.providers));
            }
        }
        return providers;
    }
}

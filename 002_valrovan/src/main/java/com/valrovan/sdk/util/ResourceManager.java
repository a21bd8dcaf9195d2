/*
 * Supplies resource lookups from a hot-fix patch when one is installed, and otherwise from the
 * app's own assets. The constructor finds the patch provider class by reflection and keeps its
 * Resources and package name; any failure falls back to a new Resources over the app's assets and
 * the app's package name. updateLocale then applies the configured languages. hookActivity and
 * unhookActivity must be called in pairs around inflation: hookActivity swaps an Activity's
 * mResources field to the patch Resources and caches the original, and unhookActivity restores it.
 */
package com.valrovan.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valrovan.sdk.core.FusionSdkContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Resource identifiers are always looked up in patchResources under packageName. appResources
 * keeps the application's own Resources, whose locale follows sourceLang.
 */
public class ResourceManager {

    private Context context;

    private Resources appResources;
    private Resources patchResources;

    private String packageName;

    /**
     * Holds each context's original Resources from hookActivity until unhookActivity restores
     * them.
     */
    Map<Context, Resources> resourcesCache = new HashMap<>();

    private static ResourceManager instance;

    /**
     * The first call creates the instance from its context. Later calls return that same instance
     * and ignore their argument.
     */
    public static ResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceManager(context);
        }
        return instance;
    }

    public ResourceManager(Context context) {
        this.context = context;
        appResources = this.context.getApplicationContext().getResources();

        try {
            // Any failure is handled by the catch below, whether the class or a method is missing
            // or an invoke throws.
            Class<?> clazz = Class.forName("com.valrovan.hotfix.LnPatchContext");
            Method isPatchInstalled = clazz.getDeclaredMethod("isPatchInstalled", new Class[0]);
            Method getPatchResources = clazz.getDeclaredMethod("getPatchResources", new Class[0]);
            Method getPatchPackageName = clazz.getDeclaredMethod("getPatchPackageName", new Class[0]);
            isPatchInstalled.setAccessible(true);
            getPatchResources.setAccessible(true);
            getPatchPackageName.setAccessible(true);

            boolean isInstalled = (boolean) isPatchInstalled.invoke(null, new Object[0]);
            if (isInstalled) {
                patchResources = (Resources) getPatchResources.invoke(null, new Object[0]);
                packageName = (String) getPatchPackageName.invoke(null, new Object[0]);
            } else {
                // A patch that is present but not installed is sent to the same fallback as a
                // reflection failure.
                throw new Exception();
            }
        } catch (Exception ignored) {
            // Fallback: a separate Resources built from the app's AssetManager, display metrics
            // and configuration, with lookups under the app's package.
            patchResources = new Resources(appResources.getAssets(), appResources.getDisplayMetrics(), appResources.getConfiguration());
            packageName = this.context.getApplicationContext().getPackageName();
        }

        // Runs last so that the locales apply to whichever patch Resources was chosen.
        // updateLocale is public and can be called again after a language change.
        updateLocale();
    }

    /**
     * lang applies to patch resources and sourceLang to app resources. A null
     * setting leaves that Resources' locale unchanged.
     */
    public void updateLocale() {
        if (FusionSdkContext.lang != null) {
            Configuration configuration = patchResources.getConfiguration();
            configuration.locale = toLocale(FusionSdkContext.lang);
            patchResources.updateConfiguration(configuration, patchResources.getDisplayMetrics());
        }

        if (FusionSdkContext.sourceLang != null) {
            Configuration configuration = appResources.getConfiguration();
            configuration.locale = toLocale(FusionSdkContext.sourceLang);
            appResources.updateConfiguration(configuration, appResources.getDisplayMetrics());
        }
    }

    /**
     * Like the other getIdentifier helpers, returns 0 when the name does not exist in the patch
     * package.
     */
    public int getIdentifierId(String resName) {
        return patchResources.getIdentifier(resName, "id", packageName);
    }

    public int getIdentifierLayout(String resName) {
        return patchResources.getIdentifier(resName, "layout", packageName);
    }

    public int getIdentifierAnim(String resName) {
        return patchResources.getIdentifier(resName, "anim", packageName);
    }

    public int getIdentifierString(String resName) {
        return patchResources.getIdentifier(resName, "string", packageName);
    }

    public int getIdentifierStyle(String resName) {
        return patchResources.getIdentifier(resName, "style", packageName);
    }

    public Resources getPatchResources() {
        return patchResources;
    }

    /**
     * Maps a language setting to a Locale. "" gives the default locale, and "zh", "tw" and "en"
     * give fixed locales. Any other value is split at its first '-', and a leading 'r' on the
     * country part is dropped, as in Android resource qualifiers. So "pt-rBR" becomes pt_BR,
     * "fr-CA" becomes fr_CA, and "de" or "-x" is used whole as the language.
     */
    private Locale toLocale(String lang) {
        Locale locale;
        if ("".equals(lang)) {
            locale = Locale.getDefault();
        } else if ("zh".equals(lang)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("tw".equals(lang)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if ("en".equals(lang)) {
            locale = Locale.ENGLISH;
        } else {
            String country = "";
            int i = lang.indexOf("-");
            if (i > 0) {
                country = lang.substring(i + 1);
                lang = lang.substring(0, i);

                if (country.charAt(0) == 'r') {
                    country = country.substring(1);
                }
            }

            locale = new Locale(lang, country);
        }
        return locale;
    }

    /**
     * Caches the current Resources for any context, but only replaces the field on an Activity. If
     * reflection fails, the error is printed and the Activity keeps its own Resources.
     */
    public void hookActivity(Context activityContext) {
        resourcesCache.put(activityContext, activityContext.getResources());
        try {
            if (activityContext instanceof Activity) {
                Field mResourcesField = findField(activityContext, "mResources");
                mResourcesField.set(activityContext, patchResources);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts back the Resources cached by hookActivity and drops the cache entry, so the Activity is
     * not held.
     */
    public void unhookActivity(Context activityContext) {
        try {
            if (activityContext instanceof Activity) {
                Field mResourcesField = findField(activityContext, "mResources");
                mResourcesField.set(activityContext, resourcesCache.remove(activityContext));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks from the runtime class up through its superclasses, so a field declared in a framework
     * superclass is found. The first class that declares the name wins, and the field is made
     * accessible before it is returned.
     */
    private static Field findField(Object instance, String fieldName) throws NoSuchFieldException {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + instance.getClass());
    }

}

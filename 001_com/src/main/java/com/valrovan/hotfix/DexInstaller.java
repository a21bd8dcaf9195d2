/*
 * Puts the dex code of a patch file ahead of the app's own code in a class loader, so classes
 * present in the patch are found there first. It reaches the loader's pathList by reflection and
 * has it build path elements for the patch. It then writes back a new dexElements array with the
 * patch elements first.
 */
package com.valrovan.hotfix;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 将补丁包的dex注入到 BaseDexClassLoader.pathList.dexElements 之前
 */
class DexInstaller {

    static void install(ClassLoader loader, File optDir, File dexApk) throws Exception {
        Object dexPathList = ReflectUtils.findField(loader, "pathList").get(loader);
        List<File> files = new ArrayList<>();
        files.add(dexApk);
        ArrayList<IOException> suppressed = new ArrayList<>();
        Method makePathElements = ReflectUtils.findMethod(dexPathList, "makePathElements", List.class, File.class, List.class);
        // makePathElements reports load failures through the suppressed list instead of throwing.
        // The first one is rethrown so a broken patch stops installation before dexElements is
        // touched.
        Object[] patchElements = (Object[]) makePathElements.invoke(dexPathList, files, optDir, suppressed);
        if (!suppressed.isEmpty()) {
            throw suppressed.get(0);
        }
        Field dexElements = ReflectUtils.findField(dexPathList, "dexElements");
        Object[] original = (Object[]) dexElements.get(dexPathList);
        // The new array takes the original's runtime element type so the reflective set accepts
        // it. Patch elements go first because lookup walks the array in order.
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), patchElements.length + original.length);
        System.arraycopy(patchElements, 0, combined, 0, patchElements.length);
        System.arraycopy(original, 0, combined, patchElements.length, original.length);
        dexElements.set(dexPathList, combined);
    }
}

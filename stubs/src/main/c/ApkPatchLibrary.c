/*
 * Stand-in for libApkPatchLibrary.so, the native APK patch library that the fusion SDK's
 * UpdateManager loads by name before a diff update. The merge itself is done in Java
 * (com.valrovan.sdk.patch.PatchUtil over jbsdiff), so this library only has to load.
 */
int apk_patch_library_stand_in(void) {
    return 0;
}

// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react.module.model;

public class ReactModuleInfo {
    private final String name;
    private final String className;
    private final boolean canOverrideExistingModule;
    private final boolean needsEagerInit;
    private final boolean isTurboModule;

    /**
     * isCxxModule is dropped and has no getter here, unlike React Native's ReactModuleInfo.
     */
    public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule,
                           boolean needsEagerInit, boolean isCxxModule, boolean isTurboModule) {
        this.name = name;
        this.className = className;
        this.canOverrideExistingModule = canOverrideExistingModule;
        this.needsEagerInit = needsEagerInit;
        this.isTurboModule = isTurboModule;
    }

    /** The older form, with hasConstants between needsEagerInit and isCxxModule. */
    public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule,
                           boolean needsEagerInit, boolean hasConstants, boolean isCxxModule, boolean isTurboModule) {
        this(name, className, canOverrideExistingModule, needsEagerInit, isCxxModule, isTurboModule);
    }

    public String name() {
        return name;
    }

    public String className() {
        return className;
    }

    public boolean canOverrideExistingModule() {
        return canOverrideExistingModule;
    }

    public boolean needsEagerInit() {
        return needsEagerInit;
    }

    public boolean isTurboModule() {
        return isTurboModule;
    }
}

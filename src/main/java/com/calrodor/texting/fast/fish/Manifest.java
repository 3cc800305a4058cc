package com.calrodor.texting.fast.fish;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name, formed as the application package plus ".permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE="com.calrodor.texting.fast.fish.permission.C2D_MESSAGE";
    }
}

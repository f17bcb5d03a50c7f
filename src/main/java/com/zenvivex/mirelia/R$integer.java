package com.zenvivex.mirelia;

/**
 * Integer resource IDs. Read each value with getInteger; the fields here are IDs, not the values.
 */
public final class R$integer {
    /**
     * This field holds the ID of the integer resource, not the value that resource holds.
     */
    public static int com_vk_sdk_AppId = 2131427335;
    public static int fragment_transition_anim_duration = 2131427342;

    /**
     * The private constructor blocks instantiation.
     */
    private R$integer() {}
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenvivex.mirelia.infrastructure.player;

public final class PlayerModules {}

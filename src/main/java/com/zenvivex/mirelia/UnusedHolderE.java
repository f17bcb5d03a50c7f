package com.zenvivex.mirelia;

/**
 * Final class with no fields, methods or declared constructors.
 */
public final class UnusedHolderE {
}

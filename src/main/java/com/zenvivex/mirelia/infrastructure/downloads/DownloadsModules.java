/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenvivex.mirelia.infrastructure.downloads;

public final class DownloadsModules {
}

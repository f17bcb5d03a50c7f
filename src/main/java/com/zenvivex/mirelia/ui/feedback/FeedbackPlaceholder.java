/*
 * Empty final class, with no fields or methods, that cannot be subclassed.
 */
package com.zenvivex.mirelia.ui.feedback;

public final class FeedbackPlaceholder {}

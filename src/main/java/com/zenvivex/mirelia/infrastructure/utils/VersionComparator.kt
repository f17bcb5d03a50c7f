/*
 * Sorts plans by ascending period: an lhs period of 1 against an rhs period of 12 gives -11, so
 * lhs comes first.
 */
package com.zenvivex.mirelia.infrastructure.utils

import api.model.SubscriptionPlan

/** Orders subscription plans by period. */
internal object VersionComparator : Comparator<SubscriptionPlan> {
    override fun compare(lhs: SubscriptionPlan, rhs: SubscriptionPlan): Int = lhs.period - rhs.period
}

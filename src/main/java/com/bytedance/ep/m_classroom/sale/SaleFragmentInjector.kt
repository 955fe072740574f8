/*
 * Declares one hook that performs injection into a ClassroomSaleFragment.
 */
package com.bytedance.ep.m_classroom.sale

interface SaleFragmentInjector {
    fun inject(fragment: ClassroomSaleFragment)
}

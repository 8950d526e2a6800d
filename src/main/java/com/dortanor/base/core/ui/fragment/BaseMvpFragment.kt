/*
 * BaseFragment under the name BaseMvpFragment; the same type, not a subclass.
 */
package com.dortanor.base.core.ui.fragment

typealias BaseMvpFragment<P> = BaseFragment<P>

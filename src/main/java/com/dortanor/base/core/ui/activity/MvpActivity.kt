/*
 * BaseActivity under the name MvpActivity; the same type, not a subclass.
 */
package com.dortanor.base.core.ui.activity

typealias MvpActivity<P> = BaseActivity<P>

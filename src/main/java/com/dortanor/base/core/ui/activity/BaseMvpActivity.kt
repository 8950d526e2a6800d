/*
 * BaseActivity under the name BaseMvpActivity; the same type, not a subclass.
 */
package com.dortanor.base.core.ui.activity

typealias BaseMvpActivity<P> = BaseActivity<P>

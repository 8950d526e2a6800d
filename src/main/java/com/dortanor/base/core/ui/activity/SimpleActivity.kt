package com.dortanor.base.core.ui.activity

/**
 * A screen without a presenter.
 */
abstract class SimpleActivity : BaseAppCompatActivity()

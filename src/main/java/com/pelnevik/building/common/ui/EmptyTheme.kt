/*
 * Empty class whose constructor is marked for dependency injection.
 */
package com.pelnevik.building.common.ui

import javax.inject.Inject

class EmptyTheme @Inject constructor()

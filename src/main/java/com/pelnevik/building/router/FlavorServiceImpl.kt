/*
 * Registers, through ServiceAnno, the FlavorService implementation, which always reports the fixed
 * flavor "product".
 */
package com.pelnevik.building.router

import com.pelnevik.building.push.service.FlavorService
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(FlavorService::class)
class FlavorServiceImpl : FlavorService {

    override fun flavor(): String {
        return "product"
    }

}

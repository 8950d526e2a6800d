// Stand-in for the xiaojinzi Component router (not served here): markers on the generated module classes.
package com.xiaojinzi.component.anno.support

@Target(AnnotationTarget.CLASS)
annotation class ComponentGeneratedAnno

@Target(AnnotationTarget.CLASS)
annotation class ModuleApplicationAnno

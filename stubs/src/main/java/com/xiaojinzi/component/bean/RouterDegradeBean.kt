// Stand-in for the xiaojinzi Component router (not served here): element type of the (empty) degrade tables.
package com.xiaojinzi.component.bean

class RouterDegradeBean

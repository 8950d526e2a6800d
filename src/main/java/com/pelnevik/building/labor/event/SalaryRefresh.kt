/*
 * Event carrying a list position together with its updated salary process data.
 */
package com.pelnevik.building.labor.event

import com.pelnevik.building.labor.data.protocol.LaborSalaryProcess

data class SalaryRefresh(val position: Int, val data: LaborSalaryProcess){
}
